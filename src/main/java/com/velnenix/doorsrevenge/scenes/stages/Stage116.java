/*
 * A room solved only through a code tab: touching a hidden button shows or hides the tab, and the
 * onCodeVerified callback opens the doors.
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

public class Stage116 extends TopRoom implements ICodeTabListener {

    private UnseenButton showTab;
    private CodeTab tab;

    public Stage116(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        tab = new CodeTab(mainScene, this, this, "53124");

        showTab = new UnseenButton(14, 232, 72, 76, getDepth());

        attachAndRegisterTouch(showTab);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // A touch consumed by the base room stops here.
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) return true;

        if (pSceneTouchEvent.isActionDown()) {
            if (!Constants.IS_AD_DISPLAYED) {
                // Unless Constants.IS_AD_DISPLAYED is set, every down touch is passed to the tab
                // first so its buttons can react; the showTab check runs after.
                tab.processButtonsClick(pTouchArea);

                // Toggles the tab on each tap and consumes the touch.
                if (showTab.equals(pTouchArea)) {
                    if (!tab.isVisible()) {
                        tab.show();
                    } else {
                        tab.hide();
                    }
                    return true;
                }

            }
        }
        return false;
    }

    @Override
    public void onCodeVerified() {
        // This callback is the only path to openDoors in this class.
        openDoors();
    }

    @Override
    public void onKeyCardInsert() {

    }
}
