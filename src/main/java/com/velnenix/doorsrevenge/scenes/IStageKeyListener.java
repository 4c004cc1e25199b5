package com.velnenix.doorsrevenge.scenes;

/**
 * What MainActivity and the scene manager call on the room being played.
 */
public interface IStageKeyListener {
    public void onKeyPressed();

    public void unloadTextures();
}
