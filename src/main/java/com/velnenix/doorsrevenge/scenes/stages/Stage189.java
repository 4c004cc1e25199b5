/*
 * Code-entry room. A hidden button on the left toggles a CodeTab built with a fixed code string,
 * and every action-down touch is first offered to the tab's buttons. The tab reports a correct
 * entry through onCodeVerified, which opens the doors.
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

public class Stage189 extends TopRoom implements ICodeTabListener {
    private CodeTab tab;
    private UnseenButton showTab;

    public Stage189(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        super.initSides();

        tab = new CodeTab(mainScene, this, this, "272754");

        // Invisible tap area: the same tap shows the tab when it is hidden and hides it when it is
        // shown.
        showTab = new UnseenButton(16, 219, 67, 101, getDepth());
        attachChild(showTab);
        registerTouchArea(showTab);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent arg0, Scene.ITouchArea arg1, float arg2, float arg3) {
        if (super.onAreaTouched(arg0, arg1, arg2, arg3)) return true;

        try {
            if (arg0.isActionDown() && !Constants.IS_AD_DISPLAYED) {
                if (arg0.isActionDown() && !Constants.IS_AD_DISPLAYED) {
                    // Every down touch goes to the tab's buttons before the toggle check, whether
                    // or not the tab is open.
                    tab.processButtonsClick(arg1);

                    if (showTab.equals(arg1)) {
                        if (!tab.isVisible()) {
                            tab.show();
                        } else {
                            tab.hide();
                        }
                    }

                }
            }
        } catch (Exception e) {

        }
        // Reports the touch as unhandled even after a tab or toggle tap.
        return false;
    }

    @Override
    public void onCodeVerified() {
        openDoors();
    }

    /**
     * Left empty, since this room has no key-card step.
     */
    @Override
    public void onKeyCardInsert() {
    }

}
