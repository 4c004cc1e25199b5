/*
 * Opens the doors when the player taps a Morse-like rhythm of short and long presses on one touch
 * area. The press starts on touch-down over the button in onAreaTouched and ends on touch-up
 * anywhere in onSceneTouchEvent. While the button is held, a lamp shows its second tile. Each
 * press adds one letter to a running record, which is checked for the target sequence.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage46 extends TopRoom {


    /**
     * Target sequence of press kinds, "s" for short and "l" for long, matching the letters that
     * onSceneTouchEvent appends.
     */
    private String code;
    private StageObject lamp;
    private UnseenButton codeButton;
    private boolean isPressed;
    /**
     * Time of the last touch-down on the button, in milliseconds.
     */
    private long saveTime;
    /**
     * Every press made since init, oldest first.
     */
    private String clickedData;

    public Stage46(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();

        isPressed = false;
        saveTime = 0;
        clickedData = "";
        code = "ssssllslslssllsssll";

        // Two-frame lamp: tile 0 is off, tile 1 is lit while the button is held.
        lamp = new StageObject(392, 147, 64, 64, getTiledSkin("stage46/lamp.png", 128, 64, 2, 1), 0, getDepth());

        attachAndRegisterTouch(codeButton = new UnseenButton(372, 223, 106, 92, getDepth()));

        attachChild(lamp);


        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (pSceneTouchEvent.isActionDown() && !isLevelComplete && !Constants.IS_AD_DISPLAYED) {
            try {
                // isPressed blocks a second touch-down from restarting the timer until the current
                // press has been released.
                if (codeButton.equals(pTouchArea) && !isPressed) {
                    saveTime = System.currentTimeMillis();
                    isPressed = true;
                    lamp.setCurrentTileIndex(1);
                    return true;
                }
            } catch (Exception e) {
            }
        }
        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        if (!isLoaded()) {
            return false;
        }

        if (pSceneTouchEvent.isActionUp()) {
            try {
                // Any touch-up ends the press, even one made away from the button.
                if (isPressed) {
                    // presses longer than half a second count as long ("l"), others as short ("s")
                    if (System.currentTimeMillis() - saveTime > 500) {
                        clickedData += "l";
                    } else {
                        clickedData += "s";
                    }
                    // contains searches the whole record, so wrong presses made before the
                    // sequence do not matter. For example, "l" followed by the full sequence still
                    // matches.
                    if (clickedData.contains(code)) {
                        openDoors();
                        playSuccessSound();
                    } else {
                        playClickSound();
                    }
                    // The press state and the lamp are reset after every release, whether it was a
                    // win or not.
                    isPressed = false;
                    lamp.setCurrentTileIndex(0);
                    return true;
                }
            } catch (Exception e) {
            }
        }

        return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
    }
}
