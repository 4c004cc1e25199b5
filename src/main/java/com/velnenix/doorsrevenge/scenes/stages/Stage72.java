/*
 * Saw puzzle: the saw is picked up into the inventory, placed on the lock area, then dragged
 * sideways until 15 strokes open the doors. Touch-down in onAreaTouched handles pickup, placement
 * and grabbing the placed saw. Move events in onSceneTouchEvent slide the saw between leftBorder
 * and rightBorder and count each arrival at an end.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage72 extends TopRoom {
    /**
     * Counts arrivals at alternating ends, and the doors open when it reaches exactly 15.
     */
    private int sawCnt;
    private StageSprite saw;
    private UnseenButton lockPlace;
    private boolean isSawPlaced;
    private float shiftX;
    private boolean isSawTouched;
    /**
     * isLeftCompleted and isRightCompleted record which end was reached last; when both are false,
     * no stroke has been counted yet.
     */
    private boolean isLeftCompleted;
    private boolean isRightCompleted;
    /**
     * Drag limits for the saw's x, exclusive at both ends and scaled like the other coordinates.
     */
    private float leftBorder;
    private float rightBorder;

    public Stage72(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();

        isLeftCompleted = false;
        isRightCompleted = false;
        sawCnt = 0;
        isSawPlaced = false;
        isSawTouched = false;
        shiftX = 0;
        leftBorder = StagePosition.applyH(-10);
        rightBorder = StagePosition.applyH(100);

        saw = new StageSprite(43, 548, 397, 72, getSkin("stage72/saw.png", 512, 128), getDepth());
        lockPlace = new UnseenButton(138, 206, 205, 66, getDepth());

        attachAndRegisterTouch(saw);
        attachAndRegisterTouch(lockPlace);

        super.initRoom();
    }


    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
            if (saw.equals(pTouchArea) && !isSawPlaced && !isInventoryItem(saw)) {
                // Narrowed to 80 for the inventory view; placement restores the full 397 width.
                saw.setWidth(StagePosition.applyH(80));
                addItem(saw);
                return true;
            }
            if (lockPlace.equals(pTouchArea) && isSelectedItem(saw)) {
                hideSelectedItem();
                saw.setWidth(StagePosition.applyH(397));
                saw.setVisible(true);
                saw.setPosition(StagePosition.applyH(43), StagePosition.applyV(184));
                isSawPlaced = true;
                playSuccessSound();
                return true;
            }
            // Only a placed saw can be grabbed, and shiftX keeps the finger's offset from the
            // saw's left edge.
            if (saw.equals(pTouchArea) && isSawPlaced) {
                isSawTouched = true;
                shiftX = pSceneTouchEvent.getX() - saw.getX();
                playClickSound();
                return true;
            }
        }

        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }


    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        if (!isLoaded())
            return false;

        if (pSceneTouchEvent.isActionMove()) {
            // A move that would cross either border is dropped, so the saw stays at its last valid
            // x.
            if (isSawTouched && pSceneTouchEvent.getX() - shiftX > leftBorder && pSceneTouchEvent.getX() - shiftX < rightBorder) {
                saw.setPosition(pSceneTouchEvent.getX() - shiftX, saw.getY());
            }

            // Count a stroke each time the saw reaches the opposite end
            if (saw.getX() < StagePosition.applyH(15))
                if (isRightCompleted || (!isRightCompleted && !isLeftCompleted)) {
                    sawCnt++;
                    isRightCompleted = false;
                    isLeftCompleted = true;
                }

            if (saw.getX() > StagePosition.applyH(75))
                if (isLeftCompleted || (!isRightCompleted && !isLeftCompleted)) {
                    sawCnt++;
                    isRightCompleted = true;
                    isLeftCompleted = false;
                }

            // Returning skips super for the finishing move event, and isLevelComplete keeps the
            // win from firing twice.
            if (sawCnt == 15 && !isLevelComplete) {
                saw.hide();
                openDoors();
                playSuccessSound();
                return true;
            }
        }

        // Releasing ends the drag, so a new touch-down on the saw is needed to move it again.
        if (pSceneTouchEvent.isActionUp())
            isSawTouched = false;

        return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
    }

}
