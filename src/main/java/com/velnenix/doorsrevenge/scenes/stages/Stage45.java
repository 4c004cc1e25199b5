/*
 * Shows a code-entry tab that a touch area on the left edge toggles. The tab checks the entered
 * code and calls onCodeVerified, which opens the doors.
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

public class Stage45 extends TopRoom implements ICodeTabListener {


    private UnseenButton showTab;
    private CodeTab tab;

    public Stage45(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();

        // This room is both the tab's parent and the listener it notifies on success.
        tab = new CodeTab(mainScene, this, this, "76491789");

        // The hidden touch area on the left side that shows or hides the tab.
        attachAndRegisterTouch(showTab = new UnseenButton(11, 215, 87, 98, getDepth()));

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
            try {
                // The tab receives every touch-down before the toggle is checked, so taps on its
                // digit buttons are handled there.
                tab.processButtonsClick(pTouchArea);

                if (showTab.equals(pTouchArea)) {
                    if (!tab.isVisible()) {
                        tab.show();
                    } else {
                        // Tapping the area while the tab is open closes it.
                        tab.hide();
                    }
                }

            } catch (Exception e) {
            }
        }
        // Exceptions are ignored, and the event still goes on to super.
        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    @Override
    public void onCodeVerified() {
        openDoors();
    }
}
