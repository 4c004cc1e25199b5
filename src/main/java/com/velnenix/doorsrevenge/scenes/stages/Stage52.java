/*
 * Runs a code-entry room: a hidden button toggles a CodeTab built with the code 5226, and when the
 * tab reports a verified code through onCodeVerified the doors open.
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

public class Stage52 extends TopRoom implements ICodeTabListener {
    private UnseenButton showTab;
    private CodeTab tab;

    public Stage52(GameScene game) {
        super(game);
    }

    @Override
    protected void initRoom() {
        initSides();

        // The room itself is passed twice, once as the ICodeTabListener whose onCodeVerified opens
        // the doors.
        tab = new CodeTab(mainScene, this, this, "5226");

        showTab = new UnseenButton(2, 228, 107, 107, getDepth());
        attachAndRegisterTouch(showTab);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
            try {
                // Every down-touch is first offered to the tab's buttons and then checked against
                // the toggle button. Any exception from either is swallowed, and the touch still
                // reaches TopRoom.
                tab.processButtonsClick(pTouchArea);

                if (showTab.equals(pTouchArea)) {
                    if (!tab.isVisible()) {
                        tab.show();
                    } else {
                        tab.hide();
                    }
                }
            } catch (Exception e) {

            }
        }
        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    @Override
    public void onCodeVerified() {
        openDoors();
    }
}
