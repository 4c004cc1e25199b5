/*
 * Opens the doors when the device's music stream volume is at its maximum at the moment a key
 * press reaches this room. Touches have no stage-specific effect here.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import android.media.AudioManager;

import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage43 extends TopRoom {


    private boolean isSetToMax;

    public Stage43(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();

        // Reset on every room init; onKeyPressed requires it to be false before the doors can
        // open.
        isSetToMax = false;

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // Touch-down has no stage-specific action, so every touch goes straight to super.
        if (pSceneTouchEvent.isActionDown()) {
            if (!Constants.IS_AD_DISPLAYED) {

            }
        }
        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    @Override
    public void onKeyPressed() {
        // The inherited key handling runs first, and the volume is read afterwards.
        super.onKeyPressed();

        int currentVolume = Constants.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = Constants.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The doors open only when the current music volume equals its maximum, the level is not
        // already complete and isSetToMax is false.
        if (!isSetToMax && !isLevelComplete && (currentVolume == maxVolume)) {
            openDoors();
            playSuccessSound();
        }

    }
}
