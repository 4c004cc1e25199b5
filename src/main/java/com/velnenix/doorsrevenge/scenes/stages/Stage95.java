/*
 * Enters a numeric code by dragging one circle down a vertical track and letting go. While held,
 * the circle follows the finger only strictly between topBorder and bottomBorder. Each release
 * turns the circle's height into a digit, appends it to clickedData and animates the circle back
 * to the top. The doors open once the collected digits contain "73695" anywhere.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import android.util.Log;

import com.velnenix.doorsrevenge.objects.StageCircle;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;

import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage95 extends TopRoom {

    /**
     * Lower limit of the track in scaled stage coordinates; a move that would put the circle on or
     * past it is ignored.
     */
    private float bottomBorder;
    private int[] answers;
    private StageCircle niceTry;
    private float topBorder;
    private boolean isItemClicked;
    private float shiftY;
    private String code;
    /**
     * All digits entered so far, never trimmed, so wrong digits entered before the code do not
     * block it.
     */
    private String clickedData;

    public Stage95(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        clickedData = "";
        code = "73695";
        answers = new int[]{1, 1, 2, 3, 4, 5, 6, 7, 8, 9};
        isItemClicked = false;
        shiftY = 0;
        topBorder = StagePosition.applyV(72);
        bottomBorder   = StagePosition.applyV(342);
        niceTry = new StageCircle(0, 72, 84, 84, getSkin("stage95/circle.png", 128, 128), getDepth());

        attachAndRegisterTouch(niceTry);
        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED && niceTry.equals(pTouchArea)) {
            isItemClicked = true;
            // Keeps the vertical offset between finger and circle so the circle does not jump to
            // the finger.
            shiftY = pSceneTouchEvent.getY() - niceTry.getY();
            playClickSound();
            return true;
        }
        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        if (!isLoaded()) {
            return false;
        }
        if (pSceneTouchEvent.isActionMove() && isItemClicked && pSceneTouchEvent.getY() - shiftY > topBorder && pSceneTouchEvent.getY()  - shiftY < bottomBorder)
            niceTry.setPosition(niceTry.getX(), pSceneTouchEvent.getY() - shiftY);
        if (pSceneTouchEvent.isActionUp()) {
            if (isItemClicked) {
                // The track is split into 9 steps; the step reached gives the entered digit
                final float pt = (bottomBorder - topBorder) / 9;
                // Example: with pt as one ninth of the track, a circle 2.5 steps below topBorder
                // gives ceil(2.5) = 3, and a circle exactly at topBorder gives 0.
                Integer ans = (int) Math.ceil((niceTry.getY() - topBorder) / pt);
                clickedData += ans.toString();
                Log.i(TAG, "DATA: " + clickedData + "  " + ans);
                niceTry.registerEntityModifier(new MoveYModifier(0.25f, niceTry.getY(), topBorder));
                // Uses contains rather than equals, so the code may close a longer sequence such
                // as "1173695".
                if (clickedData.contains(code)) {
                    openDoors();
                    playClickSound();
                }
            }
            isItemClicked = false;
        }
        return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
    }
}
