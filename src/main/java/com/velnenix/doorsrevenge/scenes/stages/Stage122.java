/*
 * Four hidden lights form a tilt puzzle. A tap on a light's spot switches it on only while the
 * accelerometer readings kept in Constants pass the tilt test set for that light's list index.
 * Each switch-on runs the win check, which opens the doors once all four are visible. Lit lights
 * stay lit, so the lights can be found in any order.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import android.util.Log;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage122 extends TopRoom {

    /**
     * List order matters, because index 0 to 3 picks which tilt test in onAreaTouched applies to
     * that light.
     */
    private ArrayList<StageSprite> lights;

    public Stage122(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();

        lights = new ArrayList<StageSprite>() {{
            add(new StageSprite(207f, 460f, 64, 64, getSkin("stage122/Down_lighten.png", 64, 64), getDepth()));
            add(new StageSprite(57f, 240f, 64, 64, getSkin("stage122/Lighten.png", 64, 64), getDepth()));
            add(new StageSprite(207f, 31f, 64, 64, getSkin("stage122/Lighten.png", 64, 64), getDepth()));
            add(new StageSprite(353f, 240f, 64, 64, getSkin("stage122/Lighten.png", 64, 64), getDepth()));

        }};

        // Lights start hidden yet stay registered as touch areas, so the player taps the spot
        // where an unlit light sits.
        for (int i = 0; i < lights.size(); i++) {
            lights.get(i).setVisible(false);
            attachAndRegisterTouch(lights.get(i));
        }
        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        super.onEnterFrame();
        // Writes the three accelerometer values to the log on every onEnterFrame call.
        Log.i(TAG, "X = " + Constants.ACC_X + "  Y = " + Constants.ACC_Y + "  Z = " + Constants.ACC_Z);
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }

        if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {

            // Each light only switches on when the device is tilted towards it
            for (int i = 0; i < lights.size(); i++) {
                // Example: with ACC_Y at 6, a tap on light 0 passes its test because 6 > 5. Light
                // 3 instead needs ACC_X above 5 with ACC_Y strictly between -2 and 2.
                if (lights.get(i).equals(pTouchArea) && !lights.get(i).isVisible() && (
                        (i == 0 && Constants.ACC_Y > 5) ||
                                (i == 1 && Constants.ACC_Y < 3 && Constants.ACC_Y > -3 && Constants.ACC_X < -5) ||
                                (i == 2 && Constants.ACC_Y < -6) ||
                                (i == 3 && Constants.ACC_Y < 2 && Constants.ACC_Y > -2 && Constants.ACC_X > 5) )) {

                    lights.get(i).setVisible(true);
                    checkTheWin();
                    SoundsEnum.playSound(SoundsEnum.CLICK);
                }
            }


        }
        return false;
    }

    /**
     * Opens the doors and plays the success sound only when no light in the list is still hidden.
     */
    private void checkTheWin() {
        boolean isWin = true;
        for (int i = 0; i < lights.size(); i++) {
            if (!lights.get(i).isVisible()) {
                isWin = false;
            }
        }
        if (isWin) {
            openDoors();
            SoundsEnum.playSound(SoundsEnum.SUCCESS);
        }
    }
}
