/*
 * Builds a room with a single snowman sprite whose rotation step is a fifth of a turn, and counts
 * downs on it in taps. Each counted tap rotates it and plays a click until the fifth, which plays
 * success and opens the doors.
 */
package com.velnenix.doorsrevenge.scenes.xmas;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * A snowman that turns a fifth of a circle per tap. The doors open when the fifth tap brings it
 * upright again.
 */
public class Xmas4 extends TopRoom {

    /**
     * Integer division: 360 / 5 gives a step of 72 degrees, and five steps make 360.
     */
    private static final int TAPS_NEEDED = 5;

    private StageSprite snowman;
    private int taps;

    public Xmas4(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initXmasSides(160, 150, 160, 300);
        // Reset on every room build so a rebuilt room needs all five taps again.
        taps = 0;
        snowman = new StageSprite(355, 290, 100, 130, getSkin("xmas4/snowman.png", 128, 256), getDepth()).setRotationStep(360 / TAPS_NEEDED);
        attachAndRegisterTouch(snowman);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float touchX, float touchY) {
        if (!isLoaded()) {
            return true;
        }
        if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
            // Once taps reaches 5, further downs on the snowman fall through to the superclass.
            if (snowman.equals(pTouchArea) && taps < TAPS_NEEDED) {
                snowman.rotate();
                taps++;
                if (taps == TAPS_NEEDED) {
                    // A full turn: upright again.
                    snowman.setRotation(0);
                    SoundsEnum.playSound(SoundsEnum.SUCCESS);
                    openDoors();
                } else {
                    SoundsEnum.playSound(SoundsEnum.CLICK);
                }
                return true;
            }
        }
        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, touchX, touchY);
    }
}
