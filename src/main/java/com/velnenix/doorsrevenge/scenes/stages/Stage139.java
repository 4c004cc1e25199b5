/*
 * A sequence puzzle on three hidden buttons tagged U, M and D. A first-finger press records the
 * tapped tag, and a second finger on a button turns the record into T or E. Each first-finger
 * release appends the record to a growing history. The doors open once the history contains the
 * code "TMDMUMDMT" anywhere in it.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import android.util.Log;

import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage139 extends TopRoom {

    private String code;
    /**
     * Every symbol entered so far. It is never cleared, so wrong entries need no reset, but the
     * code must appear as one unbroken run.
     */
    private String clickedData;
    private ArrayList<UnseenButton> items;
    /**
     * Symbol for the current press. It is not cleared after being appended.
     */
    private String lastClickedData;

    public Stage139(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        lastClickedData = "";
        clickedData = "";

        code = "TMDMUMDMT";

        items = new ArrayList<UnseenButton>() {{
            add(new UnseenButton(13, 156, 84, 77, getDepth(), "U"));
            add(new UnseenButton(377, 249, 84, 77, getDepth(), "M"));
            add(new UnseenButton(13, 336, 84, 77, getDepth(), "D"));
        }};

        for (UnseenButton item : items) {
            attachAndRegisterTouch(item);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }
        if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
            if (pSceneTouchEvent.getPointerID() == 0) {
                for (UnseenButton item : items) {
                    if (item.equals(pTouchArea)) {
                        lastClickedData = item.getData();
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                        break;
                    }
                }
            } else {
                // a second finger on the opposite button turns the press into "T"
                for (UnseenButton item : items) {
                    // The length check ignores a second finger when no first press has been
                    // recorded yet.
                    if (item.equals(pTouchArea) && lastClickedData.length() > 0) {
                        if (lastClickedData.equals("U") && item.getData().equals("D")) {
                            lastClickedData = "T";
                        } else if (lastClickedData.equals("D") && item.getData().equals("U")) {
                            lastClickedData = "T";
                        } else {
                            // Any other pairing, such as M with U, gives E, which the code never
                            // contains, so it breaks the current run.
                            lastClickedData = "E";
                        }

                        Log.i(TAG, "MYDATA LAST = " + lastClickedData);

                        SoundsEnum.playSound(SoundsEnum.CLICK);
                        break;
                    }
                }
            }
        }
        // Example: tap U, release, then hold U while a second finger presses D, and release the
        // first finger; the history gains U and then T.
        if (pSceneTouchEvent.isActionUp() && pSceneTouchEvent.getPointerID() == 0) {

            clickedData += lastClickedData;

            if (!isLevelComplete && clickedData.contains(code)) {
                openDoors();
                SoundsEnum.playSound(SoundsEnum.SUCCESS);
            }
        }
        // Returns false even for handled touches, so every event keeps propagating.
        return false;
    }
}
