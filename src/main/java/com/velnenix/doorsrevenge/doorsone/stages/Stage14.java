/*
 * Runs a timing puzzle with three balls, three lamps and three hidden buttons, each button
 * launching the ball in its column. How long the button is held decides whether the ball reaches
 * the top border or only the middle one. A press stores the time in lastTime and marks the button
 * selected, and the release on that same button measures the hold and starts the matching
 * animation. A ball reaching the top lights its lamp, and once all three lamps are lit the balls
 * and lamps hide and the doors open. The screen stays locked while each animation runs.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.utils.StagePosition;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage14 extends TopRoom2 {

    private UnseenButton fastButton;
    private UnseenButton mediumButton;
    private UnseenButton slowButton;
    /**
     * balls, greenLights and the buttons share an index: fast, medium and slow drive columns 0, 1
     * and 2, matching the index passed to moveBallToTop and moveBallToMid.
     */
    private ArrayList<StageSprite> balls;
    private ArrayList<StageSprite> greenLights;
    /**
     * Target y values of the animations, passed through StagePosition.applyV like the start value
     * 411.
     */
    private float topBorder = StagePosition.applyV(203);
    private float midBorder = StagePosition.applyV(308);
    /**
     * Press time shared by all three buttons, so the latest down on any button sets the start of
     * the hold being measured.
     */
    private long lastTime = 0;

    public Stage14(GameScene2 scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();
        final TextureRegion tr = getSkin("reborn/level14/light.png", 64, 64);
        final TextureRegion bt = getSkin("reborn/level14/sphere.png", 64, 64);
        greenLights = new ArrayList<StageSprite>() {{
            // Lamps start hidden, and no shown path hides a lit one again before the win or
            // forceOpenDoors, so progress is kept across misses.
            add(new StageSprite(103, 160, 44, 44, tr, getDepth()).setStartVisible(false));
            add(new StageSprite(222, 160, 44, 44, tr.deepCopy(), getDepth()).setStartVisible(false));
            add(new StageSprite(342, 160, 44, 44, tr.deepCopy(), getDepth()).setStartVisible(false));
        }};
        balls = new ArrayList<StageSprite>() {{
            add(new StageSprite(104, 411, 44, 44, bt, getDepth()));
            add(new StageSprite(222, 411, 44, 44, bt.deepCopy(), getDepth()));
            add(new StageSprite(342, 411, 44, 44, bt.deepCopy(), getDepth()));
        }};

        fastButton = new UnseenButton(17, 491, 108, 71, getDepth());
        mediumButton = new UnseenButton(190, 491, 108, 71, getDepth());
        slowButton = new UnseenButton(362, 491, 108, 71, getDepth());

        for (StageSprite sprite : greenLights) {
            attachChild(sprite);
        }

        for (StageSprite sprite : balls) {
            attachChild(sprite);
        }

        attachAndRegisterTouch(fastButton);
        attachAndRegisterTouch(mediumButton);
        attachAndRegisterTouch(slowButton);

        super.initRoom();
    }


    @Override
    public boolean onAreaTouched(TouchEvent e, Scene.ITouchArea t, float tx, float ty) {
        // isScreenLocked rejects every touch while a ball is moving, because each animation locks
        // the screen when it starts and unlocks it only when the ball is back.
        if (!isLoaded() || isScreenLocked() || e.getPointerID() > 0) return false;
        if (e.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {
            if (fastButton.equals(t)) {
                lastTime = System.currentTimeMillis();
                fastButton.setSelected(true);
                playClickSound();
                return true;
            } else if (mediumButton.equals(t)) {
                lastTime = System.currentTimeMillis();
                mediumButton.setSelected(true);
                playClickSound();
                return true;
            } else if (slowButton.equals(t)) {
                lastTime = System.currentTimeMillis();
                slowButton.setSelected(true);
                playClickSound();
                return true;
            }
        }

        // Each button needs its own press duration to send the ball to the top
        if (e.isActionUp()) {
            // Fast needs a hold under 60 ms: 40 ms sends ball 0 to the top, while 60 ms or more
            // sends it only to the middle.
            if (fastButton.equals(t) && fastButton.isSelected()) {
                if (System.currentTimeMillis() - lastTime < 60) moveBallToTop(0);
                else moveBallToMid(0);
                // Selection is cleared only when the release lands on the same button; a release
                // elsewhere starts no animation and leaves the button selected.
                fastButton.setSelected(false);
            }
            if (mediumButton.equals(t) && mediumButton.isSelected()) {
                // Medium needs a hold strictly between 100 and 300 ms: 200 ms reaches the top, but
                // exactly 100 or 300 ms only reaches the middle.
                long time = System.currentTimeMillis() - lastTime;
                if (time > 100 && time < 300) moveBallToTop(1);
                else moveBallToMid(1);
                mediumButton.setSelected(false);
            }

            if (slowButton.equals(t) && slowButton.isSelected()) {
                // Slow needs a hold over 500 ms: 600 ms reaches the top, and exactly 500 ms only
                // reaches the middle.
                if (System.currentTimeMillis() - lastTime > 500) moveBallToTop(2);
                else moveBallToMid(2);
                slowButton.setSelected(false);
            }
        }
        return super.onAreaTouched(e, t, tx, ty);
    }


    /**
     * Moves the ball from 411 up to topBorder in 0.5 s and back in 0.5 s as one sequence. The lamp
     * is lit and the win checked at the top, before the return leg starts. The screen unlocks only
     * when the ball is back down, so no press can start another animation meanwhile.
     */
    private void moveBallToTop(final int index) {
        balls.get(index).registerEntityModifier(new SequenceEntityModifier(new MoveYModifier(0.5f,
                StagePosition.applyV(411), topBorder, new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
                lockScreen();
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                greenLights.get(index).setVisible(true);
                checkWinCondiotion();
            }
        }), new MoveYModifier(0.5f, topBorder,
                StagePosition.applyV(411), new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {

            }

            @Override
            public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                unlockScreen();
            }
        })));
    }


    /**
     * Same up-and-back shape as moveBallToTop but only to midBorder, 0.3 s each way, lighting
     * nothing; it just locks the screen for the 0.6 s round trip.
     */
    private void moveBallToMid(final int index) {
        balls.get(index).registerEntityModifier(new SequenceEntityModifier(new MoveYModifier(0.3f,
                StagePosition.applyV(411), midBorder, new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
                lockScreen();
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {

            }
        }), new MoveYModifier(0.3f, midBorder,
                StagePosition.applyV(411), new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {

            }

            @Override
            public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                unlockScreen();
            }
        })));
    }

    /**
     * A single hidden lamp keeps win false. This runs while the ball is still at the top, so after
     * the balls are hidden the return leg still plays out and unlocks the screen.
     */
    private void checkWinCondiotion() {

        boolean win = true;
        for (StageSprite sprite : greenLights) if (!sprite.isVisible()) win = false;
        if (win) {
            for (StageSprite sprite : balls) sprite.hide();
            for (StageSprite sprite : greenLights) sprite.hide();
            openDoors();
        }
    }

    @Override
    public void forceOpenDoors() {
        // Clears the balls and lamps as a win does, then lets the parent open the doors.
        for (StageSprite sprite : balls) sprite.setVisible(false);
        for (StageSprite sprite : greenLights) sprite.setVisible(false);
        super.forceOpenDoors();
    }
}
