/*
 * Code-panel room: a hidden zone near the left edge toggles a CodeTab that holds the expected
 * code. When the entry matches, the tab calls onCodeVerified, which opens the doors.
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

public class Stage155 extends TopRoom implements ICodeTabListener {

    private UnseenButton showTab;
    private CodeTab tab;

    public Stage155(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        // The room is passed to CodeTab twice and receives the verification callbacks as its
        // ICodeTabListener.
        tab = new CodeTab(mainScene, this, this, "91491213");

        showTab = new UnseenButton(13, 171, 77, 75, getDepth());

        attachAndRegisterTouch(showTab);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea,
                                 float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }

        if(pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
            // Every press is offered to the tab's keypad first, whatever else was touched. The
            // result is not checked, so the same press can still toggle the tab below.
            tab.processButtonsClick(pTouchArea);

            if(showTab.equals(pTouchArea)) {
                if (!tab.isVisible()) {
                    tab.show();
                } else {
                    tab.hide();
                }

                // Showing or hiding the tab consumes the touch.
                return true;
            }
        }

        return false;
    }

    @Override
    public void onCodeVerified() {
        openDoors();
    }

    /**
     * No key card is used in this room, so this callback does nothing.
     */
    @Override
    public void onKeyCardInsert() {

    }
}
