/*
 * Runs a room with four touchable circles that spin and a pop-up code tab that takes an entry. The
 * circles carry values 3, 1, 5 and 2 from left to right, and tapping one spins it for that many
 * seconds while the screen is locked. A button at the left edge toggles the code tab, and the
 * tab's own buttons get first claim on each down press. When the tab reports a verified code
 * through the ICodeTabListener callback, the doors open.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.CodeTab2;
import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageCircle;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.ICodeTabListener;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage36 extends TopRoom2 implements ICodeTabListener {


    /**
     * Invisible area at the left edge that shows or hides codeTab.
     */
    private UnseenButton codeButton;
    private CodeTab2 codeTab;
    private ArrayList<StageCircle> circles;

    public Stage36(GameScene2 mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        circles = new ArrayList<StageCircle>() {
            {
                add((StageCircle) new StageCircle(34,58,85,85, getSkin(
                        "reborn/level36/circle_3.png",128,128),
                        getDepth()).setValue(3));
                add((StageCircle) new StageCircle(143,58,85,85, getSkin(
                        "reborn/level36/circle_1.png",128,128),
                        getDepth()).setValue(1));
                add((StageCircle) new StageCircle(252,58,85,85, getSkin(
                        "reborn/level36/circle_5.png",128,128),
                        getDepth()).setValue(5));
                add((StageCircle) new StageCircle(361,58,85,85, getSkin(
                        "reborn/level36/circle_2.png",128,128),
                        getDepth()).setValue(2));
            }
        };

        // This room is passed in as the ICodeTabListener, so onCodeVerified is the tab's route
        // back to the room.
        codeTab = new CodeTab2(mainScene, this,this, "91254");
        codeButton = new UnseenButton(0,249,76,98, getDepth());

        for (StageCircle circle: circles){
            attachAndRegisterTouch(circle);
        }
        attachAndRegisterTouch(codeButton);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // isScreenLocked drops every tap, including tab and circle taps, until the running spin
        // finishes and calls unlockScreen.
        if(!isLoaded() || pSceneTouchEvent.getPointerID()>0 || isScreenLocked()){
            return false;
        }
        if(pSceneTouchEvent.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()){
            // Tab buttons are tested first, so a tap the tab handles is not also read as a
            // codeButton tap or a circle tap.
            if (codeTab.processButtonsClick(pTouchArea)){
                return true;
            }

            if(codeButton.equals(pTouchArea)){
                if (codeTab.isTabShown()){
                    codeTab.hide();
                }else{
                    codeTab.show();
                }
                playClickSound();
                return true;
            }

            // Each spin is a whole number of full turns, so a circle ends at the same visible
            // angle it started from while getRotation keeps growing. For example, a value-3 circle
            // that starts at 0 ends at 1080.
            for (StageCircle circle : circles) {
                // For the value-5 circle the modifier lasts 5 seconds and turns 5 * 360 = 1800
                // degrees past its current angle.
                if (circle.equals(pTouchArea)) {
                    // The circle spins as many turns as its value, taking that many seconds
                    circle.registerEntityModifier(new RotationModifier(circle.getValue(), circle.getRotation(),
                            circle.getRotation() + circle.getValue() * 360, new IEntityModifier.IEntityModifierListener() {
                        @Override
                        public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
                            // Locking at start stops a second tap from starting another rotation
                            // on any circle until this spin ends.
                            lockScreen();
                        }

                        @Override
                        public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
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

    /**
     * Within this class, this callback is the only place that opens the doors.
     */
    @Override
    public void onCodeVerified() {
        openDoors();
    }
}
