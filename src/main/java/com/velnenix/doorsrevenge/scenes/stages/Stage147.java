/*
 * Runs a code-entry room in which an invisible button toggles a code tab built with the code
 * 78512. The room opens its doors when the tab reports a verified code through onCodeVerified.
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

public class Stage147 extends TopRoom implements ICodeTabListener {
    private UnseenButton showTab;
    private CodeTab tab;

    public Stage147(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        tab = new CodeTab(mainScene, this, this, "78512");
        showTab = new UnseenButton(1, 220, 77, 74, getDepth());
        attachAndRegisterTouch(showTab);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final Scene.ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) return true;

        if (pSceneTouchEvent.isActionDown()) {
            if (Constants.IS_AD_DISPLAYED) return false;
            // Every down-touch is passed to the tab first, so the tab's own buttons react whether
            // or not the touch also hits showTab.
            tab.processButtonsClick(pTouchArea);
            // Tapping the hidden area shows the tab when it is hidden and hides it when it is
            // shown, consuming the touch either way.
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
    public void onKeyCardInsert() {
    }

    /**
     * Callback from the tab, whose listener was set to this room when the tab was constructed in
     * initRoom.
     */
    @Override
    public void onCodeVerified() {
        openDoors();
    }
}
