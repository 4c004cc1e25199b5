/*
 * Opens the doors once the code 135333 is entered on a code tab that an invisible button shows and
 * hides. Each press goes to the tab before the toggle check, and the touch always reaches super
 * afterwards.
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

public class Stage70 extends TopRoom implements ICodeTabListener {
    private UnseenButton showTab;
    private CodeTab tab;

    public Stage70(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();

        tab = new CodeTab(mainScene, this, this, "135333");
        showTab = new UnseenButton(3, 228, 100, 97, getDepth());

        attachAndRegisterTouch(showTab);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
            try {
                // Exceptions from the tab or the toggle are swallowed, so super still receives the
                // touch.
                tab.processButtonsClick(pTouchArea);
                if (showTab.equals(pTouchArea)){
                    if (!tab.isVisible())
                        tab.show();
                    else
                        tab.hide();
                }
            } catch (Exception e) {
            }
        }
        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    @Override
    public void onCodeVerified() {
        // Called by the tab on a correct code, and opens the doors with no further condition.
        openDoors();
    }
}
