/*
 * A chain puzzle: pick up the rope, use it on a spot to show a rope on the trolley, drag that rope
 * to move the trolley, take the hammer that rides along, and smash the statue with it. Once the
 * statue is gone, the green button reads the wheel's angle as N, E, S or W and records it, and the
 * doors open when the record contains WESN. Dragging spans onAreaTouched, which starts it, and
 * onSceneTouchEvent, which moves and ends it, while onEnterFrame keeps the rope and hammer beside
 * the trolley.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage125 extends TopRoom {

    private StageSprite hammer, wheel, statue, rope_item, rope, trolley;
    private UnseenButton greenButton, useRope;
    /**
     * True from a down touch on the visible rope until the next up event.
     */
    private boolean isRopeSelected;
    /**
     * Horizontal gap between the finger and the trolley's X at drag start, so the trolley keeps
     * its place under the finger instead of jumping.
     */
    private float trolleyShift;

    private String clickedData, code;

    public Stage125(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();

        isRopeSelected = false;
        clickedData = "";
        code = "WESN";
        trolleyShift = 0;

        wheel = new StageSprite(176, 230, 121, 119, getSkin("stage125/cifer.png", 128, 128), getDepth());
        statue = new StageSprite(340, 239, 138, 275, getSkin("stage125/cat.jpg", 256, 512), getDepth());
        hammer = new StageSprite(-122, 347, 124, 91, getSkin("stage125/molot.png", 128, 128), getDepth());
        trolley = new StageSprite(-123, 355, 154, 166, getSkin("stage125/trolley.png", 256, 256), getDepth());
        rope = new StageSprite(12, 325, 150, 55, getSkin("stage125/rope.png", 256, 64), getDepth());
        rope.setVisible(false);
        rope_item = new StageSprite(178, 467, 145, 88, getSkin("stage125/Motok.png", 256, 128), getDepth());
        greenButton = new UnseenButton(372, 315, 78, 95, getDepth());
        useRope = new UnseenButton(0, 331, 73, 80, getDepth());

        attachAndRegisterTouch(wheel);
        attachAndRegisterTouch(statue);
        attachAndRegisterTouch(hammer);
        attachAndRegisterTouch(trolley);
        attachAndRegisterTouch(rope);
        attachAndRegisterTouch(rope_item);
        attachAndRegisterTouch(greenButton);
        attachAndRegisterTouch(useRope);

        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        super.onEnterFrame();
        // Before the rope is used the trolley cannot be dragged, so nothing needs to follow it.
        // After that, the hammer tracks the trolley's X while it is still on the floor, and the
        // rope sits a scaled 135 units to the trolley's right.
        if (rope.isVisible()) {
            if (!isInventoryItem(hammer)) {
                hammer.setPosition(trolley.getX(), hammer.getY());
            }
            rope.setPosition(trolley.getX() + StagePosition.applyH(135), rope.getY());
        }
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }

        if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {

            // Taps turn the wheel only while its alpha is exactly 1.
            if (wheel.equals(pTouchArea) && wheel.getAlpha() == 1) {
                wheel.setRotation(getNextRotation());
                SoundsEnum.playSound(SoundsEnum.CLICK);
                return true;
            }

            if (rope_item.equals(pTouchArea) && !isInventoryItem(rope_item)) {
                // Shrinks the rope to inventory size before adding it as an item.
                rope_item.setSize(StagePosition.applyH(80), StagePosition.applyV(48));
                addItem(rope_item);
                return true;
            }

            if (useRope.equals(pTouchArea) && isSelectedItem(rope_item)) {
                removeSelectedItem();
                rope.setVisible(true);
                SoundsEnum.playSound(SoundsEnum.SUCCESS);
                return true;
            }

            if (rope.equals(pTouchArea) && rope.isVisible()) {
                isRopeSelected = true;
                // There is no return here, so the touch goes on through the later checks, none of
                // which match the rope.
                trolleyShift = pSceneTouchEvent.getX() - trolley.getX();
            }

            // The hammer can be taken only after the rope is shown.
            if (hammer.equals(pTouchArea) && !isInventoryItem(hammer) && rope.isVisible()) {
                hammer.setSize(StagePosition.applyH(80), StagePosition.applyV(59));
                addItem(hammer);
                return true;
            }

            if (statue.equals(pTouchArea) && isSelectedItem(hammer)) {
                statue.setVisible(false);
                hideSelectedItem();
                // After use, the hammer is moved off stage to negative scaled coordinates.
                hammer.setPosition(StagePosition.applyH(-100), StagePosition.applyV(-100));
                SoundsEnum.playSound(SoundsEnum.SUCCESS);
                return true;
            }

            // Angles that are not a multiple of 90, such as 30 or 120, add nothing. Example:
            // starting from 0, nine wheel taps give 270, and a press then appends W.
            if (greenButton.equals(pTouchArea) && !statue.isVisible() && !isLevelComplete) {
                if (wheel.getRotation() == 0) {
                    clickedData += "N";
                }
                if (wheel.getRotation() == 90) {
                    clickedData += "E";
                }
                if (wheel.getRotation() == 180) {
                    clickedData += "S";
                }
                if (wheel.getRotation() == 270) {
                    clickedData += "W";
                }

                if (clickedData.contains(code)) {
                    openDoors();
                    wheel.hide();
                    SoundsEnum.playSound(SoundsEnum.SUCCESS);
                } else {
                    SoundsEnum.playSound(SoundsEnum.CLICK);
                }
            }
        }
        return false;
    }

    @Override
    public boolean onSceneTouchEvent(Scene mainScene, TouchEvent pSceneTouchEvent) {
        if (!isLoaded()) {
            return false;
        }
        if (super.onSceneTouchEvent(mainScene, pSceneTouchEvent)) {
            return true;
        }

        // A drag that starts 20 units right of the trolley's X keeps the trolley 20 units left of
        // the finger throughout the move.
        if (pSceneTouchEvent.isActionMove()) {
            if(isRopeSelected) {
                trolley.setPosition(pSceneTouchEvent.getX() - trolleyShift, trolley.getY());
            }
        }

        if(pSceneTouchEvent.isActionUp()) {
            isRopeSelected = false;
        }
        return false;
    }

    /**
     * Steps 30 degrees and wraps 330 round to 0, so the angle stays in the range 0 to 330 and the
     * green button's exact equality tests can match.
     */
    private float getNextRotation() {
        return wheel.getRotation() + 30 == 360 ? 0 : wheel.getRotation() + 30;
    }

    /**
     * Hides the wheel when the level is skipped, as a solve does.
     */
    @Override
    public void passLevel() {
        super.passLevel();
        wheel.hide();
    }
}
