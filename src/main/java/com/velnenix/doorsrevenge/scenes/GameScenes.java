package com.velnenix.doorsrevenge.scenes;

/**
 * Room contract of the main game: GameScene calls onEnterFrame every frame once isLoaded
 * returns true.
 */
public interface GameScenes extends IStageKeyListener {
    public boolean isLoaded();

    public void onEnterFrame();

    public void forceOpenDoors();

    public void showDoorsXL();
}
