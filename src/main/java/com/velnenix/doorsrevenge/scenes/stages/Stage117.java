/*
 * The same code-tab room as Stage116 with a different code string and button spot: a hidden button
 * toggles the tab, and a successful entry, reported through onCodeVerified, opens the doors.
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

public class Stage117 extends TopRoom implements ICodeTabListener {

    private UnseenButton showTab;
    private CodeTab tab;

    public Stage117(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        tab = new CodeTab(mainScene, this, this, "26224552");

        showTab = new UnseenButton(20, 225, 69, 76, getDepth());

        attachAndRegisterTouch(showTab);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // Touches the base room handles never reach the tab.
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) return true;

        if (pSceneTouchEvent.isActionDown()) {
            if (!Constants.IS_AD_DISPLAYED) {
                // While no ad is displayed, the tab sees each down touch before the toggle check,
                // whether or not the touch hit one of its buttons.
                tab.processButtonsClick(pTouchArea);

                // Shows the tab when hidden and hides it when shown; the touch is consumed either
                // way.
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
        // The only call to openDoors in this class.
        openDoors();
    }

    @Override
    public void onKeyCardInsert() {

    }
}
