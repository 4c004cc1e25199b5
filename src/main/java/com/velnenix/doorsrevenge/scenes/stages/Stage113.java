/*
 * A tilt, shake and drag puzzle. When Constants.ACC_Y first drops below -8 the ladder slides up.
 * The first frame after that with Constants.IS_SHAKE set reveals the key and slides it to the top,
 * and the key can be collected once that slide ends. The ladder is then dragged sideways, and the
 * doors open when one is touched with the key selected while the ladder is outside the middle
 * band.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage113 extends TopRoom {

    private StageSprite ladder;
    private StageSprite key;

    /**
     * True from a down touch on the ladder until the next up touch; it gates dragging in
     * onSceneTouchEvent.
     */
    private boolean isLadderSelected;
    private boolean isLadderOut;
    private boolean isShaked;
    private boolean isKeyReady;
    /**
     * Horizontal distance between the finger and the ladder's left edge, kept so the ladder does
     * not jump under the finger while dragged.
     */
    private float shiftX;


    public Stage113(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        isShaked = false;
        isLadderOut = false;
        isKeyReady = false;
        isLadderSelected = false;
        shiftX = 0;

        ladder = new StageSprite(200, 109, 80, 412, getSkin("stage113/ladder.png", 128, 512), getDepth());
        key = new StageSprite(198, 477, 79, 32, getSkin("stage113/key.png", 128, 32), getDepth());
        key.setVisible(false);


        attachAndRegisterTouch(ladder);
        attachAndRegisterTouch(key);

        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        if (Constants.ACC_Y < -8 && !isLadderOut) {
            // isLadderOut makes sure the one-second slide is registered once rather than on every
            // frame the tilt holds.
            ladder.registerEntityModifier(new MoveYModifier(1, ladder.getY(), StagePosition.applyV(25)));
            isLadderOut = true;
        }

        if (Constants.IS_SHAKE && !isShaked && isLadderOut) {
            isShaked = true;
            key.setVisible(true);
            key.registerEntityModifier(new MoveYModifier(2, key.getY(), 0, new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> modifier, IEntity item) {}

                @Override
                public void onModifierFinished(IModifier<IEntity> modifier, IEntity item) {
                    // This is set only after the two-second slide ends, so the key cannot be taken
                    // mid-flight.
                    isKeyReady = true;
                }
            }));
        }

        super.onEnterFrame();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) return true;

        if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {

            if (key.equals(pTouchArea) && key.isVisible() && !isInventoryItem(key) && isKeyReady) {
                addItem(key);
                return true;

            } else if (ladder.equals(pTouchArea) && isLadderOut) {
                isLadderSelected = true;

                // For example, a touch at x 250 on a ladder at x 200 stores 50; moving the finger
                // to 300 then puts the ladder at 250.
                shiftX = pSceneTouchEvent.getX() - ladder.getX();
                return true;

            } else if ((leftDoor.equals(pTouchArea) || rightDoor.equals(pTouchArea))
                        && (ladder.getX() < StagePosition.applyH(40) || ladder.getX() > StagePosition.applyH(370))
                        && isSelectedItem(key) && !isLevelComplete) {
                // This is reached only when the ladder's x is below applyH(40) or above
                // applyH(370), the key is the selected item and the level is not yet complete. The
                // key is used up before the doors open.
                removeSelectedItem();
                openDoors();
                return true;
            }
        }

        return false;
    }

    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        if (!isLoaded()) return false;

        if (super.onSceneTouchEvent(pScene, pSceneTouchEvent)) return true;

        if (pSceneTouchEvent.isActionMove()) {
            if (isLadderSelected) ladder.setPosition(pSceneTouchEvent.getX() - shiftX, ladder.getY());
        }

        if (pSceneTouchEvent.isActionUp()) {
            isLadderSelected = false;
        }


        // Returns false even after moving the ladder, so the touch is not marked as consumed here.
        return false;
    }


    @Override
    public void passLevel() {
        super.passLevel();

        ladder.hide();
    }



}
