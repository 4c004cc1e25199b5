/*
 * Runs a room where a cap is slid left off a recess to reveal a key, which the player picks up and
 * uses on an invisible keyhole to open the doors. onAreaTouched starts the cap grab, takes the key
 * and checks the keyhole, while onSceneTouchEvent watches the drag and starts the slide.
 * isCapMoved gates the steps: the cap can be grabbed only before it is set, and the key taken only
 * after.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.utils.StagePosition;

import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage7 extends TopRoom2 {

    private StageSprite cap;
    /**
     * Room sprite at the cap's spot that stays hidden until the key is taken; its visibility then
     * marks that the key is gone, while keyItem is what goes into the inventory.
     */
    private StageSprite keyTaken;
    private StageSprite keyItem;
    private UnseenButton keyHole;
    private boolean isCapMoved = false;

    public Stage7(GameScene2 gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        keyTaken = new StageSprite(411f, 73f, 61f, 64f, getSkin("reborn/level7/key.jpg", 64, 64), this.getDepth()).setStartVisible(false);
        cap = new StageSprite(408f, 70f, 65f, 69f, getSkin("reborn/level7/cap.png", 128, 128), this.getDepth());
        keyItem = new StageSprite(0f, 0f, 80f, 80f, getSkin("reborn/level7/key.png", 512, 512), this.getDepth()).setStartVisible(false);
        keyHole = new UnseenButton(93f, 257f, 63f, 86f, this.getDepth());

        attachAndRegisterTouch(keyTaken);
        attachAndRegisterTouch(cap);
        attachAndRegisterTouch(keyItem);
        attachAndRegisterTouch(keyHole);
        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (isLoaded() && !isScreenLocked() && pSceneTouchEvent.getPointerID() <= 0) {
            if (pSceneTouchEvent.isActionDown()) {
                if(!mainScene.getInventory().isSkipLevelDialogShown()) {
                    if (cap.equals(pTouchArea) && !isCapMoved) {
                        cap.setShift(pSceneTouchEvent);
                        cap.setSelected(true);
                        playClickSound();
                        return true;
                    } else if (keyTaken.equals(pTouchArea) && !keyTaken.isVisible() && isCapMoved) {
                        keyTaken.setVisible(true);
                        addItem(keyItem);
                        playClickSound();
                        return true;
                    }
                    // The key is used up from the inventory before the doors open.
                    if (keyHole.equals(pTouchArea) && isSelectedItem(keyItem)) {
                        removeSelectedItem();
                        openDoors();
                        return true;
                    }
                }
            }
            return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
        }
        return false;
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        if(isLoaded() && !isScreenLocked() && pSceneTouchEvent.getPointerID() <= 0 && !mainScene.getInventory().isSkipLevelDialogShown()) {
            // This check runs only while the cap is held and before it has moved, so the slide
            // starts at most once.
            if (pSceneTouchEvent.isActionMove() && cap.isSelected() && !isCapMoved) {
                // A swipe far enough to the left slides the cap away
                if (pSceneTouchEvent.getX() - cap.getX() < StagePosition.applyH(-50f)) {
                    // Slides the cap left by its own width over half a second. isCapMoved is set
                    // at once rather than when the slide ends, so no second slide can start
                    // meanwhile.
                    cap.registerEntityModifier(new MoveXModifier(0.5f, cap.getX(), cap.getX() - cap.getWidth()));
                    isCapMoved = true;
                    cap.setSelected(false);
                    playSuccessSound();
                }
            }
            if (pSceneTouchEvent.isActionUp()) {
                cap.setSelected(false);
            }
            return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
        }
        return false;
    }
}
