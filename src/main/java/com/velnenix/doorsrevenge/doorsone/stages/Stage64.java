/*
 * Runs a room in which two side switches each step a light's brightness and a hidden counter. A
 * sofa is dragged sideways to uncover a bottom switch. Pressing that switch opens the doors only
 * if the two counters hold the right pair. Every press of the bottom switch resets both lights.
 * Touch down starts the drag in onAreaTouched; moves and release are handled in onSceneTouchEvent.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.utils.ShowLog;
import com.velnenix.doorsrevenge.utils.StagePosition;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage64 extends TopRoom2 {


    private UnseenButton leftSwitcher;
    private UnseenButton rightSwitcher;
    private StageSprite sofa;
    private StageSprite leftLight;
    private StageSprite rightLight;
    private StageSprite botSwitcher;

    public Stage64(GameScene2 mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        botSwitcher = new StageSprite(195, 524, 83, 44, getSkin("reborn/level64/switch.jpg", 128, 64), getDepth());

        leftLight = new StageSprite(0, 68, 243, 490, getSkin("reborn/level64/light.png", 256, 512), getDepth());
        leftLight.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        // The value is a press counter kept apart from the alpha; the door check reads only the
        // values.
        leftLight.setValue(0);
        leftLight.setAlpha(0);

        rightLight = new StageSprite(237, 68, 243, 490, getSkin("reborn/level64/light_right.png", 256, 512),
                getDepth());
        rightLight.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        rightLight.setValue(0);
        rightLight.setAlpha(0);

        sofa = new StageSprite(128, 477, 230, 120, getSkin("reborn/level64/box.png", 256, 128), getDepth());
        leftSwitcher = new UnseenButton(0, 232, 75, 98, getDepth());
        rightSwitcher = new UnseenButton(404, 232, 75, 98, getDepth());

        attachAndRegisterTouch(rightSwitcher);
        attachChild(leftLight);
        attachChild(rightLight);
        attachAndRegisterTouch(sofa);
        attachAndRegisterTouch(botSwitcher);
        attachAndRegisterTouch(leftSwitcher);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
            float pTouchAreaLocalY) {

        if (!isLoaded() || isScreenLocked()) {
            return false;
        }

        if (pSceneTouchEvent.getPointerID() > 0) {
            return false;
        }

        if (pSceneTouchEvent.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {

            // The switch is reachable only once the sofa has been pushed aside
            if (botSwitcher.equals(pTouchArea) && (sofa.getX() < StagePosition.applyH(-31) || sofa.getX() > StagePosition.applyH(270))) {


                botSwitcher.setVisible(!botSwitcher.isVisible());
                // Left value is the number of left presses mod 6 and right value the number of
                // right presses mod 5, so, for example, two left presses and three right presses
                // pass.
                if (leftLight.getValue() == 2 && rightLight.getValue() == 3) {
                    openDoors();
                }
                // Both lights reset after every switch press whether or not the doors opened, so a
                // wrong try means stepping both counters again from zero.
                leftLight.setValue(0);
                leftLight.setAlpha(0);

                rightLight.setValue(0);
                rightLight.setAlpha(0);

                playClickSound();
                return true;
            }


            if (leftSwitcher.equals(pTouchArea)) {

                // Alpha rises 0.2 per press and drops to 0 once the next step would pass 1; the
                // counter runs 0 to 5, so brightness tracks it.
                leftLight.setAlpha(leftLight.getAlpha() + 0.2f > 1 ? 0 : leftLight.getAlpha() + 0.2f);

                leftLight.setValue(leftLight.getValue() + 1 == 6 ? 0 : leftLight.getValue() + 1);
                ShowLog.show("DATA VALUE L " + leftLight.getValue());
                playClickSound();
                return true;
            }
            if (rightSwitcher.equals(pTouchArea)) {

                // Right light steps by 0.25, so it has five states (0, 0.25, 0.5, 0.75, 1),
                // matching its counter range 0 to 4.
                rightLight.setAlpha(rightLight.getAlpha() + 0.25f > 1 ? 0 : rightLight.getAlpha() + 0.25f);
                rightLight.setValue(rightLight.getValue() + 1 == 5 ? 0 : rightLight.getValue() + 1);
                ShowLog.show("DATA VALUE R " + rightLight.getValue());
                playClickSound();
                return true;
            }


            // The sofa is grabbed only on touch down and only if not already held; setShift
            // records the touch that later drags use.
            if (sofa.equals(pTouchArea) && !sofa.isSelected()) {
                sofa.setShift(pSceneTouchEvent);
                sofa.setSelected(true);
                playClickSound();
                return true;
            }

        }

        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {

        if (!isLoaded() || mainScene.getInventory().isSkipLevelDialogShown()) {
            return false;
        }

        if (pSceneTouchEvent.isActionMove()) {
            // Dragging passes only the touch X and 0, so the sofa moves sideways.
            if (sofa.isSelected()) {
                sofa.drag(pSceneTouchEvent.getX(), 0);
            }
        }
        // Any release ends the drag, even one that lifts off the sofa.
        if (pSceneTouchEvent.isActionUp()) {
            sofa.setSelected(false);
        }

        return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
    }
}
