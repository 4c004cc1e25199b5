/*
 * Tilt-and-drag puzzle with two runners. The left runner can be grabbed only while Constants.ACC_X
 * is below -8, and the right one only while it is above 8. A grab records the finger's offset in
 * shiftY, move events slide the held runner vertically, and every release checks whether both
 * runners have reached their far ends.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage71 extends TopRoom {
    private StageSprite runner1;
    private StageSprite runner2;
    private boolean isRunner1;
    private boolean isRunner2;
    /**
     * Finger y minus the held runner's y at grab time, so the runner keeps its offset under the
     * finger; one value serves both runners.
     */
    private float shiftY;

    public Stage71(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();

        shiftY = 0;
        isRunner1 = false;
        isRunner2 = false;

        runner1 = new StageSprite(17, 128, 72, 55, getSkin("stage71/runner.png", 128, 64), getDepth());
        runner2 = new StageSprite(391, 361, 72, 55, getSkin("stage71/runner.png", 128, 64), getDepth());

        attachAndRegisterTouch(runner1);
        attachAndRegisterTouch(runner2);

        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        super.onEnterFrame();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // Touches are ignored until the room has loaded.
        if (!isLoaded())
            return false;

        if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
            // A runner can only be grabbed while the device is tilted towards its side
            if (runner1.equals(pTouchArea) && Constants.ACC_X < -8f) {
                isRunner1 = true;
                playClickSound();
                // Recorded on grab so the first move does not make the runner jump to the finger.
                shiftY = pSceneTouchEvent.getY() - runner1.getY();
                return true;
            }
            if (runner2.equals(pTouchArea) && Constants.ACC_X > 8f) {
                isRunner2 = true;
                playClickSound();
                shiftY = pSceneTouchEvent.getY() - runner2.getY();
                return true;
            }
        }
        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        if (!isLoaded())
            return false;

        if (pSceneTouchEvent.isActionMove() && !isLevelComplete && !Constants.IS_AD_DISPLAYED) {
            // runner1 only moves down and stays under 360 scaled; for example, after a move to
            // 200, a move back to 150 is rejected, so progress cannot be undone.
            if (isRunner1 && pSceneTouchEvent.getY() - shiftY > runner1.getY() && pSceneTouchEvent.getY() - shiftY < StagePosition.applyV(360))
                runner1.setPosition(runner1.getX(), pSceneTouchEvent.getY() - shiftY);
            // runner2 is the mirror case: it only moves up and stays above 130 scaled.
            if (isRunner2 && pSceneTouchEvent.getY() - shiftY < runner2.getY() && pSceneTouchEvent.getY() - shiftY > StagePosition.applyV(130))
                runner2.setPosition(runner2.getX(), pSceneTouchEvent.getY() - shiftY);
        }
        if (pSceneTouchEvent.isActionUp()) {
            // Checked on every release until the level is complete, whichever runner was held.
            // Example: runner1 dragged to 350
            // and runner2 to 135 (before StagePosition scaling) opens the doors.
            if (!isLevelComplete && runner1.getY() > StagePosition.applyV(340) && runner2.getY() < StagePosition.applyV(140)) {
                openDoors();
                playSuccessSound();
            }
            // Release drops both grabs, so each new drag needs a fresh grab with the right tilt.
            isRunner1 = false;
            isRunner2 = false;
        }

        return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
    }
}
