/*
 * Runs a room where hammer hits uncover a ball and a machine, the ball is set in the machine, and
 * a bell is dragged rightward along a track. onAreaTouched handles pickups, hits, placement and
 * the machine launch, while onSceneTouchEvent moves the bell during a drag. The flags and the hit
 * counts stored on the two covers carry state between touches. The doors open only if the bell is
 * past applyH(380) when a launched ball reaches the top of its path.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage53 extends TopRoom {

    private StageSprite ball;
    private StageSprite ballCover;
    private StageSprite machineCover;

    private StageSprite ding;
    private StageSprite hammer;

    private UnseenButton machineButton;
    private UnseenButton ballPlace;

    /**
     * Offset from the touch point to the bell's left edge at drag start, so the bell keeps its
     * grip point instead of jumping to the finger.
     */
    private float shiftX;
    private boolean isBallSet;
    private boolean isDingSelected;
    /**
     * True from the start of the ball's rise until the end of its fall, so the machine cannot
     * relaunch it mid-flight.
     */
    private boolean isBallMove;

    public Stage53(GameScene game) {
        super(game);
    }

    @Override
    protected void initRoom() {
        initSides();

        isBallSet = false;
        isDingSelected = false;
        isBallMove = false;
        shiftX = 0;

        ball = new StageSprite(23, 57, 76, 83, getSkin("stage53/circle.png", 128, 128), getDepth());
        ballCover = new StageSprite(6, 53,110, 87, getSkin("stage53/rock-right.jpg", 128, 128), getDepth());
        machineCover = new StageSprite(355, 134, 125, 301, getSkin("stage53/rock_left.jpg", 128, 512), getDepth());
        hammer = new StageSprite(0, 390, 137, 49, getSkin("stage53/hammer.png", 256, 64), getDepth());
        ding = new StageSprite(154, 60, 70, 74, getSkin("stage53/bell.png", 128, 128), getDepth());

        machineButton = new UnseenButton(353, 410, 125, 100, getDepth());
        ballPlace = new UnseenButton(366, 355, 102, 83, getDepth());

        // Cover values count hammer hits: the ball cover vanishes on the third hit and the machine
        // cover on the fifth.
        ballCover.setValue(0);
        machineCover.setValue(0);

        attachAndRegisterTouch(ball);
        attachAndRegisterTouch(ballCover);
        attachAndRegisterTouch(machineCover);
        attachAndRegisterTouch(hammer);
        attachAndRegisterTouch(ding);
        attachAndRegisterTouch(machineButton);
        attachAndRegisterTouch(ballPlace);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (pSceneTouchEvent.isActionDown() && !isLevelComplete && !Constants.IS_AD_DISPLAYED) {
            if (hammer.equals(pTouchArea) && !isInventoryItem(hammer)) {
                // Picking up the hammer narrows it to applyH(80) wide while keeping its height.
                hammer.setSize(StagePosition.applyH(80), hammer.getHeight());
                super.addItem(hammer);
                return true;
            } else if (ball.equals(pTouchArea) && !isInventoryItem(ball) && !ballCover.isVisible() && !isBallSet) {
                // Reached only after the ball cover is hidden and while the ball is not yet set in
                // the machine.
                super.addItem(ball);
                return true;
            } else if (ballCover.equals(pTouchArea) && isSelectedItem(hammer) && ballCover.isVisible()) {
                Integer value = ballCover.getValue() + 1;
                ballCover.setValue(value);
                // Counting from 0, hits 1 and 2 click and hit 3 hides the cover with the fall
                // sound. Later hits are ignored by the visibility test above.
                if (value == 3) {
                    ballCover.setVisible(false);
                    SoundsEnum.playSound(SoundsEnum.BALL_FALL);
                } else {
                    playClickSound();
                }
                return true;
            } else if (machineCover.equals(pTouchArea) && isSelectedItem(hammer) && machineCover.isVisible()) {
                Integer value = machineCover.getValue() + 1;
                machineCover.setValue(value);
                // Same scheme as the ball cover, but five hits are needed.
                if (value == 5) {
                    machineCover.setVisible(false);
                    SoundsEnum.playSound(SoundsEnum.BALL_FALL);
                } else {
                    playClickSound();
                }
                return true;
            } else if (ballPlace.equals(pTouchArea) && isSelectedItem(ball) && !machineCover.isVisible() && !isBallSet) {
                // The ball leaves the inventory and reappears at the machine slot. isBallSet then
                // blocks both another placement and picking it back up.
                hideSelectedItem();
                ball.setVisible(true);
                ball.setPosition(StagePosition.applyH(379), StagePosition.applyV(349));
                isBallSet = true;
                return true;
            } else if (ding.equals(pTouchArea)) {
                isDingSelected = true;
                // Dragging the bell needs no selected item. Example: touching at x 170 while the
                // bell sits at 154 stores 16, so a later finger x of 200 puts the bell at 184.
                shiftX = pSceneTouchEvent.getX() - ding.getX();
                return true;
            } else if (machineButton.equals(pTouchArea) && isSelectedItem(hammer) && isBallSet && !isBallMove) {
                // The ball rises from 349 to 107 in half a second and falls back in another half.
                // The bell is tested once, when the rise ends, so it must already be in place by
                // then.
                ball.registerEntityModifier(new SequenceEntityModifier(
                        new MoveYModifier(0.5f, StagePosition.applyV(349), StagePosition.applyV(107.0f), new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                isBallMove = true;
                            }

                            @Override
                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                if (ding.getX() > StagePosition.applyH(380)) {
                                    openDoors();
                                    playSuccessSound();
                                }
                            }
                        }),
                        new MoveYModifier(0.5f, StagePosition.applyV(107), StagePosition.applyV(349.0f), new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                            }

                            @Override
                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                isBallMove = false;
                            }
                        })
                ));
            }
        }
        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        // Until the room is loaded, scene touches are neither handled here nor passed to TopRoom.
        if (!isLoaded())
            return false;

        if (pSceneTouchEvent.isActionMove() && isDingSelected) {
            // A target left of the bell's current x is rejected, so the bell only moves right and
            // stays below applyH(392). With the win test, it must end between applyH(380) and
            // applyH(392).
            if (pSceneTouchEvent.getX() - shiftX > ding.getX() && pSceneTouchEvent.getX() - shiftX < StagePosition.applyH(392)) {
                ding.setPosition(pSceneTouchEvent.getX() - shiftX, ding.getY());
            }
        }
        // A release anywhere in the scene ends the bell drag.
        if (pSceneTouchEvent.isActionUp()) {
            isDingSelected = false;
        }

        return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
    }
}
