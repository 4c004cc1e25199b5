/*
 * Two invisible buttons append "S" or "L" to a press history on each touch down, and each touch
 * release on the scene checks whether that history contains the fixed code; on a match the doors
 * open and a success sound plays. onAreaTouched records presses and onSceneTouchEvent judges them,
 * and the two share clickedData.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import android.util.Log;

import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage161 extends TopRoom {
    private String clickedData;
    private String code;
    private UnseenButton longSign;
    private UnseenButton shortSign;

    public Stage161(GameScene mainScene) {
        super(mainScene);
    }

    protected void initRoom() {
        initSides();
        // Starts empty on each room init, so running initRoom again discards earlier presses.
        this.clickedData = "";
        this.code = "SSSLLLSLLLLLSLLLLLLLLLLS";
        // Each button's data string is the letter appended per press, so solving needs at least as
        // many presses as the code has characters.
        this.shortSign = new UnseenButton(360.0f, 238.0f, 105.0f, 90.0f, getDepth(), "S");
        this.longSign = new UnseenButton(22.0f, 238.0f, 105.0f, 90.0f, getDepth(), "L");
        attachAndRegisterTouch(this.shortSign);
        attachAndRegisterTouch(this.longSign);
        super.initRoom();
    }

    public boolean onAreaTouched(TouchEvent pTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }
        // Only touch down counts, so one tap adds exactly one letter; taps while an ad is shown
        // add nothing.
        if (pTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
            if (this.shortSign.equals(pTouchArea)) {
                this.clickedData += this.shortSign.getData();
                SoundsEnum.playSound(SoundsEnum.CLICK);
                return true;
            } else if (this.longSign.equals(pTouchArea)) {
                this.clickedData += this.longSign.getData();
                SoundsEnum.playSound(SoundsEnum.CLICK);
                return true;
            }
        }
        return false;
    }

    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        // Before the room has loaded, scene touches are refused outright, without even reaching
        // the base class handling.
        if (!isLoaded()) {
            return false;
        }
        if (super.onSceneTouchEvent(pScene, pSceneTouchEvent)) {
            return true;
        }
        // Until the level is complete, the code is checked on every release anywhere on the scene.
        // clickedData is never
        // cleared, so contains() finds the code anywhere in the whole press history, and wrong
        // presses before it do no harm.
        if (pSceneTouchEvent.isActionUp()) {
            Log.i(TAG, "RESULT = " + this.clickedData);
            // isLevelComplete stops a finished room from reopening the doors on later releases,
            // because the history still contains the code.
            if (!isLevelComplete && this.clickedData.contains(this.code)) {
                openDoors();
                SoundsEnum.playSound(SoundsEnum.SUCCESS);
                return true;
            }
        }
        return false;
    }
}
