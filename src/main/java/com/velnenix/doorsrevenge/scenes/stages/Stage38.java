/*
 * Presents a code-entry puzzle: a hidden button toggles a CodeTab built with a code string, and
 * the doors open through the onCodeVerified callback. Every down touch is offered to the tab first
 * and then checked against the toggle button. Every touch is passed on to super.onAreaTouched
 * afterwards.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.CodeTab;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.ICodeTabListener;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage38 extends TopRoom implements ICodeTabListener {
    private CodeTab tab;
    private UnseenButton showTab;
    private StageSprite bowls;

    public Stage38(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        // objects
        bowls = new StageSprite(99, 393, 284, 90, getSkin("stage38/bowls.png", 512, 128), getDepth());

        // input
        tab = new CodeTab(mainScene, this, this, "271814");
        showTab = new UnseenButton(8, 164, 97, 100, getDepth());

        attachChild(bowls);

        attachAndRegisterTouch(showTab);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea touchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (pSceneTouchEvent.isActionDown()&& !Constants.IS_AD_DISPLAYED) {
            try {
                // Runs before the toggle check; if it throws, the catch skips the toggle for that
                // touch.
                tab.processButtonsClick(touchArea);

                if (showTab.equals(touchArea)) {
                    if (!tab.isVisible()) {
                        tab.show();
                    } else {
                        tab.hide();
                    }
                }
            } catch (Exception e) {

            }
        }
        return super.onAreaTouched(pSceneTouchEvent, touchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    @Override
    public void onCodeVerified() {
        openDoors();
    }
}
