package com.velnenix.doorsrevenge.doorsone;

import com.velnenix.doorsrevenge.scenes.IStageKeyListener;

/**
 * Stage contract: GameScene2 calls onEnterFrame every frame once isLoaded returns true.
 */
public interface GameScenes2
extends IStageKeyListener {
    public boolean isLoaded();

    public void onEnterFrame();

    public void forceOpenDoors();
}
