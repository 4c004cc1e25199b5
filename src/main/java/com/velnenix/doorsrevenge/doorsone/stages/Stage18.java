/*
 * Runs a room where a stick rises from one of three holes about once a second, carrying a key that
 * is shown only when it comes out of the third hole. The player holds fingers on holes to steer it
 * there, catches the key while it is raised, then uses it on a door. Each hole stores the id of
 * the pointer pressing it: onAreaTouched claims and frees holes on down and up, and
 * onSceneTouchEvent frees a hole when its pointer slides out. onEnterFrame reads the holes to
 * place the stick and starts moveStick, whose animation holds the screen lock.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.utils.StagePosition;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage18 extends TopRoom2 {

    /**
     * Time in milliseconds of the last stick launch or the last end of its animation; onEnterFrame
     * waits until more than 1000 ms have passed since it.
     */
    private long lastSavedTime = 0;

    public Stage18(GameScene2 mainScene) {
        super(mainScene);
    }

    private StageSprite stick, key, cover;
    private UnseenButton hole1, hole2, hole3;
    /**
     * Set once the key is taken; after that the stick stops popping and the key no longer follows
     * it.
     */
    private boolean isKeyGathered = false;

    @Override
    protected void initRoom() {
        initSides();

        TextureRegion tex =
                getSkin("reborn/level18/stick.png", 128, 256);

        stick = new StageSprite(91, 549, 73, 253, tex, getDepth());
        tex = getSkin("reborn/level18/key.png", 64, 64);
        key = new StageSprite(329, 541, 60, 55, tex, getDepth());

        tex = getSkin("reborn/level18/bottom.png", 512, 128);
        cover = new StageSprite(83, 535, 316, 65, tex, getDepth());

        // each hole keeps the id of the pointer covering it, -1 while it is free
        hole1 = new UnseenButton(86, 490, 83, 109, getDepth()).setValue(-1);
        hole2 = new UnseenButton(200, 490, 83, 109, getDepth()).setValue(-1);
        hole3 = new UnseenButton(315, 490, 83, 109, getDepth()).setValue(-1);

        attachChild(stick);
        attachAndRegisterTouch(key);
        attachChild(cover);

        attachAndRegisterTouch(hole1);
        attachAndRegisterTouch(hole2);
        attachAndRegisterTouch(hole3);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                 Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
                                 float pTouchAreaLocalY) {
        // No screen-lock check here: the key can only be taken while the stick is raised, which is
        // exactly while moveStick holds the lock, so touches must still get through then.
        if (!isLoaded()) {
            return false;
        }

        if (pSceneTouchEvent.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {
            // A hole is claimed only while free, so a second finger on a held hole falls through
            // to the later branches.
            if (hole1.equals(pTouchArea) && hole1.getValue() == -1) {
                hole1.setValue(pSceneTouchEvent.getPointerID());
                return true;
            } else if (hole2.equals(pTouchArea) && hole2.getValue() == -1) {
                hole2.setValue(pSceneTouchEvent.getPointerID());
                return true;
            } else if (hole3.equals(pTouchArea) && hole3.getValue() == -1) {
                hole3.setValue(pSceneTouchEvent.getPointerID());
                return true;
            } else if (key.equals(pTouchArea) && key.isVisible() && !isInventoryItem(key)
                    && key.getY() < StagePosition.applyV(500)) {
                // The key counts only when visible and with its y below applyV(500); it rides
                // applyV(8) above the stick's top, so this holds only near the raised end of the
                // stick's applyV(549) to applyV(304) travel.
                isKeyGathered = true;
                addItem(key);
                return true;
            } else if ((leftDoor.equals(pTouchArea) || rightDoor.equals(pTouchArea)) && isSelectedItem(key)) {
                // Using the selected key on either door consumes it and opens the doors.
                removeSelectedItem();
                openDoors();
                return true;
            }
        }

        if (pSceneTouchEvent.isActionUp() && !mainScene.getInventory().isSkipLevelDialogShown()) {
            // A release frees the first hole whose stored id equals the releasing pointer's,
            // putting it back to -1.
            if (hole1.getValue() == pSceneTouchEvent.getPointerID()) {
                hole1.setValue(-1);
                return true;
            } else if (hole2.getValue() == pSceneTouchEvent.getPointerID()) {
                hole2.setValue(-1);
                return true;
            } else if (hole3.getValue() == pSceneTouchEvent.getPointerID()) {
                hole3.setValue(-1);
                return true;
            }
        }

        return super.onAreaTouched(pSceneTouchEvent, pTouchArea,
                pTouchAreaLocalX, pTouchAreaLocalY);
    }

    @Override
    public void onEnterFrame() {
        if (!isLoaded()||isLevelComplete()) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        // Runs only when no animation holds the lock; because moveStick resets lastSavedTime when
        // it finishes, the next pop comes more than a second after the stick is back down.
        if (!isScreenLocked() && !isKeyGathered &&
                currentTime - lastSavedTime > 1000) {
            lastSavedTime = currentTime;

            // the stick pops out of the first uncovered hole
            if (hole1.getValue() == -1) {
                stick.setPosition(StagePosition.applyH(91), StagePosition.applyV(549));
                key.setVisible(false);
            } else if (hole2.getValue() == -1) {
                stick.setPosition(StagePosition.applyH(206), StagePosition.applyV(549));
                key.setVisible(false);
            } else if (hole3.getValue() == -1) {
                stick.setPosition(StagePosition.applyH(315), StagePosition.applyV(549));
                // The key shows only when holes 1 and 2 are both held and hole 3 is free; with all
                // three held the stick keeps its last spot and still rises.
                key.setVisible(true);
            }

            moveStick();
        }

        if (!isKeyGathered) {
            // Every frame, including during the animation, the key tracks the stick, offset right
            // by applyH(7) and up by applyV(8).
            key.setPosition(stick.getX() + StagePosition.applyH(7), stick.getY() - StagePosition.applyV(8));
        }

        super.onEnterFrame();
    }

    private void moveStick() {
        // Two 2-second moves, up from applyV(549) to applyV(304) and then back; the lock is taken
        // when the first starts and released, with the timer reset, when the second finishes.
        stick.registerEntityModifier(new SequenceEntityModifier(
                new MoveYModifier(2,
                        StagePosition.applyV(549), StagePosition.applyV(304), new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                        lockScreen();
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    }
                }),
                new MoveYModifier(2,
                        StagePosition.applyV(304), StagePosition.applyV(549), new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        lastSavedTime = System.currentTimeMillis();
                        unlockScreen();
                    }
                })
        ));
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        if (!isLoaded() || isLevelComplete()) {
            return false;
        }

        if (pSceneTouchEvent.isActionMove() && !mainScene.getInventory().isSkipLevelDialogShown()) {
            // A held hole is freed as soon as its pointer moves outside its bounds, so sliding a
            // finger off a hole frees it without lifting.
            if (hole1.getValue() == pSceneTouchEvent.getPointerID() &&
                    !hole1.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
                hole1.setValue(-1);
                return true;
            } else if (hole2.getValue() == pSceneTouchEvent.getPointerID() &&
                    !hole2.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
                hole2.setValue(-1);
                return true;
            } else if (hole3.getValue() == pSceneTouchEvent.getPointerID() &&
                    !hole3.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
                hole3.setValue(-1);
                return true;
            }
        }
        return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
    }


}
