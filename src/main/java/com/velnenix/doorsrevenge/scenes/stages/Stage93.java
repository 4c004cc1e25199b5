/*
 * Runs a drag puzzle in which nine coloured circles must be gathered into one chain and dropped on
 * a hidden target. A touch-down on a circle in onAreaTouched starts the chain. On each move,
 * onSceneTouchEvent drags every chained circle together. It also adds the first unchained circle
 * that overlaps the chain's last one, if that circle's colour tag is the one the last circle asks
 * for; on a mismatch, backToPos sends all circles home. On release, the doors open only when all
 * circles are chained and the first one overlaps ballsPlace.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageCircle;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.MyPointF;

import java.util.ArrayList;

import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage93 extends TopRoom {

    /**
     * All nine circles in fixed order. Colour tags cycle R, G, B, and each circle's nextData names
     * the colour that comes after its own in that cycle.
     */
    private ArrayList<ImprovedCircle> balls;
    private UnseenButton ballsPlace;
    /**
     * Tail of the current chain. Null means no drag is in progress, which onAreaTouched requires
     * before it starts a new chain.
     */
    private ImprovedCircle lastBall;
    /**
     * Circles chained in the current drag, with the grabbed circle first; backToPos replaces this
     * with an empty list.
     */
    private ArrayList<ImprovedCircle> movedBalls;
    /**
     * Offset from the finger to the grabbed circle's position, applied to every chained circle
     * while dragging.
     */
    private float shiftX;
    private float shiftY;

    public Stage93(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        Constants.isPreludeDismiss = true;
        lastBall = null;
        shiftX = 0;
        shiftY = 0;
        final TextureRegion red = getSkin("stage93/red.png", 128, 128);
        final TextureRegion green = getSkin("stage93/green.png", 128, 128);
        final TextureRegion blue = getSkin("stage93/blue.png", 128, 128);

        movedBalls = new ArrayList<>();

        // Example chain: after a red circle is grabbed, the chain accepts a green one (R asks for
        // G), then a blue one (G asks for B), then red again, so a full chain runs R, G, B three
        // times over.
        balls = new ArrayList<ImprovedCircle>(){{
            add(new ImprovedCircle(386, 236, 80, 80, red, getDepth(), "R", "G"));
            add(new ImprovedCircle(400, 0, 80, 80, green, getDepth(), "G", "B"));
            add(new ImprovedCircle(92, 5, 80, 80, blue, getDepth(), "B", "R"));
            // Every circle after the first of each colour gets its own deep copy of the texture
            // region instead of sharing one.
            add(new ImprovedCircle(23, 134, 80, 80, red.deepCopy(), getDepth(), "R", "G"));
            add(new ImprovedCircle(12, 461, 80, 80, green.deepCopy(), getDepth(), "G", "B"));
            add(new ImprovedCircle(215, 134, 80, 80, blue.deepCopy(), getDepth(), "B", "R"));
            add(new ImprovedCircle(180, 286, 80, 80, red.deepCopy(), getDepth(), "R", "G"));
            add(new ImprovedCircle(375, 461, 80, 80, green.deepCopy(), getDepth(), "G", "B"));
            add(new ImprovedCircle(189, 432, 80, 80, blue.deepCopy(), getDepth(), "B", "R"));
        }};

        // Invisible drop zone; on release, the first chained circle must overlap it.
        ballsPlace = new UnseenButton(0, 207, 109, 115, getDepth());

        for (StageCircle ball : balls) {
            attachAndRegisterTouch(ball);
        }
        attachAndRegisterTouch(ballsPlace);
        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // Down touches are ignored once the level is complete or while an ad is shown.
        if (pSceneTouchEvent.isActionDown() && !isLevelComplete && !Constants.IS_AD_DISPLAYED) {
            if (lastBall == null) {
                for (ImprovedCircle ball : balls) {
                    // A new chain starts only on a circle; any other touch area falls through to
                    // the base room handler.
                    if (ball.equals(pTouchArea)) {
                        lastBall = ball;
                        shiftX = pSceneTouchEvent.getX() - ball.getX();
                        shiftY = pSceneTouchEvent.getY() - ball.getY();
                        movedBalls.add(lastBall);
                        return true;
                    }
                }
            }
        }
        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    /**
     * Starts a 0.25 s move for each circle from its current spot to the position it was built at,
     * and empties the chain; the callers clear lastBall.
     */
    private void backToPos() {
        movedBalls = new ArrayList<>();
        for (ImprovedCircle ball : balls) {
            ball.registerEntityModifier(new MoveModifier(0.25f, ball.getX(), ball.getStartPos().x, ball.getY(), ball.getStartPos().y));
        }
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        if (!isLoaded()) {
            return false;
        }
        try {
            if (pSceneTouchEvent.isActionMove() && !isLevelComplete) {
                if (lastBall != null) {
                    // Chain the next ball only if its color follows the last one; otherwise reset all
                    for (ImprovedCircle ball : balls) {
                        // Because of the break below, only the first unchained circle found
                        // overlapping the tail is considered; chained circles are skipped because
                        // they sit stacked under the finger.
                        if (!movedBalls.contains(ball) && ball.collidesWith(lastBall)) {
                            if (lastBall.getNextData().equals(ball.getMyData())) {
                                lastBall = ball;
                                movedBalls.add(ball);
                            } else {
                                // A mismatch, such as a red tail touching a blue circle, ends the
                                // drag at once and returns before the positions below are updated.
                                lastBall = null;
                                backToPos();
                                return true;
                            }
                            break;
                        }
                    }
                }
                // Every chained circle gets the same position, so the chain is drawn as one stack
                // following the finger.
                for (StageCircle ball : movedBalls) {
                    ball.setPosition(pSceneTouchEvent.getX() - shiftX, pSceneTouchEvent.getY() - shiftY);
                }
            }
            if (pSceneTouchEvent.isActionUp()) {
                if (movedBalls.size() > 0) {
                    // All nine circles must be chained; a shorter chain is sent back even if it is
                    // dropped on the zone.
                    if (movedBalls.size() == balls.size()) {
                        if (ballsPlace.collidesWith(movedBalls.get(0))) {
                            for (StageCircle ball : balls) {
                                // Snaps every circle onto one spot in the drop zone. Clearing the
                                // chain afterwards means later releases skip this whole block.
                                ball.setPosition(StagePosition.applyH(12), StagePosition.applyV(229));
                            }
                            openDoors();
                            playSuccessSound();
                            movedBalls = new ArrayList<>();
                        } else {
                            backToPos();
                        }
                    } else {
                        backToPos();
                    }
                }
                // Cleared on every release so the next touch-down can start a fresh chain.
                lastBall = null;
            }
        } catch (Exception e) {
        }
        return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
    }

    @Override
    public void passLevel() {
        super.passLevel();
        for (StageSprite ball : balls) {
            ball.hide();
        }
        for (StageSprite ball : movedBalls) {
            ball.hide();
        }
    }

    /**
     * A circle carrying its own colour tag, the tag of the colour allowed to follow it, and the
     * position it was created at.
     */
    private class ImprovedCircle extends StageCircle {
        private String myData;
        private String nextData;
        private MyPointF startPos;

        private ImprovedCircle(float pX, float pY, float pWidth, float pHeight, TextureRegion textureRegion, int depth, String myData, String nextData) {
            super(pX, pY, pWidth, pHeight, textureRegion, depth);
            this.myData = myData;
            this.nextData = nextData;
            // Stores the constructor coordinates that backToPos animates back to.
            startPos = new MyPointF(pX, pY);
        }

        public ImprovedCircle setMyData(String myData) {
            this.myData = myData;
            return this;
        }

        public ImprovedCircle setNextData(String nextData) {
            this.nextData = nextData;
            return this;
        }

        public String getNextData() {
            return nextData;
        }

        public MyPointF getStartPos() {
            return startPos;
        }

        public String getMyData() {
            return myData;
        }
    }

}
