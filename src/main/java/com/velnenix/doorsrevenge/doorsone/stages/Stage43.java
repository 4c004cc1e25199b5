/*
 * Runs a hold-to-spin puzzle in which the wheel's rotation step grows on a timer while it is
 * pressed; once the step passes 30, the level ends and the wheel rolls off to the right and down.
 * onAreaTouched marks the wheel held, and onSceneTouchEvent releases it on any touch up and
 * restarts the timer. onEnterFrame raises or lowers the step and rotates the wheel every frame,
 * with lastTime as the timer they share.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageCircle;
import com.velnenix.doorsrevenge.utils.StagePosition;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage43 extends TopRoom2 {

    private StageCircle wheel;
    private long lastTime = 0;
    /**
     * Added or removed per tick; since the step starts at 0, it stays a multiple of 3, so the
     * decay check of step above 0 never takes it below zero.
     */
    private int wheelSpeedStep = 3;
    private boolean isLevelEnd = false;
    /**
     * Grows each frame after the level ends, so the wheel speeds up as it leaves.
     */
    private int wheelMoveAwaySpeed = 10;

    public Stage43(GameScene2 mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        super.initSides();

        wheel = new StageCircle(106, 174, 262, 262, getSkin("reborn/level43/wheel.png", 512, 512), getDepth());
        wheel.setRotationStep(0);

        attachAndRegisterTouch(wheel);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (!isLoaded() || pSceneTouchEvent.getPointerID() > 0)
            return false;

        if (pSceneTouchEvent.isActionDown() && !isLevelComplete()
                && !mainScene.getInventory().isSkipLevelDialogShown()) {

            if (wheel.equals(pTouchArea)) {
                wheel.setSelected(true);

                playClickSound();

                return true;
            }
        }

        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    @Override
    public void onEnterFrame() {
        if (!isLoaded())
            return;

        if (!isLevelEnd) {
            if (wheel.isSelected()) {
                long currTime = System.currentTimeMillis();
                int delay = 100;
                // A still wheel speeds up after 100 ms, but a spinning one only once per second:
                // held from rest, the step goes 0, 3, 6 and so on, and first passes 30 at 33,
                // which takes eleven increments, or about ten seconds of holding.
                if (wheel.getRotationStep() != 0) {
                    delay = 1000;
                }

                if (currTime - lastTime > delay) {
                    lastTime = currTime;
                    wheel.setRotationStep(wheel.getRotationStep() + wheelSpeedStep);
                    if (wheel.getRotationStep() > 30) {
                        // Ends the level directly rather than through a code check; isLevelEnd
                        // also stops any further speed changes.
                        isLevelEnd = true;
                        openDoors();
                    }
                }

            } else {
                long currTime = System.currentTimeMillis();
                int delay = 100;
                if (wheel.getRotationStep() != 0) {
                    delay = 1000;
                }
                if (currTime - lastTime > delay) {
                    lastTime = currTime;

                    // Once released, the step drops by 3 each second until it reaches 0.
                    if (wheel.getRotationStep() > 0)
                        wheel.setRotationStep(wheel.getRotationStep() - wheelSpeedStep);
                }
            }
        } else {
            // Moves right by a growing amount until x reaches 480 scaled, and sinks 10 scaled
            // units per frame until y reaches 262 scaled.
            if (wheel.getX() < StagePosition.applyH(480)) {
                wheel.setPosition(wheel.getX() + StagePosition.applyH(wheelMoveAwaySpeed), wheel.getY());
                wheelMoveAwaySpeed += StagePosition.applyH(10);
            }

            if (wheel.getY() < StagePosition.applyV(262))
                wheel.setPosition(wheel.getX(), wheel.getY() + StagePosition.applyV(10));
        }


        // Rotation runs every frame, including after the level ends, so the wheel keeps spinning
        // as it rolls away.
        wheel.rotate();

        super.onEnterFrame();
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        if (!isLoaded() || pSceneTouchEvent.getPointerID() > 0)
            return false;

        if (mainScene.getInventory().isSkipLevelDialogShown())
            return false;

        if (pSceneTouchEvent.isActionUp()) {
            wheel.setSelected(false);
            // Restarting the timer on release makes the decay wait a full delay before its first
            // step down.
            lastTime = System.currentTimeMillis();
        }

        return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
    }

    @Override
    public void forceOpenDoors() {
        // Hides the wheel when the doors are opened by force.
        wheel.setVisible(false);

        super.forceOpenDoors();
    }
}
