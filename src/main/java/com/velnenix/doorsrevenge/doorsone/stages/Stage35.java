/*
 * Runs a four-button sequence puzzle. Buttons at the left, top, right and bottom edges carry A, B,
 * C and D. Each tap appends its letter to clickedData, and checkTheCodeContains is called against
 * the seventeen-letter code after every tap.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.UnseenButton;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage35 extends TopRoom2 {


    public Stage35(GameScene2 mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        clickedData = "";
        code = "ACDABCCDAACDBDBCA";

        buttons = new ArrayList<UnseenButton>() {
            {
                add(new UnseenButton(0, 255, 74, 84, getDepth()).setData("A"));
                add(new UnseenButton(205, 68, 74, 84, getDepth()).setData("B"));
                add(new UnseenButton(406, 255, 74, 84, getDepth()).setData("C"));
                add(new UnseenButton(205, 457, 74, 84, getDepth()).setData("D"));
            }
        };

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // There is no screen-lock test here, since this room starts no timed animation.
        if(!isLoaded() || pSceneTouchEvent.getPointerID()>0){
            return false;
        }
        if(pSceneTouchEvent.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()){
            for (UnseenButton button : buttons){
                if (button.equals(pTouchArea)){
                    // This class does not clear clickedData after a tap, so the string keeps every
                    // tap made since initRoom emptied it.
                    clickedData += button.getData();

                    checkTheCodeContains();

                    playClickSound();

                    return true;
                }
            }
        }
        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }
}
