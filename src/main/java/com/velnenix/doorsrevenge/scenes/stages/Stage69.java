/*
 * Guards two shields with a code tab. The first correct code (1012) removes the upper shield and
 * switches the tab to a second code. The second correct code removes the lower shield that covers
 * the openDoors button, after which tapping that button opens the doors.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.CodeTab;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.ICodeTabListener;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage69 extends TopRoom implements ICodeTabListener {

    private UnseenButton openDoors;
    private UnseenButton showTab;
    private CodeTab tab;
    private StageSprite cover1;
    private StageSprite cover2;

    public Stage69(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();
        tab = new CodeTab(mainScene, this, this, "1012");

        showTab = new UnseenButton(10, 6, 93, 90, getDepth());
        openDoors = new UnseenButton(5, 308, 111, 109, getDepth());
        cover1 = new StageSprite(5, 159, 110, 110, getSkin("stage69/shield2.jpg", 128, 128), getDepth());
        // cover2 has the same rectangle as openDoors, so while it is visible the button stays
        // unusable.
        cover2 = new StageSprite(5, 308, 111, 109, getSkin("stage69/shield.jpg", 128, 128), getDepth());


        attachAndRegisterTouch(showTab);
        attachAndRegisterTouch(openDoors);
        attachChild(cover1);
        attachChild(cover2);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
            try {
                // Every press goes to the tab first, so its buttons work whatever else is touched;
                // exceptions here are swallowed and the door check below still runs.
                tab.processButtonsClick(pTouchArea);
                if (showTab.equals(pTouchArea)){
                    if (!tab.isVisible())
                        tab.show();
                    else
                        tab.hide();
                    return true;
                }
            } catch (Exception e) {
            }
            // cover2 is hidden only by the second onCodeVerified call, and isLevelComplete stops
            // the success from repeating.
            if (openDoors.equals(pTouchArea) && !cover2.isVisible() && !isLevelComplete) {
                openDoors();
                playSuccessSound();
                return true;
            }
        }
        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    @Override
    public void onCodeVerified() {
        // The first code removes the upper shield and arms the second code
        if (cover1.isVisible()) {
            cover1.setVisible(false);
            // setLocked(false) re-enables the tab so it accepts the new code.
            tab.setCode("666");
            tab.setLocked(false);
        } else {
            // Any later verification also lands here, and hiding the shield again changes nothing.
            cover2.setVisible(false);
        }
    }
}
