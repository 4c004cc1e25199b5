/*
 * Runs a maze puzzle in which a ball hops between 18 fixed waypoints, driven by swipes that start
 * on the ball. A press on the ball, handled in onAreaTouched, records the start point and arms a
 * swipe. The next drag far enough in one direction, handled in onSceneTouchEvent, picks that
 * direction's neighbour of the current waypoint. moveBallTo then animates the ball there. The
 * isAction flag blocks new swipes while the ball is moving, and arriving at waypoint 17 hides the
 * maze and ball and opens the doors.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.MyPointF;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage18 extends TopRoom {
    private StageSprite lab;
    /**
     * Each entry holds the screen point of a waypoint plus four indexes into this same list: its
     * neighbours to the left, top, right and bottom, in constructor order. An index equal to the
     * entry's own position means that direction is closed. For example, entry 0 at (69, 93) has
     * left 0, top 0, right 1 and bottom 14. Swiping right from it goes to (209, 93), swiping down
     * goes to (68.2, 371.3), and swiping left or up does nothing.
     */
    private ArrayList<BallPoint> placeHolders;
    private StageSprite mainBall;
    private float startX, startY;
    /**
     * Index into placeHolders of the waypoint the ball is at or moving to. It is updated before
     * the animation starts.
     */
    private int posIndex;
    /**
     * isStartSlide is true from a press on the ball until the first step or the release. isAction
     * is true while the move animation runs.
     */
    boolean isStartSlide, isAction;

    public Stage18 (GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        startX = startY = 0;
        this.posIndex = 0;
        isStartSlide = isAction = false;

        lab = new StageSprite(64, 86, 352, 352, getSkin("stage18/labirinth.jpg", 512, 512), getDepth());
        // The ball starts beside waypoint 0 (69, 93), which matches posIndex 0.
        mainBall = new StageSprite(70, 93, 65, 59, getSkin("stage18/sphere.png", 128, 64), getDepth());

        placeHolders = new ArrayList<BallPoint>() {
            {
                add(new BallPoint(69, 93, 0, 0, 1, 14));
                add(new BallPoint(209, 93, 0, 1, 1, 8));
                add(new BallPoint(285, 97, 2, 2, 3, 16));
                add(new BallPoint(344, 97, 2, 3, 3, 6));
                add(new BallPoint(68, 168.5f, 4, 0, 6, 14));
                add(new BallPoint(133, 168.5f, 4, 5, 6, 11));
                add(new BallPoint(344, 168.5f, 4, 3, 6, 6));
                add(new BallPoint(133, 233.5f, 7, 5, 9, 11));
                add(new BallPoint(208, 233.5f, 7, 1, 9, 8));
                add(new BallPoint(346.5f, 233.5f, 7, 9, 9, 13));
                add(new BallPoint(68, 301, 10, 0, 13, 14));
                add(new BallPoint(133, 301, 10, 5, 13, 11));
                add(new BallPoint(207, 301, 10, 12, 13, 15));
                add(new BallPoint(348, 301, 10, 9, 13, 13));
                add(new BallPoint(68.2f, 371.3f, 14, 0, 15, 14));
                add(new BallPoint(207.3f, 371.3f, 14, 12, 15, 15));
                add(new BallPoint(285.3f, 371.3f, 16, 2, 17, 16));
                // The exit waypoint points to itself in all four directions, so once the ball is
                // here no swipe can move it.
                add(new BallPoint(346.4f, 371.3f, 17, 17, 17, 17));
            }
        };

        attachChild(lab);
        attachAndRegisterTouch(mainBall);
        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float areaTouchX, float areaTouchY) {
        // Only a press can arm a swipe. It is ignored while the ball is moving, after the level is
        // complete and while an ad is shown.
        if(pSceneTouchEvent.isActionDown() && !isAction && !isLevelComplete && !Constants.IS_AD_DISPLAYED) {
            try {
                if(mainBall.equals(pTouchArea)) {
                    startX = pSceneTouchEvent.getX();
                    startY = pSceneTouchEvent.getY();

                    isStartSlide = true;
                    return true;
                }
            }catch(Exception ex){}

        }
       // Touches that did not arm a swipe go to the base room's handling.
       return super.onAreaTouched(pSceneTouchEvent, pTouchArea, areaTouchX, areaTouchY);
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        if(!isLoaded())
            return false;
        if(pSceneTouchEvent.isActionMove() && !isAction && isStartSlide) {
            try {
                // The finger must travel 70 scaled units from the touch-down point. Horizontal is
                // tested before vertical, so a diagonal drag past both limits goes sideways. Each
                // step ends the swipe, so the next step needs a new press on the ball.
                if (pSceneTouchEvent.getX() - startX > StagePosition.applyH(70)) {
                    moveBallTo(placeHolders.get(posIndex).getRight());
                    return true;
                } else if(pSceneTouchEvent.getX() - startX < StagePosition.applyH(70) * -1) {
                    moveBallTo(placeHolders.get(posIndex).getLeft());
                    return true;
                } else if(pSceneTouchEvent.getY() - startY > StagePosition.applyV(70)) {
                    moveBallTo(placeHolders.get(posIndex).getBottom());
                    return true;
                } else if(pSceneTouchEvent.getY() - startY < StagePosition.applyV(70) * -1) {
                    moveBallTo(placeHolders.get(posIndex).getTop());
                    return true;
                }
            } catch(Exception e) {}
        }

        // Releasing disarms the swipe, so a later drag without a new press on the ball does
        // nothing.
        if(pSceneTouchEvent.isActionUp())
            isStartSlide = false;

        return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
    }

    /**
     * Ends the current swipe even when the chosen direction is closed. In that case the target
     * equals posIndex, so the method returns with no animation. For example, swiping right at
     * waypoint 3 returns right = 3.
     */
    private void moveBallTo(int index) {
        isStartSlide = false;
        if(index == posIndex)
            return;
        else
            this.posIndex = index;

        // Slides the ball over 0.5 s from where it is now to the target waypoint's stored
        // coordinates.
        mainBall.registerEntityModifier(new MoveModifier(0.5f, mainBall.getX(), placeHolders.get(posIndex).x,
                mainBall.getY(), placeHolders.get(posIndex).y, new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
                isAction = true;
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                isAction = false;

                // Index 17 is the exit waypoint, the only one that finishes the stage.
                if(posIndex == 17) {
                    lab.hide();
                    mainBall.hide();
                    openDoors();
                    playSuccessSound();
                }
            }
        }));
    }

    /**
     * Hides the maze and ball when the level is passed through the base room rather than solved.
     */
    @Override
    public void passLevel() {
        super.passLevel();
        lab.hide();
        mainBall.hide();
    }

    /**
     * A waypoint with the list indexes of its four neighbours.
     */
    private class BallPoint extends MyPointF {
        private int left, top, right, bottom;

        private BallPoint(float pX, float pY, int left, int top, int right, int bottom) {
            super(pX, pY);
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        public int getLeft() {
            return left;
        }

        public int getTop() {
            return top;
        }

        public int getRight() {
            return right;
        }

        public int getBottom() {
            return bottom;
        }
    }

}
