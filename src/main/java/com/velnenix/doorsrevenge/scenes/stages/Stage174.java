/*
 * Runs a two-part puzzle: three colored sticks must be dragged onto matching drop zones, and eight
 * clock sprites must each be turned to a set rotation. Touching a clock turns it 90 degrees.
 * Touching an unplaced stick starts a drag, which onSceneTouchEvent continues on move and ends on
 * release, snapping the stick into place if it overlaps its zone. A placed stick gets non-null
 * user data, which blocks further dragging and also serves as its placed flag. checkTheWin runs
 * after every clock turn and every snap, and opens the doors once all sticks are placed and all
 * clocks match.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage174 extends TopRoom {
    private ArrayList<StageSprite> clocks;
    private StageSprite redStick;
    private StageSprite greenStick;
    private StageSprite blueStick;

    private UnseenButton redPlace;
    private UnseenButton greenPlace;
    private UnseenButton bluePlace;

    /**
     * Offset from the touch point to the dragged stick's position, kept so the stick does not jump
     * under the finger.
     */
    private float shiftX;
    private float shiftY;

    /**
     * The stick being dragged, or null when no drag is in progress.
     */
    private StageSprite currentItem;

    public Stage174(GameScene activity) {
        super(activity);
    }

    @Override
    protected void initRoom() {
        initSides();

        shiftX = 0.0f;
        shiftY = 0.0f;
        currentItem = null;

        final TextureRegion clocksTexture = getSkin("stage174/clock.png", 64, 64);
        // each clock's value is the rotation it must reach
        clocks = new ArrayList<StageSprite>() {{
            // No rotation is set here, so each clock starts at its default rotation and needs 0,
            // 1, 2 or 3 taps depending on its target.
            add(new StageSprite(0, 208, 55, 55, clocksTexture, getDepth()).setValue(0));
            add(new StageSprite(58, 208, 55, 55, clocksTexture.deepCopy(), getDepth()).setValue(180));
            add(new StageSprite(0, 264, 55, 55, clocksTexture.deepCopy(), getDepth()).setValue(90));
            add(new StageSprite(58, 264, 55, 55, clocksTexture.deepCopy(), getDepth()).setValue(270));

            add(new StageSprite(0, 322, 55, 55, clocksTexture.deepCopy(), getDepth()).setValue(0));
            add(new StageSprite(58, 322, 55, 55, clocksTexture.deepCopy(), getDepth()).setValue(180));
            add(new StageSprite(0, 379, 55, 55, clocksTexture.deepCopy(), getDepth()).setValue(90));
            add(new StageSprite(58, 379, 55, 55, clocksTexture.deepCopy(), getDepth()).setValue(270));
        }};

        redStick = new StageSprite(206, 161, 64, 84, getSkin("stage174/red.png", 64, 128), getDepth());
        greenStick = new StageSprite(-61, 25, 141, 73, getSkin("stage174/green.png", 256, 128), getDepth());
        blueStick = new StageSprite(396, -40, 139, 139, getSkin("stage174/Blue.png", 256, 256), getDepth());

        redPlace = new UnseenButton(0, 138, 58, 71, getDepth());
        greenPlace = new UnseenButton(6, 425, 111, 72, getDepth());
        bluePlace = new UnseenButton(338, 338, 104, 156, getDepth());

        // Drop zones are attached but not registered for touch; they are used only for collision
        // tests on release.
        attachChild(redPlace);
        attachChild(greenPlace);
        attachChild(bluePlace);

        attachAndRegisterTouch(redStick);
        attachAndRegisterTouch(blueStick);
        attachAndRegisterTouch(greenStick);

        for (StageSprite stageSprite : clocks) {
            attachAndRegisterTouch(stageSprite);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }

        if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
            // Clock taps are checked before sticks and return at once.
            for (StageSprite sprite : clocks) {
                if (sprite.equals(pTouchArea)) {
                    sprite.setRotation(getNextRotation(sprite));
                    SoundsEnum.playSound(SoundsEnum.CLICK);
                    checkTheWin();
                    return true;
                }
            }

            // A null user data means the stick has not been placed yet, so placed sticks cannot be
            // picked up again.
            if (redStick.equals(pTouchArea) && redStick.getUserData() == null) {
                currentItem = redStick;
                // A touch at x 230 on a stick at x 206 gives shiftX 24, so moving the finger to
                // 100 puts the stick at 76.
                shiftX = pSceneTouchEvent.getX() - currentItem.getX();
                shiftY = pSceneTouchEvent.getY() - currentItem.getY();
                return true;
            } else if (greenStick.equals(pTouchArea) && greenStick.getUserData() == null) {
                currentItem = greenStick;
                shiftX = pSceneTouchEvent.getX() - currentItem.getX();
                shiftY = pSceneTouchEvent.getY() - currentItem.getY();
                return true;
            } else if (blueStick.equals(pTouchArea) && blueStick.getUserData() == null) {
                currentItem = blueStick;
                shiftX = pSceneTouchEvent.getX() - currentItem.getX();
                shiftY = pSceneTouchEvent.getY() - currentItem.getY();
                return true;
            }
        }

        return false;
    }

    private float getNextRotation(StageSprite sprite) {
        // Steps in 90s and wraps, since 270 + 90 equals 360 and becomes 0, so a clock starting at
        // 0 stays on 0, 90, 180 or 270.
        return sprite.getRotation() + 90.0f == 360.0f ? 0.0f : sprite.getRotation() + 90.0f;
    }

    private void checkTheWin() {
        // The sticks are checked first, and the clocks are compared only if all three are placed.
        boolean isWin = redStick.getUserData() != null &&
                blueStick.getUserData() != null &&
                greenStick.getUserData() != null;

        if (isWin) {
            for (StageSprite sprite : clocks) {
                // Rotation is rounded before it is compared with the integer target, so 90.0
                // matches 90.
                if (Math.round(sprite.getRotation()) != sprite.getValue().intValue()) {
                    isWin = false;
                    break;
                }
            }
        }

        // isLevelComplete stops a later tap from opening the doors again.
        if (isWin && !isLevelComplete) {
            openDoors();
            SoundsEnum.playSound(SoundsEnum.SUCCESS);
        }
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        // Touches are ignored until the room has loaded.
        if (!isLoaded()) return false;

        if (super.onSceneTouchEvent(pScene, pSceneTouchEvent)) {
            return true;
        }

        // Move events reposition the held stick using the saved offset.
        if (pSceneTouchEvent.isActionMove() &&
                currentItem != null) {
            currentItem.setPosition(pSceneTouchEvent.getX() - shiftX, pSceneTouchEvent.getY() - shiftY);
        }

        if (pSceneTouchEvent.isActionUp() &&
                currentItem != null) {

            // On release a stick snaps to a fixed scaled spot only if it overlaps its own zone;
            // otherwise it stays where dropped and can be picked up again.
            if (currentItem.equals(redStick) && redPlace.collidesWith(redStick)) {
                redStick.setPosition(StagePosition.applyH(-4), StagePosition.applyV(136));
                redStick.setUserData(true);
                SoundsEnum.playSound(SoundsEnum.SUCCESS);
                checkTheWin();
            }

            if (currentItem.equals(greenStick) && greenPlace.collidesWith(greenStick)) {
                greenStick.setPosition(StagePosition.applyH(24), StagePosition.applyV(427));
                greenStick.setUserData(true);
                SoundsEnum.playSound(SoundsEnum.SUCCESS);
                checkTheWin();
            }

            if (currentItem.equals(blueStick) && bluePlace.collidesWith(blueStick)) {
                blueStick.setPosition(StagePosition.applyH(287), StagePosition.applyV(326));
                blueStick.setUserData(true);
                SoundsEnum.playSound(SoundsEnum.SUCCESS);
                checkTheWin();
            }

            // The drag ends on every release, whether the stick was placed or not.
            currentItem = null;
        }

        return false;
    }

    @Override
    public void passLevel() {
        super.passLevel();

        redStick.hide();
    }
}
