/*
 * A lights puzzle. Nine lamps, each a two-tile sprite where tile 0 is off and tile 1 is on, switch
 * on when tapped, and the doors open once all nine are on. Tapping any lamp while six or more are
 * already on resets every lamp to off, unless the current frame saw Constants.ACC_Y below -6,
 * which lifts that cap.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage114 extends TopRoom {

    private ArrayList<StageObject> lights;

    /**
     * Recomputed every frame in onEnterFrame; it is true unless Constants.ACC_Y is below -6.
     */
    private boolean isMaxSix;




    public Stage114(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        isMaxSix = true;

        final TiledTextureRegion lightTexure = getTiledSkin("stage114/lights.png", 256, 128, 2, 1);
        lights = new ArrayList<StageObject>(){{
            add(new StageObject(26, 317, 80, 75, lightTexure, 0, getDepth()));
            // Each lamp after the first gets its own deep copy of the region, so changing one
            // lamp's tile leaves the others alone.
            add(new StageObject(26, 235, 80, 75, lightTexure.deepCopy(), 0, getDepth()));
            add(new StageObject(26, 154, 80, 75, lightTexure.deepCopy(), 0, getDepth()));
            add(new StageObject(115, 60, 80, 75, lightTexure.deepCopy(), 0, getDepth()));
            add(new StageObject(198, 60, 80, 75, lightTexure.deepCopy(), 0, getDepth()));
            add(new StageObject(285, 60, 80, 75, lightTexure.deepCopy(), 0, getDepth()));
            add(new StageObject(374, 154, 80, 75, lightTexure.deepCopy(), 0, getDepth()));
            add(new StageObject(374, 235, 80, 75, lightTexure.deepCopy(), 0, getDepth()));
            add(new StageObject(374, 317, 80, 75, lightTexure.deepCopy(), 0, getDepth()));
        }};

        for (StageObject light : lights) {
            attachAndRegisterTouch(light);
        }

        super.initRoom();
    }



    @Override
    public void onEnterFrame() {
        super.onEnterFrame();

        if (Constants.ACC_Y < -6) {
            isMaxSix = false;
        } else {
            isMaxSix = true;
        }
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) return true;

        if (pSceneTouchEvent.isActionDown()) {
            if (!Constants.IS_AD_DISPLAYED) {

                for (StageObject light : lights) {
                    if (light.equals(pTouchArea)) {
                        // With six lamps lit and ACC_Y at 0, a tap clears all nine and lights
                        // nothing; with ACC_Y at -7 the tapped lamp is lit instead. Tapping a lamp
                        // that is already on changes nothing but still runs the win check.
                        if (getTotalOn() >= 6 && isMaxSix) {
                            turnOffAllTheLights();
                        } else {
                            light.setCurrentTileIndex(1);
                            checkTheWin();
                        }
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                        return true;
                    }
                }

            }
        }
        return false;
    }

    /**
     * Counts the lamps on tile 1, giving 0 to 9.
     */
    private int getTotalOn() {
        int count = 0;
        for (StageObject light : lights) {
            if (light.getCurrentTileIndex() == 1) {
                count++;
            }
        }
        return count;
    }

    private void turnOffAllTheLights() {
        for (StageObject light : lights) {
            light.setCurrentTileIndex(0);
        }
    }

    /**
     * A win means no lamp remains on tile 0. With nine lamps, that is reached only by lighting the
     * seventh to ninth lamps while the cap is lifted.
     */
    private void checkTheWin() {
        boolean isWin = true;
        for (StageObject light : lights) {
            if (light.getCurrentTileIndex() == 0) {
                isWin = false;
            }
        }

        if (isWin){
            openDoors();
            SoundsEnum.playSound(SoundsEnum.SUCCESS);
        }

    }
}
