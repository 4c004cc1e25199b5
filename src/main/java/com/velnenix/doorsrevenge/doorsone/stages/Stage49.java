/*
 * Runs a tilt-and-swipe puzzle with two balls in glass tubes at the left and right edges. While
 * Constants.isUpsideDown() is true, both balls slide 2 units per frame toward the top; otherwise
 * they slide toward the bottom. The lock sprite disappears only when both balls are near the top,
 * and only then can a press on the invisible dragDoor area arm a drag. onAreaTouched stores the
 * press height, and onSceneTouchEvent opens the doors once the finger has moved far enough upward.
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

public class Stage49 extends TopRoom2 {

    /**
     * An invisible touch area over the door. Its selected flag marks a drag in progress between
     * onAreaTouched and onSceneTouchEvent.
     */
    private UnseenButton dragDoor;
    private StageSprite leftGlass;
    private StageSprite rightGlass;
    private StageSprite leftBall;
    private StageSprite rightBall;
    /**
     * Its visibility doubles as the lock state that gates the drag in onAreaTouched.
     */
    private StageSprite lock;

    public Stage49(GameScene2 mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        leftBall = new StageSprite(13, 404, 47, 49, getSkin("reborn/level49/sphere.png",64, 64), getDepth());

        leftGlass = new StageSprite(9, 138, 54, 319, getSkin("reborn/level49/glass.png",64, 512), getDepth());

        rightBall = new StageSprite(419, 404, 47, 49, getSkin("reborn/level49/sphere.png",64, 64), getDepth());

        rightGlass = new StageSprite(415, 138, 54, 319, getSkin("reborn/level49/glass.png",64, 512), getDepth());

        lock = new StageSprite(143, 466, 187, 59, getSkin("reborn/level49/locked.jpg",256, 64), getDepth());

        dragDoor = new UnseenButton(89, 162, 304, 297, getDepth());

        attachChild(leftBall);
        attachChild(leftGlass);
        attachChild(rightBall);
        attachChild(rightGlass);
        attachChild(lock);
        attachAndRegisterTouch(dragDoor);
        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        if (!isLoaded()) return;

        // Limits and steps pass through StagePosition.applyV, so they stay on the same vertical
        // scale as the sprites. Each branch clamps: a ball rising from 404 reaches 152 after 126
        // steps, steps once more to 150, and is snapped back to 151 on the next frame.
        if (Constants.isUpsideDown()) {

            if (rightBall.getY() > StagePosition.applyV(151)) {
                rightBall.setPosition(rightBall.getX(),rightBall.getY() - StagePosition.applyV(2));
            } else rightBall.setPosition(rightBall.getX(), StagePosition.applyV(151));

            if (leftBall.getY() > StagePosition.applyV(151)) {
                leftBall.setPosition(leftBall.getX(), leftBall.getY() - StagePosition.applyV(2));
            } else leftBall.setPosition(leftBall.getX(), StagePosition.applyV(151));
        } else {

            if (rightBall.getY() < StagePosition.applyV(404)) {
                rightBall.setPosition(rightBall.getX(),rightBall.getY() + StagePosition.applyV(2));
            } else rightBall.setPosition(rightBall.getX(), StagePosition.applyV(404));

            if (leftBall.getY() < StagePosition.applyV(404)) {
                leftBall.setPosition(leftBall.getX(), leftBall.getY() + StagePosition.applyV(2));
            } else leftBall.setPosition(leftBall.getX(), StagePosition.applyV(404));
        }


        // Both balls must be above 155, which the top clamp at 151 satisfies. The lock therefore
        // hides only once both balls have risen, and it shows again as soon as either ball drops
        // back.
        if (leftBall.getY() < StagePosition.applyV(155) && rightBall.getY() < StagePosition.applyV(155)) {
            lock.setVisible(false);
        } else lock.setVisible(true);

        super.onEnterFrame();
    }

    /**
     * Scene Y of the press that armed the drag. The swipe distance in onSceneTouchEvent is
     * measured from this value.
     */
    private float lastTouchedY = 0;
    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float touchAreaLocalX, float touchAreaLocalY) {
        if (!isLoaded() || pSceneTouchEvent.getPointerID() > 0) return false;
        if (pSceneTouchEvent.isActionDown() && !isLevelComplete() && !mainScene.getInventory().isSkipLevelDialogShown()) {
            // A drag can start only while the lock is hidden. A press while the lock is shown
            // falls through to the base handler.
            if (dragDoor.equals(pTouchArea) && !lock.isVisible()) {
                lastTouchedY = pSceneTouchEvent.getY();
                dragDoor.setSelected(true);
                playClickSound();
                return  true;
            }
        }
        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, touchAreaLocalX, touchAreaLocalY);
    }


    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        if (!isLoaded() || pSceneTouchEvent.getPointerID() > 0 || mainScene.getInventory().isSkipLevelDialogShown()) return false;

        if (pSceneTouchEvent.isActionMove() && dragDoor.isSelected()) {
            // Scene Y shrinks as the finger moves up, so the doors open once the finger is more
            // than 100 scaled units above the press point. Clearing the selection afterwards stops
            // later moves from calling openDoors again.
            if (lastTouchedY - pSceneTouchEvent.getY() > StagePosition.applyV(100)) {
                openDoors();
                dragDoor.setSelected(false);
            }
        }
        // Lifting the finger anywhere ends the drag, so a swipe that was too short must start
        // again with a new press.
        if (pSceneTouchEvent.isActionUp()) {
        dragDoor.setSelected(false);
        }
        return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
    }
}
