/*
 * Runs a stage where tilting the device reveals a key that slides to the top of the screen. The
 * player picks up the key and uses it on a flap, which hides the flap. The invisible button over
 * the flap's area then toggles a code tab, and correct entry of "353" calls onCodeVerified, which
 * opens the doors. Every down touch is passed to the tab's buttons first.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.CodeTab;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.ICodeTabListener;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;

import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage33 extends TopRoom implements ICodeTabListener {
    private StageSprite key;
    private StageSprite flap;
    private UnseenButton showTab;
    private CodeTab tab;

    /**
     * Makes the tilt trigger fire only once.
     */
    private boolean isKeyAppeared;

    public Stage33(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        Constants.isPreludeDismiss = true ;

        isKeyAppeared = false;

        key = new StageSprite(414, 211, 31, 61, getSkin("stage33/key.png", 32, 64), getDepth());
        key.setVisible(false);
        flap = new StageSprite(18, 181, 86, 97, getSkin("stage33/flap.png", 128, 128), getDepth());

        // The stage is both the tab's owner and its listener for onCodeVerified.
        tab = new CodeTab(mainScene, this, this, "353");

        // Covers the same rectangle as the flap, and it toggles the tab only once the flap is
        // hidden.
        showTab = new UnseenButton(18, 181, 86, 97, getDepth());

        attachAndRegisterTouch(key);
        attachAndRegisterTouch(flap);
        attachAndRegisterTouch(showTab);

        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        try {
            // tilting the device makes the key slide up into view
            if (Constants.ACC_Y < -7f && !isKeyAppeared) {
                key.setVisible(true);
                // Slides the key from its current y to 0 over two seconds.
                key.registerEntityModifier(new MoveYModifier(2, key.getY(), 0));
                isKeyAppeared = true;
            }
        } catch (Exception exc) {
        }

        super.onEnterFrame();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
            // Uses a separate try block so that a failure in tab handling does not skip the key
            // and flap checks below.
            try {
                tab.processButtonsClick(pTouchArea);

                if (showTab.equals(pTouchArea)) {
                    if (!flap.isVisible()) {
                        if (!tab.isVisible()) {
                            tab.show();
                        } else {
                            tab.hide();
                        }
                    }
                }

            } catch (Exception exc) {
            }

            try {
                // The key can be taken only after it has appeared, and only once.
                if (key.isVisible() && key.equals(pTouchArea) && !isInventoryItem(key)) {
                    addItem(key);
                    return true;
                }

                // Using the key hides the flap for good and removes the key from the inventory.
                if (flap.equals(pTouchArea) && isSelectedItem(key)) {
                    flap.setVisible(false);
                    playSuccessSound();
                    removeSelectedItem();
                    return true;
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
}
