/*
 * Shows a room whose only puzzle is a CodeTab, toggled by a hidden button, which opens the doors
 * when onCodeVerified fires.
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

public class Stage173 extends TopRoom implements ICodeTabListener {
    private CodeTab tab;
    private UnseenButton showTab;

    public Stage173(GameScene activity) {
        super(activity);
    }

    @Override
    protected void initRoom() {
        initSides();

        // The room passes itself as the listener, so the tab reports a correct code back to
        // onCodeVerified.
        tab = new CodeTab(mainScene, this, this, "7969");

        showTab = new UnseenButton(13, 120, 83, 91, getDepth());

        attachAndRegisterTouch(showTab);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }

        if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
            // Each down touch goes to the tab first, so its buttons respond while it is open.
            tab.processButtonsClick(pTouchArea);

            // The same button both shows and hides the tab.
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
    public void onKeyCardInsert() { }

    @Override
    public void onCodeVerified() {
        openDoors();
    }
}
