/*
 * Runs a puzzle where dragging the sphere inside a fixed box moves the hand the opposite way, and
 * two invisible buttons close or open that hand. The level opens once both blocks have been
 * dropped on the target strip. initRoom builds the sprites and stores each block's start position
 * as user data. onAreaTouched handles closing and opening the hand and starts the sphere drag.
 * onSceneTouchEvent moves the sphere, the hand and any carried block on move events, and checks
 * the win state on every release. A value of 0 on a block means placed, and selection means
 * carried.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import android.graphics.PointF;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.utils.StagePosition;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage29 extends TopRoom2 {

    private StageSprite magicBall;
    private StageObject hand;

    private StageSprite block1;
    private StageSprite block2;
    private UnseenButton handClose;
    private UnseenButton handOpen;
    private UnseenButton blockPlace;

    /**
     * Holds both blocks in a fixed order; the win check reads indexes 0 and 1 directly, so this
     * list must hold exactly these two.
     */
    private ArrayList<StageSprite> boxes;

    public Stage29(GameScene2 parent) {
        super(parent);
    }

    @Override
    protected void initRoom() {
        initSides();

        TextureRegion skin = getSkin("reborn/level29/block.png", 64, 64);
        block1 = new StageSprite(111, 164, 50, 62, skin, getDepth());
        // The second block gets its own copy of the region rather than sharing the first block's
        // region object.
        block2 = new StageSprite(111, 228, 50, 62, skin.deepCopy(), getDepth());

        boxes = new ArrayList<StageSprite>() {
            {
                add(block1);
                add(block2);
            }
        };


        // Two-tile hand: tile 0 is shown when the open button is pressed and tile 1 when the close
        // button is pressed.
        hand = new StageObject(217, 191, 48, 56, getTiledSkin("reborn/level29/hand.png", 128, 64, 2, 1), 0, getDepth());
        magicBall = new StageSprite(212, 355, 56, 56, getSkin("reborn/level29/sphere.png", 64, 64), getDepth());

        // Invisible drop zone that is attached but not registered for touch, since the code only
        // tests whether a block overlaps it.
        blockPlace = new UnseenButton(331, 163, 37, 129, getDepth());
        handOpen = new UnseenButton(125, 61, 79, 79, getDepth());
        handClose = new UnseenButton(277, 61, 79, 79, getDepth());


        for (StageSprite sprite : boxes) {
            // The start position is kept so a placed block can be snapped relative to where it
            // began, e.g. a block starting at x 111 lands at 111 plus the scaled offset of 209.
            sprite.setUserData(new PointF(sprite.getX(), sprite.getY()));
            attachAndRegisterTouch(sprite);
        }
        attachChild(hand);
        attachChild(blockPlace);

        attachAndRegisterTouch(handClose);
        attachAndRegisterTouch(handOpen);

        attachAndRegisterTouch(magicBall);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea touchArea, float localX, float localY) {
        if (isLoaded() && !isScreenLocked() && event.getPointerID() <= 0) {
            if (event.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {

                if (handOpen.equals(touchArea)) {

                    // Opening the hand snaps any block that overlaps the drop zone into its slot,
                    // marks it placed with value 0 and releases it; any other carried block is
                    // released where it is.
                    hand.setCurrentTileIndex(0);
                    for (StageSprite sprite : boxes) {
                        if (sprite.collidesWith(blockPlace)) {
                            PointF uData = (PointF) sprite.getUserData();
                            sprite.setPosition(uData.x + StagePosition.applyH(209), uData.y);
                            sprite.setValue(0);
                            sprite.setSelected(false);
                        } else if (sprite.isSelected()) {
                            sprite.setSelected(false);
                        }
                    }
                    playClickSound();
                    return true;

                } else if (handClose.equals(touchArea)) {

                    // Closing the hand picks up the first block under it whose value is -1, so a
                    // block already set to 0 is never picked up again; break keeps the hand to one
                    // block.
                    hand.setCurrentTileIndex(1);
                    for (StageSprite sprite : boxes) {
                        if (sprite.collidesWith(hand) && sprite.getValue() == -1) {
                            sprite.setSelected(true);
                            sprite.setPosition(hand.getX() + StagePosition.applyH(2), hand.getY() - StagePosition.applyV(6));
                            break;
                        }
                    }

                    playClickSound();
                    return true;

                } else if (magicBall.equals(touchArea)) {
                    // Records the touch for the drag calls that follow, then marks the sphere as
                    // the object being moved.
                    magicBall.setShift(event);
                    magicBall.setSelected(true);
                    playClickSound();
                    return true;
                }
            }
            return super.onAreaTouched(event, touchArea, localX, localY);
        }
        return false;
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent event) {
        if (isLoaded() && event.getPointerID() <= 0) {

            if (event.isActionMove()) {
                if (!mainScene.getInventory().isSkipLevelDialogShown() && magicBall.isSelected()) {
                    // x and y start as the touch point. An axis whose next sphere position leaves
                    // the box (111 to 313 across, 323 to 391 down) is snapped to the edge, and its
                    // value is set to 0 for the drag call below.
                    float x = event.getX();
                    float y = event.getY();

                    if (magicBall.getNextX(event.getX()) < StagePosition.applyH(111)) {
                        magicBall.setPosition(StagePosition.applyH(111), magicBall.getY());
                        x = 0;
                    }
                    if (magicBall.getNextX(event.getX()) > StagePosition.applyH(313)) {
                        magicBall.setPosition(StagePosition.applyH(313), magicBall.getY());
                        x = 0;
                    }

                    if (magicBall.getNextY(event.getY()) < StagePosition.applyV(323)) {
                        magicBall.setPosition(magicBall.getX(), StagePosition.applyV(323));
                        y = 0;
                    }
                    if (magicBall.getNextY(event.getY()) > StagePosition.applyV(391)) {
                        magicBall.setPosition(magicBall.getX(), StagePosition.applyV(391));
                        y = 0;
                    }

                    // The hand moves by the negative of the sphere's step: if the sphere's next X
                    // is 10 right of its current X, the hand shifts 10 left. The hand is then
                    // clamped to its own box, 111 to 313 across and 165 to 238 down.
                    hand.setPosition(hand.getX() - (magicBall.getNextX(event.getX()) - magicBall.getX()), hand.getY() - (magicBall.getNextY(event.getY()) - magicBall.getY()));

                    if (hand.getX() < StagePosition.applyH(111))
                        hand.setPosition(StagePosition.applyH(111), hand.getY());
                    if (hand.getX() > StagePosition.applyH(313))
                        hand.setPosition(StagePosition.applyH(313), hand.getY());
                    if (hand.getY() < StagePosition.applyV(165))
                        hand.setPosition(hand.getX(), StagePosition.applyV(165));
                    if (hand.getY() > StagePosition.applyV(238))
                        hand.setPosition(hand.getX(), StagePosition.applyV(238));

                    magicBall.drag(x, y);

                    // A carried block is repositioned after the hand has moved, so it stays at the
                    // hand's offset of +2, -6.
                    for (StageSprite sprite : boxes) {
                        if (sprite.isSelected()) {
                            sprite.setPosition(hand.getX() + StagePosition.applyH(2), hand.getY() - StagePosition.applyV(6));
                        }
                    }
                }
            }

            // Every release clears both selections and checks the win state. A block only reaches
            // value 0 through the open-hand path, so both blocks must have been released on the
            // drop zone.
            if (event.isActionUp()) {
                magicBall.setSelected(false);
                hand.setSelected(false);
                if (boxes.get(0).getValue() == 0 && boxes.get(1).getValue() == 0) {
                    openDoors();

                    for (StageSprite sprite : boxes) {
                        sprite.hide();
                    }
                    hand.hide();
                    magicBall.hide();
                }
            }

            return super.onSceneTouchEvent(pScene, event);
        }
        return false;
    }

    @Override
    public void forceOpenDoors() {
        for (StageSprite sprite : boxes) {
            sprite.hide();
        }
        hand.hide();
        magicBall.hide();
        super.forceOpenDoors();
    }
}
