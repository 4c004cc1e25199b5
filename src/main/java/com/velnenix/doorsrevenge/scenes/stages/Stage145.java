/*
 * Runs a rotation puzzle of six flower tiles over a wall image. Each flower starts turned by a
 * multiple of 45 degrees. Each tap on a fully opaque flower turns it another 45, wrapping 360 back
 * to 0. After each turn checkTheWin inspects all flowers. Once every one reads 0, the doors open
 * and the wall and flowers are hidden, as passLevel also does.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage145 extends TopRoom {

    private StageSprite wall;
    private ArrayList<StageSprite> flowers;
    private float rotateValue;

    public Stage145(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        rotateValue = 45;

        wall = new StageSprite(0,0,480,472,getSkin("stage145/wall.jpg", 512, 512), getDepth());
        flowers = new ArrayList<StageSprite>(){{
            add(new StageSprite(83, 326, 146, 146, getSkin("stage145/flower_1.png", 256, 256), getDepth()));
            add(new StageSprite(83, 165, 146, 146, getSkin("stage145/flower_4.png", 256, 256), getDepth()));
            add(new StageSprite(83, 7, 146, 146, getSkin("stage145/flower_5.png", 256, 256), getDepth()));

            add(new StageSprite(250, 7, 146, 146, getSkin("stage145/flower_3.png", 256, 256), getDepth()));
            add(new StageSprite(250, 165, 146, 146, getSkin("stage145/flower_2.png", 256, 256), getDepth()));
            add(new StageSprite(250, 326, 146, 146, getSkin("stage145/flower_6.png", 256, 256), getDepth()));
        }};

        // The wall is attached before the flowers, so the flowers draw on top of it.
        attachChild(wall);

        // Flowers start turned by 7, 6, ... steps of rotateValue
        int drawRotateLevel = 7;

        // Starting angles are 315, 270, 225, 180, 135 and 90. The flowers therefore need 1, 2, 3,
        // 4, 5 and 6 taps, 21 in all.
        for (StageSprite s : flowers){
            s.setRotation(drawRotateLevel*rotateValue);
            attachAndRegisterTouch(s);
            drawRotateLevel--;
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)){
            return true;
        }

        try{
            if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED){
                for (StageSprite s : flowers){
                    // Only flowers at full alpha respond to taps.
                    if (s.equals(pTouchArea) && s.getAlpha() == 1.0f){
                        s.setRotation(getNextRotate(s));
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                        checkTheWin();
                        return true;
                    }
                }
            }
        }catch (Exception ex){}

        return false;
    }

    private float getNextRotate(StageSprite s) {
        // Rotations stay multiples of 45, which floats hold exactly, so 315 + 45 lands on 360
        // exactly and is stored as 0.
        return s.getRotation() + rotateValue == 360.0f ? 0.0f : s.getRotation() + rotateValue;
    }

    private void checkTheWin() {
        boolean flag = true;
        for (StageSprite s : flowers){
            // Every flower must read exactly 0, the value getNextRotate's wrap produces.
            if (s.getRotation() != 0.0f){
                flag = false;
            }
        }

        if (flag && !isLevelComplete){
            openDoors();

            for (StageSprite s : flowers){
                s.hide();
            }
            wall.hide();
            SoundsEnum.playSound(SoundsEnum.SUCCESS);
        }
    }

    @Override
    public void passLevel() {
        super.passLevel();
        wall.hide();
        for (StageSprite s : flowers){
            s.hide();
        }
    }
}
