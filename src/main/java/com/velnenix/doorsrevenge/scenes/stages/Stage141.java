/*
 * Runs a two-finger room where each door is dragged sideways to open and each of two pilon locks
 * is dragged up and down. On touch-down, onAreaTouched grabs at most one lock and one door,
 * storing each one's pointer ID and the finger's offset. onSceneTouchEvent then moves and clamps
 * whatever that pointer holds, and lets go on release. Pushing a lock past its lower limit while
 * its door sits fully open pins that door open. When the door's finger lifts, any unpinned door
 * glides back shut, and once both doors are pinned the next release completes the level.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage141 extends TopRoom {

    /**
     * Closed X of each door, read at setup. A dragged door can never pass it, and an unpinned door
     * glides back here on release.
     */
    private float rightDoorX, leftDoorX;
    /**
     * Finger X minus door X at the grab, so the same point of the door stays under the finger
     * while dragging.
     */
    private float rightDoorShift, leftDoorShift;
    /**
     * Pointer ID that grabbed a door, or -1 when no door is held, so only one door can be held at
     * a time; lockPointer works the same way for the locks.
     */
    private int doorPointer;
    /**
     * Fully open X of the left door, one door width left of its closed X; a door at 100 that is
     * 140 wide gives -40.
     */
    private float leftDoorFixX;
    private float rightDoorFixX;
    private int lockPointer;
    private boolean rightDoorClicked;
    private boolean leftDoorClicked;
    private boolean rightDoorFixed;
    private boolean leftDoorFixed;
    private StageSprite leftLock, rightLock;
    private StageSprite leftLockCover, rightLockCover;
    private StageSprite currentLock;
    /**
     * Finger Y minus lock Y at the grab, so the grabbed point of the lock stays under the finger.
     */
    private float shiftY;
    /**
     * Shared upper and lower Y limits for both locks, scaled through StagePosition.applyV; the
     * lower one is also the pinning threshold.
     */
    private float topLockY;
    private float bottomLockY;

    public Stage141(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        lockPointer = -1;
        doorPointer = -1;
        leftDoorX = (float) leftDoor.getX();
        leftDoorFixX = (float) leftDoor.getX() - leftDoor.getWidth();

        rightDoorX = (float) rightDoor.getX();
        rightDoorFixX = (float) rightDoor.getX() + rightDoor.getWidth();

        leftDoorClicked = rightDoorClicked = false;
        rightDoorFixed = leftDoorFixed = false;
        rightDoorShift = leftDoorShift = 0;
        currentLock = null;
        shiftY = 0;
        topLockY = StagePosition.applyV(90);
        bottomLockY = StagePosition.applyV(177);

        leftLock = new StageSprite(43, 90, 42, 230, getSkin("stage141/pilon.png", 64, 256), getDepth());
        rightLock = new StageSprite(395, 90, 42, 230, getSkin("stage141/pilon.png", 64, 256), getDepth());

        // The covers are attached after the locks, so they draw over the lower end of each lock's
        // travel.
        leftLockCover = new StageSprite(0, 377, 104, 34, getSkin("stage141/left_urn.jpg", 128, 64), getDepth());
        rightLockCover = new StageSprite(368, 377, 112, 34, getSkin("stage141/left_urn.jpg", 128, 64), getDepth());

        attachAndRegisterTouch(leftLock);
        attachAndRegisterTouch(rightLock);
        attachAndRegisterTouch(leftLockCover);
        attachAndRegisterTouch(rightLockCover);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }

        if (!pSceneTouchEvent.isActionDown() || isLevelComplete || Constants.IS_AD_DISPLAYED) {
            return false;
        }

        // A new lock grab needs both no held lock and a free lock pointer, and a pinned door's
        // lock can no longer be grabbed.
        if (currentLock == null && lockPointer < 0) {
            if (leftLock.equals(pTouchArea) && !leftDoorFixed) {
                currentLock = leftLock;
                shiftY = pSceneTouchEvent.getY() - (float) leftLock.getY();
                SoundsEnum.playSound(SoundsEnum.CLICK);
                lockPointer = pSceneTouchEvent.getPointerID();
            }

            if (rightLock.equals(pTouchArea) && !rightDoorFixed) {
                currentLock = rightLock;
                shiftY = pSceneTouchEvent.getY() - (float) rightLock.getY();
                SoundsEnum.playSound(SoundsEnum.CLICK);
                lockPointer = pSceneTouchEvent.getPointerID();
            }
        }

        // Door grabs are tracked apart from lock grabs, so one finger can hold a door open while
        // another pushes a lock.
        if (doorPointer < 0) {
            if (leftDoor.equals(pTouchArea) && !leftDoorFixed) {
                leftDoorClicked = true;
                leftDoorShift = pSceneTouchEvent.getX() - leftDoor.getX();
                SoundsEnum.playSound(SoundsEnum.CLICK);
                doorPointer = pSceneTouchEvent.getPointerID();
            }

            if (rightDoor.equals(pTouchArea) && !rightDoorFixed) {
                rightDoorClicked = true;
                rightDoorShift = pSceneTouchEvent.getX() - rightDoor.getX();
                SoundsEnum.playSound(SoundsEnum.CLICK);
                doorPointer = pSceneTouchEvent.getPointerID();
            }
        }

        return false;
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        if (!isLoaded()) {
            return false;
        }

        if (super.onSceneTouchEvent(pScene, pSceneTouchEvent)) {
            return true;
        }

        if (pSceneTouchEvent.isActionMove() && !isLevelComplete) {
            // Only the pointer that grabbed the lock moves it, and only vertically, since its X is
            // kept.
            if (lockPointer == pSceneTouchEvent.getPointerID() && currentLock != null) {
                currentLock.setPosition(currentLock.getX(), pSceneTouchEvent.getY() - shiftY);
                // Pinning needs the unclamped position to go past bottomLockY, so a lock resting
                // exactly on the limit pins nothing until a further move down.
                if (currentLock.getY() > bottomLockY) {
                    currentLock.setPosition(currentLock.getX(), bottomLockY);
                    // A lock pushed fully down holds its door only while the door is slid fully open
                    if (currentLock.equals(leftLock) && leftDoor.getX() <= leftDoorFixX && !leftDoorFixed) {
                        leftDoorFixed = true;
                        leftDoor.setDoorOpen(true);
                        SoundsEnum.playSound(SoundsEnum.SUCCESS);
                    }
                    if (currentLock.equals(rightLock) && rightDoor.getX() >= rightDoorFixX && !rightDoorFixed) {
                        rightDoorFixed = true;
                        rightDoor.setDoorOpen(true);
                        SoundsEnum.playSound(SoundsEnum.SUCCESS);
                    }
                } else if (currentLock.getY() < topLockY) {
                    currentLock.setPosition(currentLock.getX(), topLockY);
                }
            }

            // The door follows the finger, clamped between its fully open X and its closed X; the
            // left door opens leftward, so leftDoorFixX is its lower bound.
            if (doorPointer == pSceneTouchEvent.getPointerID()) {
                if (leftDoorClicked) {
                    leftDoor.setPosition(pSceneTouchEvent.getX() - leftDoorShift, leftDoor.getY());
                    if (leftDoor.getX() < leftDoorFixX) {
                        leftDoor.setPosition(leftDoorFixX, leftDoor.getY());
                    } else if (leftDoor.getX() > leftDoorX) {
                        leftDoor.setPosition(leftDoorX, leftDoor.getY());
                    }
                }

                // The mirror case: the right door opens rightward, bounded above by rightDoorFixX
                // and below by its closed X.
                if (rightDoorClicked) {
                    rightDoor.setPosition(pSceneTouchEvent.getX() - rightDoorShift, rightDoor.getY());
                    if (rightDoor.getX() > rightDoorFixX) {
                        rightDoor.setPosition(rightDoorFixX, rightDoor.getY());
                    } else if (rightDoor.getX() < rightDoorX) {
                        rightDoor.setPosition(rightDoorX, rightDoor.getY());
                    }
                }
            }
        }

        if (pSceneTouchEvent.isActionUp() && !isLevelComplete) {
            // The released lock stays where it was dropped, since nothing moves it back.
            if (lockPointer == pSceneTouchEvent.getPointerID()) {
                lockPointer = -1;
                currentLock = null;
            }
            // Each unpinned door animates to its closed X over 0.3 seconds, so a door must still
            // be held open at the moment its lock is pushed down.
            if (doorPointer == pSceneTouchEvent.getPointerID()) {
                leftDoorClicked = false;
                rightDoorClicked = false;

                if (!leftDoorFixed) {
                    leftDoor.registerEntityModifier(new MoveXModifier(0.3f, (float) leftDoor.getX(), leftDoorX));
                }
                if (!rightDoorFixed) {
                    rightDoor.registerEntityModifier(new MoveXModifier(0.3f, (float) rightDoor.getX(), rightDoorX));
                }
                doorPointer = -1;
            }

            // Checked on every release, so completion is flagged on the first release after both
            // pins, and that release is consumed.
            if (rightDoorFixed && leftDoorFixed) {
                isLevelComplete = true;
                return true;
            }
        }

        return false;
    }
}
