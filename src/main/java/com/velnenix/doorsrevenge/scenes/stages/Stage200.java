/*
 * Four triangles each turn a quarter turn per touch, and their combined orientation forms a code;
 * the doors open when it equals wonPhrase. Each sprite's objData holds its state as a digit from 1
 * to 4, concatenated in list order.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage200 extends TopRoom {

    private static final String TAG = "Stage139";

    private ArrayList<StageSprite> objects;

    private String wonPhrase;

    public Stage200(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        // One digit per triangle, in the order red, green, yellow, blue.
        wonPhrase = "1243";

        objects = new ArrayList<StageSprite>() {{
            add(new StageSprite(15, 174, 71, 72, getSkin("stage200/red_triangle.png", 128, 128), getDepth()).setObjData("1"));
            add(new StageSprite(15, 352, 71, 72, getSkin("stage200/green_triangle.png", 128, 128), getDepth()).setObjData("1"));
            add(new StageSprite(400, 174, 71, 72, getSkin("stage200/yellow_triangle.png", 128, 128), getDepth()).setObjData("1"));
            add(new StageSprite(400, 352, 71, 72, getSkin("stage200/blue_triangle.png", 128, 128), getDepth()).setObjData("1"));
        }};

        for (StageSprite obj : objects) {
            // Pivot at the horizontal centre and a scaled 36 px down, so each triangle turns in
            // place.
            obj.setRotationCenter(obj.getWidth() / 2, StagePosition.applyV(36));
            attachAndRegisterTouch(obj);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }
        try {
            boolean canPlay = pSceneTouchEvent.isActionDown() && !isLevelComplete && !Constants.IS_AD_DISPLAYED;
            if (canPlay) {

                for (StageSprite obj : objects) {
                    if (obj.equals(pTouchArea)) {

                        // The rotation comes from the old digit before it advances, so digit d
                        // always means d - 1 quarter turns. From "1" at 0°, a touch rotates to 90°
                        // and stores "2". From "4" it rotates to 360°, the same as 0°, and stores
                        // "1".
                        int rotationValue = Integer.parseInt(obj.getObjData());
                        obj.setRotation(rotationValue * 90);

                        rotationValue++;
                        if (rotationValue == 5)
                            rotationValue = 1;

                        obj.setObjData(Integer.toString(rotationValue));

                        String codeString = "";
                        for (StageSprite obj1 : objects) {
                            codeString += obj1.getObjData();
                        }

                        // So "1243" needs red unturned, green at 90°, yellow at 270° and blue at
                        // 180°.
                        if (codeString.equals(wonPhrase)) {
                            openDoors();
                        }
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                        return true;
                    }
                }
            }
        } catch (Exception e) {

        }
        // Reached for non-down events, a finished level, a showing ad, a touch on no triangle, or
        // an exception.
        return false;
    }
}
