/*
 * Runs a tilt-and-tap ball puzzle on a three-by-five grid of points, where each point lets its
 * ball move one way only, to a fixed neighbour. initRoom lists the fifteen points row by row and
 * creates one ball per filled point, storing that point in the ball's user data. onEnterFrame
 * turns accelerometer readings into localDirection every frame. onAreaTouched moves a tapped ball
 * only when its point's direction matches that tilt and the neighbour is empty. A ball that
 * reaches the exit point loses its user data and is hidden, and checkTheWin opens the doors once
 * no ball has user data left.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.MyPointF;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage148 extends TopRoom {
    private ArrayList<StageSprite> balls;
    /**
     * Indexed grid cells; each cell's neighbourIndex points into this list, so the order of the
     * additions must stay as written.
     */
    private ArrayList<MatrixPoint> points;
    /**
     * Last recognised tilt direction; it starts as DOWN and keeps its value while the device is in
     * none of the tilt bands.
     */
    private int localDirection;

    public Stage148(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        localDirection = MatrixPoint.DOWN;

        points = new ArrayList<MatrixPoint>() {
            {
                //line #1
                add(new MatrixPoint(new MyPointF(160, 170), true, MatrixPoint.RIGHT, 1));
                add(new MatrixPoint(new MyPointF(214, 170), true, MatrixPoint.DOWN, 4));
                add(new MatrixPoint(new MyPointF(264, 170), true, MatrixPoint.LEFT, 1));

                //line #2
                add(new MatrixPoint(new MyPointF(160, 221), true, MatrixPoint.DOWN, 6));
                add(new MatrixPoint(new MyPointF(214, 221), true, MatrixPoint.DOWN, 7));
                add(new MatrixPoint(new MyPointF(264, 221), true, MatrixPoint.UP, 2));

                //line #3, the middle point is the exit hole (direction -1)
                add(new MatrixPoint(new MyPointF(160, 274), true, MatrixPoint.RIGHT, 7));
                // This cell starts empty and is never marked filled, so it can take any number of
                // balls; cells 4, 6 and 10 all lead here.
                add(new MatrixPoint(new MyPointF(214, 274), false, -1, 7));
                add(new MatrixPoint(new MyPointF(264, 274), true, MatrixPoint.UP, 5));

                //line #4
                add(new MatrixPoint(new MyPointF(160, 326), true, MatrixPoint.UP, 6));
                add(new MatrixPoint(new MyPointF(214, 326), true, MatrixPoint.UP, 7));
                add(new MatrixPoint(new MyPointF(264, 326), true, MatrixPoint.LEFT, 10));

                //line #5
                add(new MatrixPoint(new MyPointF(160, 379), true, MatrixPoint.UP, 9));
                // Starts empty, so no ball is created for this cell.
                add(new MatrixPoint(new MyPointF(214, 379), false, MatrixPoint.UP, 10));
                add(new MatrixPoint(new MyPointF(264, 379), true, MatrixPoint.UP, 11));
            }
        };

        TextureRegion ballTexture = getSkin("stage148/sphere.png", 64, 64);
        balls = new ArrayList<StageSprite>();
        for (int i = 0; i < points.size(); i++) {
            MatrixPoint point = points.get(i);
            if (point.isFilled()) {
                // Each ball gets its own copy of the texture region and starts at its cell's
                // position.
                StageSprite ball = new StageSprite(0, 0, 50, 50, ballTexture.deepCopy(), getDepth());
                ball.setPosition(point.getPosition().x, point.getPosition().y);
                // The cell a ball sits on is kept as its user data; null later marks a ball that
                // has dropped into the exit.
                ball.setUserData(point);
                balls.add(ball);
            }
        }

        for (StageSprite ball : balls) {
            attachAndRegisterTouch(ball);
        }

        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        super.onEnterFrame();

        // The bands are checked in order and leave gaps: for example, ACC_Y of 4 matches none of
        // them, so localDirection stays unchanged. RIGHT and LEFT also need ACC_Y near zero, with
        // ACC_X below -6 or above 6 respectively.
        if (Constants.ACC_Y > 6) {
            localDirection = MatrixPoint.UP;
        } else if (Constants.ACC_Y < 3 && Constants.ACC_Y > -3 && Constants.ACC_X < -6) {
            localDirection = MatrixPoint.RIGHT;
        } else if (Constants.ACC_Y < -7) {
            localDirection = MatrixPoint.DOWN;
        } else if (Constants.ACC_Y < 2 && Constants.ACC_Y > -2 && Constants.ACC_X > 6) {
            localDirection = MatrixPoint.LEFT;
        }
    }

    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final Scene.ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) return true;

        if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
            for (StageSprite ball : balls) {
                // Balls already dropped into the exit have null user data and are hidden, so taps
                // on them fall through to the final return false.
                if (ball.equals(pTouchArea) && ball.isVisible() && ball.getUserData() != null) {
                    MatrixPoint current = (MatrixPoint) ball.getUserData();
                    MatrixPoint next = points.get(current.getNeighbourIndex());
                    // A move into an occupied cell still consumes the touch, without any sound.
                    if (next.isFilled()) {
                        return true;
                    }
                    // The ball moves only when the tilt matches its cell's direction; a mismatch
                    // still returns true below.
                    if (current.getDirection() == localDirection) {
                        ball.registerEntityModifier(new MoveModifier(0.2f, ball.getX(), next.getPosition().x, ball.getY(), next.getPosition().y, new IEntityModifier.IEntityModifierListener() {
                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                            }

                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                // This runs after the user data has been updated below, so only a
                                // ball that went into the exit is hidden when its slide ends.
                                if (pItem.getUserData() == null) {
                                    pItem.setVisible(false);
                                }
                            }
                        }));


                        // A move into the exit frees the current cell but leaves the exit empty.
                        // For example, with ACC_Y below -7 the tilt is DOWN, and tapping the ball
                        // on cell 4 (DOWN, neighbour 7) slides it to (214, 274), clears cell 4 and
                        // drops its user data.
                        if (next.getDirection() == -1) {
                            current.setFilled(false);
                            ball.setUserData(null);
                        } else {
                            current.setFilled(false);
                            next.setFilled(true);
                            ball.setUserData(next);
                        }
                        // The win check runs after every successful move, including a plain shift
                        // between two cells.
                        checkTheWin();
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                    }

                    return true;
                }
            }
        }

        return false;
    }

    private void checkTheWin() {
        boolean isLevelComplete = true;
        for (StageSprite ball : balls) {
            // Any ball still on a cell keeps the doors closed, so all thirteen balls must pass
            // through the exit.
            if (ball.getUserData() != null) {
                isLevelComplete = false;
            }
        }


        if (isLevelComplete) {
            openDoors();
            SoundsEnum.playSound(SoundsEnum.SUCCESS);
        }
    }

    @Override
    public void passLevel() {
        super.passLevel();
        for (StageSprite ball : balls) {
            // Hides every ball, including those still on cells; the cells' filled flags are left
            // as they are.
            ball.hide();
        }
    }

    /**
     * Grid cell holding its position in scene units, whether a ball sits on it, the single
     * direction a ball here may move in and the index of the cell it moves to.
     */
    private class MatrixPoint {

        public static final int UP = 0;
        public static final int LEFT = 1;
        public static final int RIGHT = 2;
        public static final int DOWN = 3;

        private MyPointF position;
        private boolean isFilled;
        private int direction;
        private int neighbourIndex;

        private MatrixPoint(MyPointF position, boolean isFilled, int direction, int neighbourIndex) {
            this.position = position;
            this.isFilled = isFilled;
            this.direction = direction;
            this.neighbourIndex = neighbourIndex;
        }

        public MyPointF getPosition() {
            return position;
        }

        public boolean isFilled() {
            return isFilled;
        }

        public int getDirection() {
            return direction;
        }

        public int getNeighbourIndex() {
            return neighbourIndex;
        }

        public void setFilled(boolean filled) {
            isFilled = filled;
        }
    }
}
