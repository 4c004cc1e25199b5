/*
 * Runs a timed puzzle in which eight balls, scattered to fixed start points, must all be dragged
 * onto a central spot. A self-renewing one-second timer counts a tiled digit down from 5 to 0. On
 * the tick after 0, checkTheWon either hides the balls and opens the doors or sends every ball
 * back to its start point. onSceneTouchEvent moves the balls while the finger moves and uses each
 * ball's objData as a "being dragged" flag: empty when idle, "move" while following the finger.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.MyPointF;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage106 extends TopRoom {

    /**
     * The tile index of this tiled sprite is the digit shown, and updateTime uses it as the
     * countdown value.
     */
    private StageObject timer;
    private ArrayList<StageSprite> balls;
    private UnseenButton ballPlace;
    /**
     * Every ball that reaches the spot is snapped to this single point, so placed balls stack on
     * top of each other.
     */
    private MyPointF setPoint;
    /**
     * Entry i is the start point of ball i, and refreshBalls reads it by that index, so this list
     * needs at least as many entries as there are balls.
     */
    private ArrayList<MyPointF> positions;
    private TimerHandler timeHandler;

    public Stage106(GameScene scene) {
        super(scene);
    }

    protected void initRoom() {
        initSides();
        setPoint = new MyPointF(219, 284);
        ballPlace = new UnseenButton(202, 263, 73, 71, getDepth());
        positions = new ArrayList<MyPointF>(){{
            add(new MyPointF(23, 97));
            add(new MyPointF(23, 276));
            add(new MyPointF(23, 454));
            add(new MyPointF(218, 507));
            add(new MyPointF(411, 454));
            add(new MyPointF(411, 276));
            add(new MyPointF(411, 97));
            add(new MyPointF(217, 23));
        }};

        // The first ball uses the loaded region itself, and every other ball gets a deep copy of
        // it.
        final TextureRegion ball = getSkin("stage106/ball.png", 64, 64);

        balls = new ArrayList<StageSprite>() {{
            add(new StageSprite(0, 0, 42, 44, ball, getDepth()));
            add(new StageSprite(0, 0, 42, 44, ball.deepCopy(), getDepth()));
            add(new StageSprite(0, 0, 42, 44, ball.deepCopy(), getDepth()));
            add(new StageSprite(0, 0, 42, 44, ball.deepCopy(), getDepth()));
            add(new StageSprite(0, 0, 42, 44, ball.deepCopy(), getDepth()));
            add(new StageSprite(0, 0, 42, 44, ball.deepCopy(), getDepth()));
            add(new StageSprite(0, 0, 42, 44, ball.deepCopy(), getDepth()));
            add(new StageSprite(0, 0, 42, 44, ball.deepCopy(), getDepth()));
        }};

        timer = new StageObject(213, 114, 53, 54, getTiledSkin("stage106/numbers.png", 256, 128, 3, 2), 5, getDepth());

        // An empty objData marks a ball as not being dragged; the move handler sets it to "move".
        for (StageSprite item : balls) {
            item.setObjData("");
            attachAndRegisterTouch(item);
        }

        attachChild(ballPlace);
        attachChild(timer);

        // The countdown starts before the balls are placed on their start points.
        updateTime();
        refreshBalls();
        super.initRoom();
    }

    /**
     * Each one-second handler unregisters itself and registers the next one, so the loop keeps
     * ticking until isLevelComplete is true when the next handler would be created.
     */
    private void updateTime() {
        if (isLevelComplete)
            return;
        final TimerHandler timerHandler = new TimerHandler(1.0f, new ITimerCallback() {
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                // The digit steps down one per second and wraps from 0 back to 5: 5, 4, 3, 2, 1,
                // 0, check, 5. The win check therefore runs once every six seconds.
                int newTime = timer.getCurrentTileIndex() == 0 ? 5 : timer.getCurrentTileIndex() - 1;
                if (timer.getCurrentTileIndex() == 0) {
                    checkTheWon();
                }
                timer.setCurrentTileIndex(newTime);
                mainScene.unregisterUpdateHandler(pTimerHandler);
                updateTime();
            }
        });
        mainScene.registerUpdateHandler(timerHandler);
    }

    public boolean onSceneTouchEvent(final Scene scene, final org.anddev.andengine.input.touch.TouchEvent event) {

        if (!isLoaded()) return false;

        if (super.onSceneTouchEvent(scene, event))
            return true;


        if (event.isActionMove()) {
            for(int i = 0; i < balls.size(); i++) {
                // A ball follows the finger if the touch is inside it or if it is already flagged
                // as moving, so it keeps up with a fast drag. Sweeping across other balls picks
                // them up too, and they gather under the finger.
                if (balls.get(i).contains(event.getX(), event.getY()) || balls.get(i).getObjData().length() > 0) {
                    // The ball is centred on the touch point.
                    balls.get(i).setPosition(event.getX() - balls.get(i).getWidth() / 2,
                            event.getY() - balls.get(i).getHeight() / 2);
                    balls.get(i).setObjData("move");
                }
            }
        }

        if (event.isActionUp()) {

            for(int i = 0; i < balls.size(); i++) {
                // On release, any ball that overlaps the spot is snapped to setPoint, and all drag
                // flags are cleared.
                if (balls.get(i).collidesWith(ballPlace)) {
                    balls.get(i).setPosition(setPoint.x, setPoint.y);
                }
                balls.get(i).setObjData("");
            }
        }

        return false;
    }

    private void checkTheWon() {

        boolean isWin = true;

        // Overlapping balls are snapped into place, and clearing the flags drops any ball still
        // being dragged.
        for (int i = 0; i < balls.size(); i++) {
            if (!balls.get(i).collidesWith(ballPlace)) {
                isWin = false;
            } else {
                balls.get(i).setPosition(setPoint.x, setPoint.y);
            }
            balls.get(i).setObjData("");
        }

        if (isWin) {
            for (StageSprite item : balls) {
                item.hide();
            }
            openDoors();
            SoundsEnum.playSound(SoundsEnum.SUCCESS);
        } else {
            // On failure every ball goes back to its start point, including the ones already on
            // the spot.
            refreshBalls();
        }
    }

    private void refreshBalls() {
        for (int i = 0; i < balls.size(); i++) {
            balls.get(i).setPosition(positions.get(i).x, positions.get(i).y);
        }
    }
}
