/*
 * Runs a room of four circles that each turn a quarter step per tap; the order of completed turns
 * is the code that opens the doors. A tap starts a 0.3 s rotation whose listener locks the screen
 * when it starts. When it finishes, the listener appends the circle's letter to clickedData, calls
 * checkTheCodeContains and unlocks. Because of the lock, taps during a turn return false early, so
 * letters are recorded one per finished rotation, in tap order. openDoors hides the circles before
 * the base door opening.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageCircle;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage39 extends TopRoom2 {

    private ArrayList<StageCircle> circles;

    public Stage39(GameScene2 mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        clickedData = "";
        // Twenty-five letters in all: twelve turns of C, then three of B, four of A and six of D.
        code = "CCCCCCCCCCCCBBBAAAADDDDDD";

        final TextureRegion circleTexture = getSkin("reborn/level39/circle.png", 128, 128);

        // Letters A to D mark top-left, top-right, bottom-left and bottom-right; only the first
        // circle uses the loaded region, and the others get copies of it.
        circles = new ArrayList<StageCircle>() {{
            add((StageCircle) new StageCircle(124, 204, 83, 83, circleTexture, getDepth()).setObjData("A"));
            add((StageCircle) new StageCircle(280, 204, 83, 83, circleTexture.deepCopy(), getDepth()).setObjData("B"));
            add((StageCircle) new StageCircle(124, 360, 83, 83, circleTexture.deepCopy(), getDepth()).setObjData("C"));
            add((StageCircle) new StageCircle(280, 360, 83, 83, circleTexture.deepCopy(), getDepth()).setObjData("D"));
        }};

        for (StageCircle circle : circles) {
            // 90 degrees per tap, which the RotationModifier adds to the current angle to get its
            // end angle.
            circle.setRotationStep(90);
            attachAndRegisterTouch(circle);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                 Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
                                 float pTouchAreaLocalY) {
        if (!isLoaded()) return false;

        if (pSceneTouchEvent.getPointerID() > 0) return false;
        if (isScreenLocked()) return false;

        if (pSceneTouchEvent.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {
            for (StageCircle circle : circles) {
                if (circle.equals(pTouchArea)) {
                    // The end angle is built from the current rotation, so repeated taps keep
                    // adding 90; from 180 the circle turns to 270.
                    circle.registerEntityModifier(new RotationModifier(0.3f, circle.getRotation(), circle.getRotation() + circle.getRotationStep(), new IEntityModifier.IEntityModifierListener() {
                        @Override
                        public void onModifierStarted(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                            lockScreen();
                        }

                        @Override
                        public void onModifierFinished(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                            clickedData += ((StageCircle) iEntity).getObjData();
                            checkTheCodeContains();
                            unlockScreen();
                        }
                    }));
                    playClickSound();
                    return true;
                }
            }
        }
        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    @Override
    protected void openDoors() {
        for (StageCircle circle : circles) {
            circle.setVisible(false);
        }
        super.openDoors();
    }
}
