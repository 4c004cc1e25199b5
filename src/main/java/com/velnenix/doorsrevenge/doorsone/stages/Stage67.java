/*
 * Runs a puzzle where tilting the device left rolls a ball off its starting spot; the player picks
 * it up, sets it on a stick behind a cover, then pumps the stick up and down to open the doors.
 * The ball's selected flag holds the placement state: false while the ball is loose or carried,
 * true once it sits on the stick. onAreaTouched handles pickup, placement and grabbing the stick.
 * onSceneTouchEvent drags the stick and counts pumps, and onEnterFrame rolls the loose ball or
 * keeps a placed one on the stick.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage67 extends TopRoom2 {

    private StageSprite cover;
    private StageSprite ball;
    private StageSprite stick;
    /**
     * Pump counter that only grows and is never reset, so pumps from separate grabs add up until
     * it passes 100.
     */
    private int count = 0;
    private UnseenButton ballPlace;

    public Stage67(GameScene2 gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        ballPlace = new UnseenButton(3f, 225f, 70f, 85f, this.getDepth());
        stick = new StageSprite(32f, 260f, 8f, 50f, getSkin("reborn/level67/stick.png", 16, 64), this.getDepth());
        cover = new StageSprite(0f, 306f, 74f, 105f, getSkin("reborn/level67/hide.jpg", 128, 128), this.getDepth());
        ball = new StageSprite(498f, 494f, 32f, 32f, getSkin("reborn/level67/sphere_rotating.png", 32, 32), this.getDepth());
        // Selected here means placed on the stick, so false keeps the ball loose: onEnterFrame can
        // roll it on tilt, and the first tap on it can pick it up.
        ball.setSelected(false);

        attachAndRegisterTouch(ballPlace);
        attachChild(stick);
        attachChild(cover);
        attachAndRegisterTouch(ball);
        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // Only the first pointer's touches count, and only while the room is loaded and the screen
        // is unlocked; anything else returns false.
        if (isLoaded() && !isScreenLocked() && pSceneTouchEvent.getPointerID() <= 0) {
            if (pSceneTouchEvent.isActionDown()) {
                if (!mainScene.getInventory().isSkipLevelDialogShown()) {
                    if (ball.equals(pTouchArea) &&!isInventoryItem(ball) && !ball.isSelected()) {
                        addItem(ball);
                        return true;
                    }
                    if (ballPlace.equals(pTouchArea)) {
                        // The stick can be grabbed only after the ball is on it; grabbing records
                        // the finger's offset so drag keeps the stick under the finger.
                        if (ball.isSelected()) {
                            stick.setShift(pSceneTouchEvent);
                            stick.setSelected(true);
                            playClickSound();
                            return true;
                        } else if (isSelectedItem(ball)) {
                            hideSelectedItem();
                            ball.setVisible(true);
                            ball.setPosition(StagePosition.applyH(20f), StagePosition.applyV(235f));
                            ball.setSelected(true);
                            playSuccessSound();
                            return true;
                        }
                    }
                }
            }
            return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
        }
        return false;
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        if(isLoaded() && !mainScene.getInventory().isSkipLevelDialogShown()) {
            if (pSceneTouchEvent.isActionMove() && stick.isSelected()) {
                // Only the vertical coordinate is passed, so the stick moves up and down in its
                // own column.
                stick.drag(0, pSceneTouchEvent.getY());
                // Every move that pushes the stick against an end stop counts as a pump
                if (stick.getY() > StagePosition.applyV(301f)) {
                    stick.setPosition(stick.getX(),StagePosition.applyV(301f));
                    count++;
                }

                if (stick.getY() < StagePosition.applyV(266f)) {
                    stick.setPosition(stick.getX(),StagePosition.applyV(266f));
                    count++;
                }
                // It takes 101 clamps, which is at most 51 full strokes if each stroke hits both
                // stops once; holding the finger past a stop adds one per move event.
                if (count > 100) {
                    openDoors();
                }
            }
            if (pSceneTouchEvent.isActionUp()) {
                // Releasing anywhere drops the stick, so pumping again needs a new grab on
                // ballPlace.
                stick.setSelected(false);
            }
            return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
        }
        return false;
    }

    @Override
    public void onEnterFrame() {
        if(!isLoaded()) {
            return;
        }
        if(!ball.isSelected()) {
            // The inventory check stops the roll once the ball has been picked up.
            if(Constants.isTiltLeft() && !isInventoryItem(ball)) {
                // The ball moves 3 scaled units left on every frame while the tilt lasts, stopping at the left edge.
                ball.setPosition(Math.max(StagePosition.applyH(0f), ball.getX() - StagePosition.applyH(3f)), ball.getY());
            }
        } else {
            // The placed ball rides on top of the stick
            ball.setPosition(stick.getX() - StagePosition.applyH(12f), stick.getY() - StagePosition.applyV(25f));
        }

        super.onEnterFrame();
    }
}
