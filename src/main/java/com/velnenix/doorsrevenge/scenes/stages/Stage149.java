/*
 * Runs a room that is solved by drag gestures using two collectible tools. initRoom places a
 * spatula, scissors, a wall and a sticker panel, plus three invisible start areas. In
 * onAreaTouched, a down-touch on a start area while the matching tool is selected arms a flag.
 * onSceneTouchEvent then watches move events and hides the wall or the sticker, or opens the
 * doors, once the finger crosses a set height. All flags are cleared when the finger is released.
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

public class Stage149 extends TopRoom {
    private StageSprite wall;
    private StageSprite spatula;
    private StageSprite scissors;
    private StageSprite sticker;
    private UnseenButton wallStartPoint;
    private UnseenButton stickerStartPoint;
    private UnseenButton doorStartPoint;
    /**
     * Gesture flags set by a down-touch in onAreaTouched and read by move events in
     * onSceneTouchEvent; all three are cleared on action up.
     */
    private boolean isWallPressed;
    private boolean isStickerPressed;
    private boolean isDoorPressed;

    public Stage149(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        spatula = new StageSprite(351, 335, 39, 98, getSkin("stage149/spatula.png", 64, 128), getDepth());
        scissors = new StageSprite(47, 243, 42, 80, getSkin("stage149/scissors.png", 64, 128), getDepth());

        // Covers the spot where the scissors lie, and the scissors cannot be picked up until this
        // wall is hidden.
        wall = new StageSprite(0, 141, 121, 283, getSkin("stage149/wall.jpg", 128, 512), getDepth());
        sticker = new StageSprite(206, 144, 70, 303, getSkin("stage149/sticker.jpg", 128, 512), getDepth());

        wallStartPoint = new UnseenButton(7, 150, 110, 63, getDepth());
        stickerStartPoint = new UnseenButton(178, 117, 116, 60, getDepth());
        doorStartPoint = new UnseenButton(178, 383, 121, 68, getDepth());

        attachAndRegisterTouch(spatula);
        attachAndRegisterTouch(scissors);
        attachAndRegisterTouch(wall);
        attachAndRegisterTouch(sticker);

        attachAndRegisterTouch(wallStartPoint);
        attachAndRegisterTouch(stickerStartPoint);
        attachAndRegisterTouch(doorStartPoint);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final Scene.ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) return true;
        if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
            // The scissors can be taken only after the wall is hidden and only while they are not
            // yet in the inventory; picking up a tool consumes the touch.
            if (scissors.equals(pTouchArea) && wall.isHide() && !isInventoryItem(scissors)) {
                addItem(scissors);
                return true;
            } else if (spatula.equals(pTouchArea) && !isInventoryItem(spatula)) {
                addItem(spatula);
                return true;
            } else if (wallStartPoint.equals(pTouchArea) && isSelectedItem(spatula)) {
                isWallPressed = true;
                SoundsEnum.playSound(SoundsEnum.CLICK);
            }
            // These checks are separate ifs outside the chain above; the sticker start area also
            // needs the spatula selected, and the door area needs the scissors.
            if (stickerStartPoint.equals(pTouchArea) && isSelectedItem(spatula)) {
                isStickerPressed = true;
                SoundsEnum.playSound(SoundsEnum.CLICK);
            }
            if (doorStartPoint.equals(pTouchArea) && isSelectedItem(scissors)) {
                isDoorPressed = true;
                SoundsEnum.playSound(SoundsEnum.CLICK);
            }
        }
        return false;
    }


    @Override
    public boolean onSceneTouchEvent(Scene scene, TouchEvent pSceneTouchEvent) {
        // Ignores touches before the room has finished loading.
        if (!isLoaded()) {
            return false;
        }

        if (super.onSceneTouchEvent(scene, pSceneTouchEvent)) {
            return true;
        }

        if (pSceneTouchEvent.isActionMove() && !Constants.IS_AD_DISPLAYED) {
            // Dragging downward after a down-touch on the wall start area hides the wall as soon
            // as a move passes below scaled y 370; the isHide check stops it from happening twice.
            if (isWallPressed && pSceneTouchEvent.getY() > StagePosition.applyV(370) && !wall.isHide()) {
                wall.hide();
                SoundsEnum.playSound(SoundsEnum.SUCCESS);
            }
            if (isStickerPressed && pSceneTouchEvent.getY() > StagePosition.applyV(400) && !sticker.isHide()) {
                sticker.hide();
                SoundsEnum.playSound(SoundsEnum.SUCCESS);
            }
            // The door gesture goes upward, past scaled y 190, and the isLevelComplete check skips
            // it once the level is complete.
            if (isDoorPressed && pSceneTouchEvent.getY() < StagePosition.applyV(190) && !isLevelComplete) {
                openDoors();
                SoundsEnum.playSound(SoundsEnum.SUCCESS);
            }
        }
        // Releasing anywhere disarms every gesture, so each drag has to start again from its start
        // area.
        if (pSceneTouchEvent.isActionUp()) {
            isWallPressed = false;
            isDoorPressed = false;
            isStickerPressed = false;
        }
        return false;
    }

    @Override
    public void passLevel() {
        super.passLevel();
        // Skipping the level also removes the sticker panel.
        sticker.hide();
    }
}
