/*
 * Shows a code panel built from the given digit string, toggled by an invisible button at the top
 * left. When the panel reports the code as verified, the doors open.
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

public class Stage180 extends TopRoom implements ICodeTabListener {
    private CodeTab tab;
    private UnseenButton showTab;

    public Stage180(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        tab = new CodeTab(mainScene, this, this, "83492761");
        showTab = new UnseenButton(15, 86, 87, 94, getDepth());
        attachAndRegisterTouch(showTab);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // Base-room touch handling runs first, and this stage's buttons are only checked if it did
        // not consume the touch.
        if(super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY))
            return true;

        if(pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
            // Every press goes to the panel's buttons before the toggle button is checked, so both
            // can react to the same press.
            tab.processButtonsClick(pTouchArea);
            if(showTab.equals(pTouchArea)) {
                if(!tab.isVisible())
                    tab.show();
                else
                    tab.hide();

                return true;
            }
        }

        // Moves and releases, and presses while an ad is shown, are not consumed here.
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
