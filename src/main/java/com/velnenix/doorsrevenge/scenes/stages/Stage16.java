/*
 * Runs a room where the player loads a ball into a gun and fires it at a rock; the key can be
 * taken only after the rock is hidden, and the selected key opens the doors. onAreaTouched walks
 * through the steps in order: take the ball from the takeBall area, put it in the gun
 * (isGunReady), then tap the gun again to arm it (isLoaded). The shot itself fires from
 * onSceneTouchEvent when the touch is released inside the gun area. While the ball is in flight,
 * isFired blocks this room's own area touches.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage16 extends TopRoom {

    private float xSpeed;
    private float ySpeed;
    private float gravitySpeed;
    private StageSprite ball;
    private UnseenButton gun;
    private UnseenButton target;
    private UnseenButton takeBall;
    private StageSprite rock;
    private StageSprite key;

    /**
     * True from the shot until the ball lands; area touches are blocked in between.
     */
    private boolean isFired;
    /**
     * The ball sits in the gun; cleared again when the shot lands.
     */
    private boolean isGunReady;
    private long startTime;
    /**
     * Set by a gun tap once the ball is in; used up or cleared by the next release in
     * onSceneTouchEvent.
     */
    private boolean isLoaded;

    public Stage16(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        isFired = false;
        isGunReady = false;
        startTime = 0;
        xSpeed = StagePosition.applyH(3.25f);
        ySpeed = StagePosition.applyH(-10);
        gravitySpeed = StagePosition.applyV(0.25f);

        key = new StageSprite(402, 374, 49, 92, getSkin("stage16/key.png", 64, 128), getDepth());
        rock = new StageSprite(342, 358, 138, 108, getSkin("stage16/rock.jpg", 256, 128), getDepth());
        ball = new StageSprite(0, 0, 25, 25, getSkin("stage16/ball.png", 32, 32), getDepth());
        ball.setVisible(false);
        gun = new UnseenButton(0, 321, 122, 158, getDepth());
        target = new UnseenButton(386, 389, 84, 76, getDepth());
        takeBall = new UnseenButton(198, 449, 178, 148, getDepth());

        attachAndRegisterTouch(gun);
        attachChild(target);
        attachAndRegisterTouch(ball);
        attachAndRegisterTouch(key);
        attachAndRegisterTouch(takeBall);
        attachChild(rock);


        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        super.onEnterFrame();
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea touchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // The room's own steps run only on action-down while no shot is in flight and the level is
        // still open; anything else falls through to the base room.
        if (touchEvent.isActionDown() && !isFired && !isLevelComplete && !Constants.IS_AD_DISPLAYED) {
            try {
                // The key stays untouchable until the shot has hidden the rock.
                if (key.equals(touchArea) && rock.isHide() && !isInventoryItem(key)) {
                    addItem(key);
                    return true;
                } else if (takeBall.equals(touchArea) && !isInventoryItem(ball) && !isGunReady) {
                    ball.setVisible(true);
                    ball.setSize(StagePosition.applyH(60), StagePosition.applyV(60));
                    addItem(ball);
                    return true;
                } else if (gun.equals(touchArea) && isSelectedItem(ball) && !isGunReady) {
                    isGunReady = true;
                    hideSelectedItem();
                    ball.setSize(StagePosition.applyH(25), StagePosition.applyV(25));
                    ball.setPosition(StagePosition.applyH(104), StagePosition.applyV(326));
                    playSuccessSound();
                    return true;
                } else if (gun.equals(touchArea) && isGunReady) {
                    startTime = System.currentTimeMillis();
                    isLoaded = true;
                    playClickSound();
                    return true;
                } else if ((leftDoor.equals(touchArea) || rightDoor.equals(touchArea)) && isSelectedItem(key)) {
                    openDoors();
                    playSuccessSound();
                    return true;
                }
            } catch (Exception e) {
            }
        }
        return super.onAreaTouched(touchEvent, touchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        // Skips all handling, including the base class, until isLoaded() passes.
        if (!isLoaded()) {
            return false;
        }
        if (pSceneTouchEvent.isActionUp()) {
            try {
                // Fires only when the release is inside the gun, the gun is armed and the rock
                // still stands; after landing, the hidden rock prevents a second shot.
                if (gun.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()) && isLoaded && !rock.isHide()) {
                    isFired = true;

                    ball.setVisible(true);

                    xSpeed = StagePosition.applyH(3.25f);
                    ySpeed = StagePosition.applyH(-10);
                    gravitySpeed = StagePosition.applyV(0.25f);

                    // The ball flies up to the top of the arc, then down onto the rock
                    ball.registerEntityModifier(new SequenceEntityModifier(
                            new MoveModifier(1, ball.getX(), StagePosition.applyH(230), ball.getY(), StagePosition.applyV(124)),
                            new MoveModifier(1, StagePosition.applyH(230), StagePosition.applyH(412), StagePosition.applyV(124), StagePosition.applyV(367), new IEntityModifier.IEntityModifierListener() {
                                @Override
                                public void onModifierStarted(IModifier<IEntity> iModifier, IEntity pItem) {

                                }

                                @Override
                                public void onModifierFinished(IModifier<IEntity> iModifier, IEntity pItem) {
                                    // On landing at (412, 367) the ball vanishes, the gun state
                                    // resets and the rock is hidden, which makes the key takeable.
                                    ball.setVisible(false);
                                    isFired = false;
                                    isGunReady = false;
                                    rock.hide();
                                }
                            })
                    ));
                    return true;
                }
            } catch (Exception e) {
            }
            // Any other release disarms the gun, so the player must tap it again before the next
            // try.
            isLoaded = false;
        }
        return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
    }
}
