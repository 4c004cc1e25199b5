/*
 * Runs a room with three draggable balls, each tied by two red laser lines to fixed points, and
 * three symbol tokens to be placed in matching hidden slots under the balls. A ball can be dragged
 * only away from its side and moves back when released. A token can be dropped into slot i only
 * while ball i is off its start spot. Each token's userData tracks its state: 1 loose, 2 in a
 * wrong slot, 3 in its matching slot. The doors open when all three reach state 3, and
 * onEnterFrame keeps the lasers on the moving balls.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import android.util.Log;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.MyPointF;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage54 extends TopRoom {

    /**
     * Index order matters: ball i starts on top of placeHolders.get(i), and onSceneTouchEvent
     * picks each ball's drag rule by its index.
     */
    private ArrayList<MagicBall> balls;
    private ArrayList<StageSprite> balls_items;
    private ArrayList<UnseenButton> placeHolders;

    private ArrayList<LaserLine> lines;

    /**
     * The ball being dragged, or null when none is; set by a down-touch on a ball and cleared on
     * any release.
     */
    private MagicBall currentBall;
    private float shiftX;
    private float shiftY;

    public Stage54(GameScene game) {
        super(game);
    }

    @Override
    protected void initRoom() {
        initSides();
        currentBall = null;
        shiftX = shiftY = 0;

        balls_items = new ArrayList<StageSprite>() {
            {
                // objData is the token's key, compared with a slot's data on placement: A matches
                // the slot under the red ball, B under the green one, C under the blue one.
                add(new StageSprite(334, 462, 80, 80, getSkin("stage54/circle_x.png", 128, 128), getDepth()).setObjData("A"));
                add(new StageSprite(210, 462, 80, 80, getSkin("stage54/circle_minus.png", 128, 128), getDepth()).setObjData("B"));
                add(new StageSprite(78, 462, 80, 80, getSkin("stage54/circle_l.png", 128, 128), getDepth()).setObjData("C"));
            }
        };

        final TextureRegion redballTexture = getSkin("stage54/ball_red.png", 128, 128);
        final TextureRegion greenballTexture = getSkin("stage54/ball_green.png", 128, 128);
        final TextureRegion blueballTexture = getSkin("stage54/ball_blue.png", 128, 128);

        balls = new ArrayList<MagicBall>() {
            {
                add(new MagicBall(26, 211, 81, 81, redballTexture, getDepth()));
                add(new MagicBall(199, 52, 81, 81, greenballTexture, getDepth()));
                add(new MagicBall(377, 211, 81, 80, blueballTexture, getDepth()));
            }
        };

        lines = new ArrayList<LaserLine>() {
            {
                // Only the first point is kept: updateLaser replaces the second end with the
                // ball's centre every frame, so 26, 211 is just the initial endpoint.
                add(new LaserLine(64, 404, 26, 211, balls.get(0), getDepth()));
                add(new LaserLine(64, 90, 26, 211, balls.get(0), getDepth()));

                add(new LaserLine(64, 90, 26, 211, balls.get(1), getDepth()));
                add(new LaserLine(418, 90, 26, 211, balls.get(1), getDepth()));

                add(new LaserLine(418, 90, 26, 211, balls.get(2), getDepth()));
                add(new LaserLine(418, 404, 26, 211, balls.get(2), getDepth()));
            }
        };

        placeHolders = new ArrayList<UnseenButton>() {
            {
                add(new UnseenButton(26, 211, 81, 81, getDepth(), "A"));
                add(new UnseenButton(199, 52, 81, 81, getDepth(), "B"));
                add(new UnseenButton(377, 211, 81, 81, getDepth(), "C"));
            }
        };

        for (StageSprite ball: balls_items) {
            // Every token starts in state 1, loose and ready to pick up.
            ball.setUserData("1");
            attachAndRegisterTouch(ball);
        }

        for (LaserLine line: lines) {
            line.setColor(1, 0, 0);
            line.setLineWidth(StagePosition.applyH(4));
            attachAndRegisterTouch(line);
        }

        for (MagicBall ball: balls) {
            ball.setZIndex(getDepth());
            attachAndRegisterTouch(ball);
        }

        for (UnseenButton unseenButton : placeHolders) {
            attachAndRegisterTouch(unseenButton);
        }

        // Sorting after the z indices are set makes the draw order follow them.
        mainScene.sortChildren();
        super.initRoom();
    }

    @Override
    public void onEnterFrame() {

        for (LaserLine line: lines) {
            line.updateLaser();
        }

        super.onEnterFrame();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (pSceneTouchEvent.isActionDown() && !isLevelComplete && !Constants.IS_AD_DISPLAYED) {
            for (StageSprite ball: balls_items) {
                if (ball.equals(pTouchArea) && !isInventoryItem(ball)) {
                    // A state 3 token matches neither branch, so it can never be picked up again.
                    if (ball.getUserData().equals("1")) {
                        addItem(ball);
                        return true;
                    } else if (ball.getUserData().equals("2")) {
                        // A wrong-slot token can be taken back only while no magic ball overlaps
                        // it, so its ball must be dragged off it first.
                        boolean onMagicBall = false;
                        for (MagicBall mBall: balls) {
                            if (mBall.collidesWith(ball)) {
                                onMagicBall = true;
                            }
                        }

                        if (!onMagicBall) {
                            addItem(ball);
                            return true;
                        }

                    }
                }
            }
            for (int i = 0; i < placeHolders.size(); i++) {
                // Slot i accepts the selected item only if ball i's top-left corner lies outside
                // the slot. Release sends the ball back over 0.25 s, so this holds only while the
                // ball is dragged or still returning.
                if (placeHolders.get(i).equals(pTouchArea) && getSelectedItem() != null && !placeHolders.get(i).contains(balls.get(i).getX(), balls.get(i).getY())) {
                    StageSprite ball = getSelectedItem();
                    hideSelectedItem();
                    ball.setVisible(true);
                    // Both the token and the dragged ball take the current depth before
                    // sortChildren below reorders the scene.
                    ball.setZIndex(getDepth());
                    if (currentBall != null) {
                        currentBall.setZIndex(getDepth());
                    }
                    Log.i(TAG, "DATA = DATA is " + ball.getObjData() + " == " + placeHolders.get(i).getData());
                    // Example: token B dropped into the slot with data B gets state 3 and the
                    // success sound; dropped into slot A it gets state 2 and a click.
                    if (ball.getObjData().equals(placeHolders.get(i).getData())) {
                        ball.setUserData("3");
                        playSuccessSound();
                    } else {
                        ball.setUserData("2");
                        playClickSound();
                    }

                    // The win check runs before the token is moved onto the slot, so a completing
                    // drop opens the doors at once.
                    checkTheWon();
                    ball.setPosition(placeHolders.get(i).getX(), placeHolders.get(i).getY());
                    mainScene.sortChildren();
                    return true;
                }
            }
            for (MagicBall ball: balls) {
                if (ball.equals(pTouchArea)) {
                    currentBall = ball;
                    shiftX = pSceneTouchEvent.getX() - ball.getX();
                    shiftY = pSceneTouchEvent.getY() - ball.getY();
                    playClickSound();
                    return true;
                }

            }
        }
        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    private void checkTheWon() {
        // Starts true and any token not in state 3 clears it, so all three must sit in their
        // matching slots.
        boolean win = true;
        for (StageSprite ball: balls_items) {
            Log.i(TAG, "DATA = " + ball.getUserData());
            if (!ball.getUserData().equals("3")) {
                win = false;
            }
        }

        if (win) {
            openDoors();
            playSuccessSound();
        }
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        if (!isLoaded())
            return false;

        if (pSceneTouchEvent.isActionMove()) {
            if (currentBall != null) {
                // each ball may only be dragged away from its own side of the room
                boolean canMove = false;
                // The index selects which single axis limit applies, and when it is met the ball
                // follows the finger on both axes. Ball 1, for instance, can slide sideways freely
                // as long as y minus shiftY exceeds applyV(52).
                int ballIndex = balls.indexOf(currentBall);
                if (ballIndex == 0 && pSceneTouchEvent.getX() - shiftX > StagePosition.applyH(26)) {
                    canMove = true;
                }
                if (ballIndex == 1 && pSceneTouchEvent.getY() - shiftY > StagePosition.applyV(52)) {
                    canMove = true;
                }
                if (ballIndex == 2 && pSceneTouchEvent.getX() - shiftX < StagePosition.applyH(377)) {
                    canMove = true;
                }
                if (canMove) {
                    currentBall.setPosition(pSceneTouchEvent.getX() - shiftX, pSceneTouchEvent.getY() - shiftY);
                }
            }
        }
        if (pSceneTouchEvent.isActionUp()) {
            if (currentBall != null) {
                // Each release starts a 0.25 s move back to the start position, so no ball stays
                // where it was dragged.
                currentBall.backToStartPosition();
            }
            currentBall = null;
        }
        return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
    }

    private class MagicBall extends StageSprite {

        /**
         * The constructor coordinates exactly as given, used as the target of backToStartPosition.
         */
        private MyPointF startPosition;

        private MagicBall(float pX, float pY, float width, float height, TextureRegion pTextureRegion, int zIndex) {
            super(pX, pY, width, height, pTextureRegion, zIndex);
            startPosition = new MyPointF(pX, pY);
        }

        public void backToStartPosition() {
            registerEntityModifier(new MoveModifier(0.25f, getX(), startPosition.x, getY(), startPosition.y, new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {

                }

                @Override
                public void onModifierFinished(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {

                }
            }));
        }
    }

    private class LaserLine extends Line {

        private StageSprite targetBall;

        private LaserLine(float pX1, float pY1, float pX2, float pY2, StageSprite ball, int zIndex) {
            // Endpoints are scaled with StagePosition before they reach Line.
            super(StagePosition.applyH(pX1), StagePosition.applyV(pY1), StagePosition.applyH(pX2), StagePosition.applyV(pY2));
            setZIndex(zIndex);
            targetBall = ball;
        }

        public void updateLaser() {
            // Keeps the first end fixed and moves the second to the target ball's centre: its
            // top-left corner plus half its width and height.
            setPosition(getX1(), getY1(), targetBall.getX() + targetBall.getWidth() / 2, targetBall.getY() + targetBall.getHeight() / 2);
        }
    }
}
