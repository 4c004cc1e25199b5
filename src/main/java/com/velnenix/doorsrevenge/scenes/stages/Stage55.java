/*
 * Runs a drag-and-drop puzzle in which seven labelled balls start stacked on one spot and must
 * each be dropped onto an invisible placeholder that carries the same label. The balls are linked
 * in pairs by BallLine segments, and onEnterFrame recomputes each segment's ends from the ball
 * centres every frame, so the segments follow any drag. onAreaTouched starts a drag by storing the
 * ball in currentBall and the finger offset in shiftX and shiftY. onSceneTouchEvent then moves
 * that ball and, on release, snaps it and calls checkTheWon. A win opens the doors and hides the
 * lines, and passLevel hides the lines and the balls.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageLine;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage55 extends TopRoom {

    /**
     * Seven invisible targets; the string on each is the ball label it accepts, compared with the
     * ball's object data in checkTheWon.
     */
    private ArrayList<UnseenButton> placeHolders;
    private ArrayList<StageSprite> balls;
    private ArrayList<BallLine> lines;

    /**
     * Ball being dragged by the first pointer, or null when no drag is running; shiftX and shiftY
     * hold the touch point minus the ball's top-left corner at the start of the drag.
     */
    private StageSprite currentBall;
    private float shiftX, shiftY;

    public Stage55(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        currentBall = null;
        shiftX = 0;
        shiftY = 0;

        placeHolders = new ArrayList<UnseenButton>(){{
            add(new UnseenButton(29, 144, 68, 68, getDepth(), "4"));
            add(new UnseenButton(29, 242, 68, 68, getDepth(), "1"));
            add(new UnseenButton(29, 339, 68, 68, getDepth(), "3"));
            add(new UnseenButton(204, 67, 68, 68, getDepth(), "3"));
            add(new UnseenButton(386, 144, 68, 68, getDepth(), "1"));
            add(new UnseenButton(386, 242, 68, 68, getDepth(), "4"));
            add(new UnseenButton(386, 339, 68, 68, getDepth(), "2"));
        }};

        final TextureRegion ballTexture = getSkin("stage55/ball.png", 128, 128);
        balls = new ArrayList<StageSprite>(){{
            int zIndex;
            TextureRegion texture;

            zIndex = getDepth();
            // Every ball starts at the same spot, so they lie stacked until dragged; their labels
            // (two each of 1, 3 and 4, one 2) are the same multiset as the placeholder labels.
            add(new StageSprite(206, 266, 68, 68, ballTexture, zIndex).setObjData("1"));
            // Every ball after the first gets its own deep copy of the region instead of sharing
            // ballTexture.
            texture = ballTexture.deepCopy();
            zIndex = getDepth();
            add(new StageSprite(206, 266, 68, 68, texture, zIndex).setObjData("4"));
            texture = ballTexture.deepCopy();
            zIndex = getDepth();
            add(new StageSprite(206, 266, 68, 68, texture, zIndex).setObjData("3"));
            texture = ballTexture.deepCopy();
            zIndex = getDepth();
            add(new StageSprite(206, 266, 68, 68, texture, zIndex).setObjData("2"));
            texture = ballTexture.deepCopy();
            zIndex = getDepth();
            add(new StageSprite(206, 266, 68, 68, texture, zIndex).setObjData("3"));
            texture = ballTexture.deepCopy();
            zIndex = getDepth();
            add(new StageSprite(206, 266, 68, 68, texture, zIndex).setObjData("4"));
            texture = ballTexture.deepCopy();
            zIndex = getDepth();
            add(new StageSprite(206, 266, 68, 68, texture, zIndex).setObjData("1"));
        }};

        // Edges between ball indices: ball 1 links to 0, 2, 4 and 5, ball 5 links to 1, 2, 4 and
        // 6, while balls 0 and 6 each hang on a single link.
        lines = new ArrayList<BallLine>(){{
            add(new BallLine(getDepth(), balls.get(0), balls.get(1)));
            add(new BallLine(getDepth(), balls.get(1), balls.get(2)));
            add(new BallLine(getDepth(), balls.get(1), balls.get(4)));
            add(new BallLine(getDepth(), balls.get(1), balls.get(5)));
            add(new BallLine(getDepth(), balls.get(2), balls.get(3)));
            add(new BallLine(getDepth(), balls.get(2), balls.get(5)));
            add(new BallLine(getDepth(), balls.get(3), balls.get(4)));
            add(new BallLine(getDepth(), balls.get(4), balls.get(5)));
            add(new BallLine(getDepth(), balls.get(5), balls.get(6)));
        }};

        for (UnseenButton btn : placeHolders){
            attachChild(btn);
        }

        for (BallLine line : lines){
            attachChild(line);
        }

        for (StageSprite ball : balls){
            // Balls take new depths after the lines got theirs, and sortChildren below applies
            // these z-indices to the scene.
            ball.setZIndex(getDepth());
            attachAndRegisterTouch(ball);
        }

        mainScene.sortChildren();
        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        // Re-anchoring every line each frame keeps the segments attached to the balls while they
        // are dragged or snapped.
        for (BallLine line : lines){
            line.updateLaser();
        }

        super.onEnterFrame();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // Only a press by the first pointer can start a drag; every other touch goes to super.
        if (pSceneTouchEvent.isActionDown() && pSceneTouchEvent.getPointerID() == 0){
            for(StageSprite ball : balls){
                if (ball.equals(pTouchArea)){
                    currentBall = ball;
                    // This offset keeps the grab point under the finger: a touch at x 250 on a
                    // ball whose left edge is at 206 gives shiftX 44, and a later move to x 300
                    // puts the ball at 256.
                    shiftX = pSceneTouchEvent.getX() - ball.getX();
                    shiftY = pSceneTouchEvent.getY() - ball.getY();
                    playClickSound();
                    return true;
                }
            }
        }
        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        // Before the room is loaded, touches are handled neither here nor by super.
        if (!isLoaded()){
            return false;
        }

        if (pSceneTouchEvent.isActionMove()){
            // Moves are ignored after the win or while an ad is shown, but currentBall stays set
            // until release.
            if (!isLevelComplete && !Constants.IS_AD_DISPLAYED && currentBall != null){
                currentBall.setPosition(pSceneTouchEvent.getX() - shiftX, pSceneTouchEvent.getY() - shiftY);
            }
        }
        if (pSceneTouchEvent.isActionUp()){
            if (currentBall != null && !isLevelComplete){
                // snap the dropped ball onto the place holder it overlaps
                for (UnseenButton btn : placeHolders){
                    // Each overlapping placeholder moves the ball onto its position and runs a win
                    // check, and later iterations test collision against the already snapped
                    // position.
                    if (btn.collidesWith(currentBall)){
                        currentBall.setPosition(btn.getX(), btn.getY());
                        checkTheWon();
                    }
                }
            }

            // Cleared on every release, even when nothing snapped, so the next drag needs a new
            // press on a ball.
            currentBall = null;
        }
        return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
    }

    private void checkTheWon(){
        // This counts holders that have at least one matching ball. The doors open only
        // when all seven holders match.
        int count = 0;
        for (UnseenButton btn : placeHolders){
            for (StageSprite ball : balls){
                if (btn.collidesWith(ball) && btn.getData().equals(ball.getObjData())){
                    count++;
                    // Stopping at the first match means two matching balls on one holder still add
                    // only one.
                    break;
                }
            }
        }

        if (count == 7){
            openDoors();
            playSuccessSound();
            for (BallLine line : lines){
                line.setVisible(false);
            }
        }
    }

    @Override
    public void passLevel() {
        super.passLevel();

        for(BallLine line : lines){
            line.setVisible(false);
        }

        // Along with the base-class level pass, the lines and every ball are hidden.
        for(StageSprite sprite : balls){
            sprite.hide();
        }
    }

    /**
     * A segment between the centres of two balls; it keeps references to the sprites rather than
     * coordinates, so updateLaser can follow them as they move.
     */
    private class BallLine extends StageLine {

        private StageSprite ball1;
        private StageSprite ball2;

        private BallLine(int zIndex, StageSprite ball1, StageSprite ball2){
            // Starts with zero coordinates; the updateLaser call at the end of the constructor
            // places it right away.
            super(0, 0, 0, 0, zIndex);
            this.ball1 = ball1;
            this.ball2 = ball2;
            setLineWidth(StagePosition.applyH(4));
            setColor(1, 0.3f, 0.1f);
            updateLaser();
        }

        public void updateLaser(){
            // Each end is the ball's left edge plus half its width and its top edge plus half its
            // height; a ball at 206, 266 sized 68 by 68 gives an end at 240, 300.
            setPosition(ball1.getX() + ball1.getWidth() / 2f,
                    ball1.getY() + ball1.getHeight() / 2f,
                    ball2.getX() + ball2.getWidth() / 2f,
                    ball2.getY() + ball2.getHeight() / 2f);
        }
    }
}
