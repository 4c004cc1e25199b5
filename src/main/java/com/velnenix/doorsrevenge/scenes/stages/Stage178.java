/*
 * A drag-and-feed puzzle with six food sprites that can be dragged by touch. Dropping one onto the
 * guard's mouth area hides it and appends its tag to a running string. onAreaTouched only picks
 * the item and records the grab offset, while onSceneTouchEvent moves it and resolves the drop on
 * release, so the two share currentItem and the shift fields. Feeding two "M" items one straight
 * after the other slides the guard aside and opens the doors.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import android.graphics.PointF;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage178 extends TopRoom {
    private String clickedData;
    private String code;
    private StageSprite guard, currentItem;
    private ArrayList<StageSprite> fruits;
    private UnseenButton guardMouth;
    /**
     * Offset from the sprite's corner to the finger at grab time, so dragging keeps the sprite
     * from jumping to put its corner under the finger.
     */
    private float shiftX, shiftY;

    public Stage178(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        clickedData = "";
        code = "MM";
        shiftX = 0;
        shiftY = 0;
        // Null means nothing is being dragged, and move and release events then do nothing to any
        // sprite.
        currentItem = null;

        guard = new StageSprite(139, 177, 180, 312, getSkin("stage178/guard.png",     256, 512), getDepth());
        fruits = new ArrayList<StageSprite>(){{
            // Only the first and third items carry "M"; the rest carry "-".
            add(new StageSprite(262, 450,  57,  83, getSkin("stage178/mila.png",       64, 128), getDepth()).setObjData("M"));
            add(new StageSprite(304, 480,  52,  52, getSkin("stage178/orange.png",     64, 128), getDepth()).setObjData("-"));
            add(new StageSprite(288, 475,  54,  51, getSkin("stage178/cucumber.png",   64,  64), getDepth()).setObjData("M"));
            add(new StageSprite(340, 477,  73,  49, getSkin("stage178/pepper.png",    128,  64), getDepth()).setObjData("-"));
            add(new StageSprite(345, 471,  91,  46, getSkin("stage178/meat.png",      128,  64), getDepth()).setObjData("-"));
            add(new StageSprite(350, 455,  77,  68, getSkin("stage178/banana.png",    128, 128), getDepth()).setObjData("-"));
        }};

        // Used only as a collision box for drops; it is attached but not registered for touches.
        guardMouth = new UnseenButton(170, 193, 83, 70, getDepth());

        attachChild(guard);
        attachChild(guardMouth);

        for (StageSprite sprite: fruits) {
            // Each sprite's start position is stored on it so that a full restore can put it back.
            sprite.setUserData(new PointF(sprite.getX(), sprite.getY()));
            attachAndRegisterTouch(sprite);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if( super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY ) )
            return true;
        try {
            // New grabs are refused once the level is complete, so nothing can be fed after the
            // doors open.
            if (pSceneTouchEvent.isActionDown() && !isLevelComplete && !Constants.IS_AD_DISPLAYED) {
                for (StageSprite sprite : fruits) {
                    if (sprite.equals(pTouchArea)) {
                        // For example, touching at (280, 470) on the first item at (262, 450)
                        // gives a shift of (18, 20), so a later move to (300, 500) places it at
                        // (282, 480).
                        shiftX = pSceneTouchEvent.getX() - sprite.getX();
                        shiftY = pSceneTouchEvent.getY() - sprite.getY();
                        currentItem = sprite;
                        return true;
                    }
                }
            }
        } catch (Exception e) { }
        return false;
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        if (!isLoaded()) return false;
        if( super.onSceneTouchEvent(pScene, pSceneTouchEvent ) )
            return true;
        if (pSceneTouchEvent.isActionMove() && currentItem!=null)
            currentItem.setPosition(pSceneTouchEvent.getX() - shiftX, pSceneTouchEvent.getY() - shiftY);
        if (pSceneTouchEvent.isActionUp()){
            if (currentItem != null){
                // Only a release whose sprite overlaps the mouth box counts; a release elsewhere
                // leaves the item where it was dropped.
                if (guardMouth.collidesWith(currentItem)){
                    currentItem.setVisible(false);
                    // clickedData is never reset, not even on restore, so history carries over.
                    // Feeding the items in list order gives "M-M---", which fails and restores all
                    // six. Feeding either "M" item next then gives "M-M---M"; its last "M" follows
                    // a "-", so it still fails and another "M" is needed.
                    clickedData += currentItem.getObjData();
                    if (clickedData.contains(code)){
                        // Slides the guard from its current x to applyH(-187) over 0.6 seconds
                        // while the doors open.
                        guard.registerEntityModifier(new MoveXModifier(0.6f, guard.getX(), StagePosition.applyH(-187)));
                        openDoors();
                    }else {
                        // once every item has been fed, put them all back in place
                        boolean needRestore = true;
                        for (StageSprite sprite: fruits){
                            if (sprite.isVisible()) needRestore = false;
                        }
                        // needRestore stays true only when no sprite is visible, that is, after
                        // all six have been fed.
                        if (needRestore) {
                            for (StageSprite sprite : fruits) {
                                sprite.setVisible(true);
                                sprite.setPosition(((PointF)sprite.getUserData()).x, ((PointF)sprite.getUserData()).y);
                                sprite.show();
                            }
                        }
                    }

                }
            }
            // Any release ends the drag, whether or not the item was fed.
            currentItem = null;
        }

        return false;
    }

    @Override
    public void passLevel() {
        // Skipping the level hides the guard, matching the state the slide-away produces.
        super.passLevel();
        guard.hide();
    }
}
