/*
 * Opens the doors through a keypad overlay: an invisible zone toggles the code tab, every down
 * touch is also handed to the tab, and the tab reports a correct entry back through
 * onCodeVerified.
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

public class Stage168 extends TopRoom implements ICodeTabListener {

    private UnseenButton showTab;
    private CodeTab tab;

    public Stage168(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();

        tab = new CodeTab(mainScene, this, this, "273622");
        showTab = new UnseenButton(20, 451, 86, 79, getDepth());

        attachAndRegisterTouch(showTab);
        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                 Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
                                 float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX,
                pTouchAreaLocalY)) {
            return true;
        }

        if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
            // The tab receives every down touch before the toggle check, so keypad presses reach
            // it without this class testing its buttons.
            tab.processButtonsClick(pTouchArea);

            if (showTab.equals(pTouchArea)) {
                if (!tab.isVisible()) {
                    tab.show();
                } else {
                    tab.hide();
                }

                return true;
            }
        }

        return false;
    }

    @Override
    public void onCodeVerified() {
        openDoors();
    }

    @Override
    public void onKeyCardInsert() {
    }

}
