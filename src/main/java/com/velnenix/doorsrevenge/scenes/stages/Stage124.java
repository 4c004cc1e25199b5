/*
 * A keypad puzzle: an invisible button toggles a CodeTab built with the code 4165, and the tab
 * calls back onCodeVerified, which opens the doors.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.CodeTab;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.ICodeTabListener;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage124 extends TopRoom implements ICodeTabListener {

    private UnseenButton showTab;
    private CodeTab tab;

    public Stage124(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();

        tab = new CodeTab(mainScene, this, this, "4165");

        showTab = new UnseenButton(28f, 84f, 74f, 68f, getDepth());

        attachAndRegisterTouch(showTab);
        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }

        if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {

            // Every down touch goes to the tab first, before the toggle check, whether or not the
            // tab is shown.
            tab.processButtonsClick(pTouchArea);

            if (showTab.equals(pTouchArea)) {
                if(!tab.isVisible()) {
                    tab.show();
                } else {
                    tab.hide();
                }
                // Returning true reports the toggle tap as handled to the caller.
                return true;
            }
        }
        return false;
    }

    /**
     * Left empty because this stage has nothing to do on a key card insert.
     */
    @Override
    public void onKeyCardInsert() {
        
    }

    @Override
    public void onCodeVerified() {
        openDoors();
    }
}
