/*
 * Runs a fill-the-flasks puzzle: holding a flask fills its water sprite on each frame while
 * released flasks slowly drain, and the doors open once all four water levels reach their own
 * targets at the same moment. The flask and water lists are paired by index. A flask's user data,
 * true while pressed and null otherwise, is the state shared between the touch handlers and the
 * per-frame update.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage26 extends TopRoom {

    /**
     * Flask at index i drives water sprite i.
     */
    private ArrayList<StageObject> colbs;
    private ArrayList<StageSprite> water;
    private StageSprite currentWater;


    private float minHeight;
    private float maxHeight;

    public Stage26(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {

        initSides();

        minHeight = 0;
        maxHeight = 0;
        currentWater = null;

        final TextureRegion water_1 = getSkin("stage26/water.png", 64, 64);

        water = new ArrayList<StageSprite>() {{

            // Each water sprite's value is its target height before scaling: 53, 110, 82 and 30.
            add(new StageSprite(20, 242, 53, 53, water_1, getDepth()).setValue(53));
            add(new StageSprite(396, 242, 53, 53, water_1.deepCopy(), getDepth()).setValue(110));
            add(new StageSprite(20, 412, 53, 53, water_1.deepCopy(), getDepth()).setValue(82));
            add(new StageSprite(396, 412, 53, 53, water_1.deepCopy(), getDepth()).setValue(30));

        }};

        final TiledTextureRegion colb = getTiledSkin("stage26/colbs.png", 256, 512, 2, 2);

        colbs = new ArrayList<StageObject>() {{

            add(new StageObject(11, 116, 77, 161, colb, 0, getDepth()));

            add(new StageObject(387, 116, 77, 161, colb.deepCopy(), 1, getDepth()));

            add(new StageObject(11, 287, 77, 161, colb.deepCopy(), 2, getDepth()));

            add(new StageObject(387, 287, 77, 161, colb.deepCopy(), 3, getDepth()));

        }};

        // With the pivot on the top edge, the 180 degree turn flips each sprite above its y, so
        // raising its height makes the level climb upward from an empty start.
        for(StageSprite s: water){
            s.setRotationCenterY(0);
            s.setHeight(0);
            s.setRotation(180);
            attachChild(s);
        }

        for(StageObject col: colbs) {
            // Null user data means the flask is not pressed.
            col.setUserData(null);
            attachAndRegisterTouch(col);
        }


        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        try {
            // A pressed flask fills by 1 per frame up to 116, and a released one drains by 0.25
            // per frame down to 0; for example, flask 1 filled to 116 stays at or above its target
            // of 110 for only 24 frames after release.
            for(int i=0; i<colbs.size(); i++) {
                if (colbs.get(i).getUserData() != null) {
                    if(water.get(i).getHeight() < StagePosition.applyV(116)) {
                        water.get(i).setHeight(water.get(i).getHeight() + StagePosition.applyV(1));
                        // The win check runs only while some flask is still filling, so all levels
                        // must meet their targets on a frame where a pressed flask is below 116.
                        checkTheWin();
                    }
                } else {
                    if (water.get(i).getHeight() > 0) {
                        water.get(i).setHeight(water.get(i).getHeight() - StagePosition.applyV(.25f));
                    }
                }
            }
        } catch (Exception e){

        }

        super.onEnterFrame();
    }

    private void checkTheWin() {
        boolean isComplete = true;

        for(StageSprite w: water) {
            // Targets are scaled vertically, like the heights they are compared with.
            if(w.getHeight() < StagePosition.applyV(w.getValue().intValue())) {
                isComplete = false;
            }
        }

        // The inherited completion flag stops the doors from being opened again on later frames.
        if(isComplete && !isLevelComplete) {
            playSuccessSound();
            openDoors();
        }
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea targetArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if(pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
            try {
                for(int i=0; i<colbs.size(); i++) {
                    // A press marks only the touched flask, and it stays marked until the next
                    // release.
                    if (colbs.get(i).equals(targetArea)) {
                        colbs.get(i).setUserData(true);
                        playClickSound();
                        return true;
                    }
                }

            } catch (Exception e) {

            }
        }


        return super.onAreaTouched(pSceneTouchEvent, targetArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        if (!isLoaded()) return false;

        // Any release anywhere on the scene clears every flask, so all filling stops at once.
        if(pSceneTouchEvent.isActionUp()) {
            try {
                for(int i=0; i<colbs.size(); i++) {
                    colbs.get(i).setUserData(null);
                }


            } catch (Exception e) {

            }
        }

        return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
    }
}
