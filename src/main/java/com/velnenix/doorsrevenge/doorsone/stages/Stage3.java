/*
 * Runs a tilt-controlled level that starts when the device is leaned forward. The ball then
 * appears, grows and drops into place while the screen is locked. After that, tilting rolls it
 * left or right until it touches the invisible red-button area, which opens the doors. All the
 * logic lives in onEnterFrame, which runs each frame, and touches are only forwarded to the base
 * class. A two-part tutorial text, picked by locale, advances once the drop animation ends.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.doorsone.tutorial.Tutorial;
import com.velnenix.doorsrevenge.doorsone.tutorial.TutorialTextStorage;
import com.velnenix.doorsrevenge.objects.StageCircle;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.utils.LocaleData;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage3 extends TopRoom2 {

    private StageSprite ball;
    private UnseenButton redButtonArea;

    /**
     * Set once the lean-forward gesture is seen; it switches onEnterFrame from waiting for the
     * lean to steering the ball, and it stops the drop animation from starting twice.
     */
    private boolean isBallReady = false;

    private String[] text;
    private Tutorial tutorial;

    public Stage3(GameScene2 parent) {
        super(parent);
    }

    @Override
    protected void initRoom() {
        initSides();

        ball = new StageCircle(26, 445, 30, 30, getSkin("reborn/level3/sphere.png", 128, 128), getDepth());
        ball.setVisible(false);

        redButtonArea = new UnseenButton(425, 533, 44, 46, getDepth());

        attachChild(ball);
        attachChild(redButtonArea);

        if(LocaleData.isRussian()){
            text = new String[]{TutorialTextStorage.LEVEL_3_1_RU,TutorialTextStorage.LEVEL_3_2_RU};
        } else {
            text = new String[]{TutorialTextStorage.LEVEL_3_1_EN,TutorialTextStorage.LEVEL_3_2_EN};
        }
        tutorial = new Tutorial(this, text);

        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        if (!isLoaded()) {
            return;
        }
        // While the drop animation runs the screen is locked, so this return also keeps tilt from
        // moving the ball until the animation's listener unlocks it.
        if (isScreenLocked()) {
            return;
        }
        if (mainScene.getInventory().isSkipLevelDialogShown()) {
            return;
        }

        if (isBallReady) {

            // Each frame with a tilt moves the ball 5 scaled units, so holding a right tilt for 10
            // frames moves it 50.
            if (Constants.isTiltRight()) {
                ball.setPosition(ball.getX() + StagePosition.applyH(5), ball.getY());
            }
            if (Constants.isTiltLeft()) {
                ball.setPosition(ball.getX() - StagePosition.applyH(5), ball.getY());
            }
            // The selected flag is reused as an already-opened latch, so openDoors runs once even
            // while the ball keeps touching the button.
            if (ball.collidesWith(redButtonArea) && !ball.isSelected()) {
                openDoors();
                ball.setSelected(true);
            }
        } else if (Constants.isLeanFront()) {
            lockScreen();
            isBallReady = true;
            ball.setVisible(true);
            // Scaling about half the width and a point 48 down, while Y moves from 445 to 570 over
            // the same second, makes the ball grow from 1x to 2.5x as it drops.
            ball.setScaleCenter(ball.getWidth() / 2, StagePosition.applyV(48));
            ball.registerEntityModifier(new ParallelEntityModifier(
                    new ScaleModifier(1, 1.0f, 2.5f),
                    new MoveYModifier(1, StagePosition.applyV(445), StagePosition.applyV(570), new IEntityModifier.IEntityModifierListener() {
                        @Override
                        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                        }

                        @Override
                        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                            unlockScreen();
                            tutorial.showNext();
                        }
                    })));
        }
        super.onEnterFrame();
    }

    @Override
    public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea touchArea, float localX, float localY) {
        if (!isLoaded()) {
            return false;
        }
        if (!isScreenLocked() && event.getPointerID() <= 0) {
            // The down branch is empty, so touches reach the base class only when the screen is
            // unlocked and the event comes from the first pointer.
            if (event.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {
            }
            return super.onAreaTouched(event, touchArea, localX, localY);
        }
        return false;
    }
}
