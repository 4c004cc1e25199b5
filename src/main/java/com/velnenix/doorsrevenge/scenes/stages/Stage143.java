/*
 * Reads a code tapped on four invisible corner buttons, where two-finger presses make extra
 * symbols. A first-finger touch-down stores that button's letter. A second finger on a button
 * while a letter is stored replaces it: Q for the top pair, W for the bottom pair, E for any other
 * pairing. Each first-finger release appends the stored symbol to clickedData, and the doors open
 * once that history contains code.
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

public class Stage143 extends TopRoom {

    private ArrayList<UnseenButton> items;
    private String lastClickedData, clickedData, code;

    public Stage143(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        lastClickedData = clickedData = "";
        // The check runs on the whole history, so wrong input never needs clearing: top pair
        // together, bottom pair together twice, A three times, then B four times matches.
        code = "QWWAAABBBB";

        items = new ArrayList<UnseenButton>(){{
            add(new UnseenButton(0,128,114,131,getDepth(), "A"));
            add(new UnseenButton(364,128,114,131,getDepth(), "B"));
            add(new UnseenButton(0,308,114,131,getDepth(), "C"));
            add(new UnseenButton(364,308,114,131,getDepth(), "D"));
        }};

        for (UnseenButton b : items){
            attachAndRegisterTouch(b);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)){
            return true;
        }

        if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED){
            if (pSceneTouchEvent.getPointerID() == 0) {
                for (UnseenButton b : items) {
                    if (b.equals(pTouchArea)) {
                        lastClickedData = b.getData();
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                        break;
                    }
                }
            }else{
                // A second finger on the paired button turns the touch into a combined symbol
                for (UnseenButton b : items) {
                    if (b.equals(pTouchArea)) {
                        // Combining needs a stored first-finger letter; pressing the same button
                        // with both fingers gives E.
                        if (lastClickedData.length() > 0) {
                            if (lastClickedData.equals("A") && b.getData().equals("B")) {
                                lastClickedData = "Q";
                            } else if (lastClickedData.equals("B") && b.getData().equals("A")) {
                                lastClickedData = "Q";
                            } else if (lastClickedData.equals("C") && b.getData().equals("D")) {
                                lastClickedData = "W";
                            } else if (lastClickedData.equals("D") && b.getData().equals("C")) {
                                lastClickedData = "W";
                            } else {
                                lastClickedData = "E";
                            }
                            SoundsEnum.playSound(SoundsEnum.CLICK);
                            break;
                        }
                    }
                }
            }
        }

        // This handler runs only for touches on a touch area, so a release off every area appends
        // nothing. Because lastClickedData is never cleared, each release appends whatever symbol
        // was stored last.
        if (pSceneTouchEvent.isActionUp() && pSceneTouchEvent.getPointerID() == 0){
            Log.i(TAG, "UP = " + lastClickedData);
            clickedData += lastClickedData;

            if (!isLevelComplete && clickedData.contains(code)){
                openDoors();
                SoundsEnum.playSound(SoundsEnum.SUCCESS);
            }
        }

        return false;
    }
}
