/*
 * A combination lock puzzle: two invisible buttons turn the locker sprite 30 degrees left or right
 * and record each turn as L or R. When the recorded turns contain the fixed eighteen-letter
 * sequence, the locker is hidden and the doors open. The sizing in initRoom keeps the locker
 * square on stages whose axes scale differently.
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

public class Stage123 extends TopRoom {

    private StageSprite locker;
    private UnseenButton rotateLeft, rotateRight;
    private String code, clickedData;

    public Stage123(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();
        
        clickedData = "";
        // clickedData only grows and is matched with contains, so wrong turns made before the
        // correct run of eighteen do not block solving.
        code = "RRRRRRLRRLLLLLLLLL";

        // When both stage scales are equal, neither branch below runs and the size and position
        // given to the constructor stay.
        locker = new StageSprite(172, 235, 135, 135, getSkin("stage123/locker.png", 256, 256), getDepth());
        // Keep the locker square by scaling it with the smaller stage axis
        if (Constants.STAGE_SCALE_X < Constants.STAGE_SCALE_Y) {
            locker.setSize(StagePosition.applyH(135), StagePosition.applyH(135));
            // The rotation center sits at about half the scaled side, and the position subtracts
            // that same half so the locker stays centered on stage point (240, 300) as it turns.
            locker.setRotationCenter(StagePosition.applyH(67), StagePosition.applyH(135) / 2);
            locker.setPosition(StagePosition.applyH(240) - StagePosition.applyH(67), StagePosition.applyV(300) - StagePosition.applyH(67));
        } else if (Constants.STAGE_SCALE_X > Constants.STAGE_SCALE_Y) {
            locker.setSize(StagePosition.applyV(135), StagePosition.applyV(135));
            locker.setRotationCenter(StagePosition.applyV(67), StagePosition.applyV(135) / 2);
            locker.setPosition(StagePosition.applyH(240) - StagePosition.applyV(67), StagePosition.applyV(300) - StagePosition.applyV(67));
        }
        rotateLeft = new UnseenButton(148, 178, 73, 61, getDepth());
        rotateRight = new UnseenButton(258, 178, 73, 61, getDepth());
        
        attachChild(locker);
        attachAndRegisterTouch(rotateLeft);
        attachAndRegisterTouch(rotateRight);
        
        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }

        // Turns stop counting once isLevelComplete is set.
        if (pSceneTouchEvent.isActionDown() && !isLevelComplete && !Constants.IS_AD_DISPLAYED) {
            
            if (rotateLeft.equals(pTouchArea)) {
                clickedData += "L";
                // Each tap adds or subtracts 30 degrees without wrapping, so the angle is
                // unbounded; twelve taps in one direction make a full turn.
                locker.setRotation(locker.getRotation() - 30);
                if(clickedData.contains(code)) {
                    locker.hide();
                    openDoors();
                }

                SoundsEnum.playSound(SoundsEnum.CLICK);
            }

            if (rotateRight.equals(pTouchArea)) {
                clickedData += "R";
                locker.setRotation(locker.getRotation() + 30);
                if(clickedData.contains(code)) {
                    locker.hide();
                    openDoors();
                }

                SoundsEnum.playSound(SoundsEnum.CLICK);
            }
        }
        return false;
    }

    /**
     * When the level is skipped, the locker is hidden as well, matching its state after a solve.
     */
    @Override
    public void passLevel() {
        super.passLevel();
        locker.hide();
    }
}
