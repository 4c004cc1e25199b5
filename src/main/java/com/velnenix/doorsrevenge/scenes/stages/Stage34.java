/*
 * Runs a stage where shaking the device knocks over a pile of logs, swapping the logs picture for
 * a floor picture. An invisible button toggles a code tab that expects "81321", and its
 * verification opens the doors. The tab works whether or not the logs have fallen.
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

public class Stage34 extends TopRoom implements ICodeTabListener {
    private StageSprite woods;
    private StageSprite woods_dropped;
    private UnseenButton showTab;
    private CodeTab tab;

    public Stage34(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        woods = new StageSprite(85, 305, 311, 252, getSkin("stage34/logs.png", 512, 256), getDepth());
        // Hidden until the shake. Its visibility also records that the shake has already happened.
        woods_dropped = new StageSprite(0, 434, 480, 166, getSkin("stage34/floor.jpg", 512, 256), getDepth());
        woods_dropped.setVisible(false);

        tab = new CodeTab(mainScene, this, this, "81321");

        showTab = new UnseenButton(2, 225, 87, 93, getDepth());
        attachAndRegisterTouch(showTab);

        attachChild(woods);
        attachChild(woods_dropped);

        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        super.onEnterFrame();
        try {
            // shaking the device knocks the logs over
            if (Constants.IS_SHAKE && !woods_dropped.isVisible()) {
                // Checking woods_dropped makes the swap and its sound happen only once, even while
                // the shake flag stays set.
                woods.setVisible(false);
                woods_dropped.setVisible(true);

                playSuccessSound();
            }
        } catch (Exception exc) {
        }
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
            try {
                // Every down touch goes to the tab's buttons first, and then the invisible button
                // toggles the tab.
                tab.processButtonsClick(pTouchArea);
                if (showTab.equals(pTouchArea)) {
                    if (!tab.isVisible()) {
                        tab.show();
                    } else {
                        tab.hide();
                    }

                }

            } catch (Exception exc) {
            }

        }
        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    @Override
    public void onCodeVerified() {
        openDoors();
    }

    @Override
    public void passLevel() {
        // Also hides the standing logs when the level is passed.
        super.passLevel();
        woods.hide();
    }
}
