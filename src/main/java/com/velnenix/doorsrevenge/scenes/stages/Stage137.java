/*
 * A code-entry room with the code "1518", entered on a CodeTab that a hidden touch area near the
 * top left shows and hides. A verified code opens the doors. Touches reach TopRoom first. Only
 * press-down events it leaves, while no ad is displayed, go to the tab and the toggle.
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

public class Stage137 extends TopRoom implements ICodeTabListener {

    private CodeTab tab;
    private UnseenButton showTab;

    public Stage137(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        // The room itself is the ICodeTabListener, so verification comes back through
        // onCodeVerified.
        tab = new CodeTab(mainScene, this, this, "1518");
        showTab = new UnseenButton(21, 44, 76, 79, getDepth());

        attachAndRegisterTouch(showTab);
        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }

        if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
            // The tab gets first look at each press, whether or not it is open, before the toggle
            // button is tested.
            tab.processButtonsClick(pTouchArea);

            // A tap on the hidden area flips the tab between shown and hidden and is always
            // reported as handled.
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

    /**
     * No key-card behaviour here; the callback is empty.
     */
    @Override
    public void onKeyCardInsert() {

    }

    @Override
    public void onCodeVerified() {
        openDoors();
    }
}
