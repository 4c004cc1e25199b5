/*
 * Timing lock: a digit display advances once a second through 0 to 9, and the player must tap the
 * circles while it shows each digit of keyCode in turn. Each correct tap advances the circle tile
 * and currentStage; any wrong tap resets both to 0. The fourth correct tap hides the lock and
 * opens the doors.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage201 extends TopRoom {

    private static final String TAG = "Stage140";

    private StageObject digits;
    private StageObject circles;
    private TimerHandler timerHandler;

    /**
     * Digits to hit, in order. From 4 the display needs six ticks to reach 0, then five to reach
     * 5, then eight to reach 3.
     */
    private int[] keyCode = new int[]{4, 0, 5, 3};
    private int currentStage = 0;
    private boolean isWon = false;

    public Stage201(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        oldDoorX = 115;
        oldDoorY = 150;
        initSides();

        circles = new StageObject(138, 195, 208, 208, getTiledSkin("stage201/circles.png", 1024, 256, 4, 1), 0, getDepth());
        digits = new StageObject(205, 252, 79, 92, getTiledSkin("stage201/digits.png", 1024, 128, 10, 1), 0, getDepth());
        attachChild(digits);

        attachAndRegisterTouch(circles);

        // The timer is attached to the circles. reset() inside the callback re-arms it, so the
        // digit keeps advancing every second and 9 wraps to 0.
        circles.registerUpdateHandler(timerHandler = new TimerHandler(1.0f, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                int newTile = digits.getCurrentTileIndex() == 9 ? 0 : digits.getCurrentTileIndex() + 1;
                digits.setCurrentTileIndex(newTile);
                timerHandler.reset();
            }
        }));

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }
        try {
            boolean canPlay = pSceneTouchEvent.isActionDown() && !isLevelComplete && !Constants.IS_AD_DISPLAYED;
            if (canPlay && circles.equals(pTouchArea)) {

                // The <= 3 test keeps keyCode indexing in range after all four digits have been
                // hit.
                if (currentStage <= 3 && keyCode[currentStage] == digits.getCurrentTileIndex()) {

                    int newTile = circles.getCurrentTileIndex() + 1;
                    circles.setCurrentTileIndex(newTile);

                    if(currentStage == 3)
                        isWon = true;

                    currentStage++;
                    SoundsEnum.playSound(SoundsEnum.LAMP_ON);

                } else {
                    currentStage = 0;
                    circles.setCurrentTileIndex(0);
                    SoundsEnum.playSound(SoundsEnum.CLICK);
                }

                // Checked after either branch, but isWon is set only by the fourth correct tap,
                // together with the isLevelComplete guard.
                if(isWon && !isLevelComplete) {
                    circles.hide();
                    digits.hide();
                    openDoors();
                }

                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    @Override
    public void passLevel() {
        // Hides the lock when the level is passed another way, as a win does.
        super.passLevel();
        circles.hide();
        digits.hide();
    }
}
