/*
 * Puzzle room where four tappable picture panels each step through four frames, and the doors open
 * once every panel shows its target frame. initRoom builds and registers the panels before handing
 * over to the base room. Each tap on a panel advances its frame and then compares all panels
 * against the answer table.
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

public class Stage109 extends TopRoom {


    private ArrayList<StageObject> items;
    private int[] answers;


    public Stage109(GameScene scene){
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();

        // Target frame index for each panel, matched by position to the items list, so the panels
        // must be added in this same order.
        answers = new int[]{1,2,3,1};

        items = new ArrayList<StageObject>() {
            {
                add(new StageObject(369, 106, 92, 73, getTiledSkin("stage109/earth_form.jpg", 512, 128, 4, 1), 0, getDepth()));
                add(new StageObject(369, 187, 92, 73, getTiledSkin("stage109/earth_day.jpg", 512, 128, 4, 1), 0, getDepth()));
                add(new StageObject(369, 269, 92, 73, getTiledSkin("stage109/earth_number.jpg", 512, 128, 4, 1), 0, getDepth()));
                add(new StageObject(369, 352, 92, 73, getTiledSkin("stage109/earth_sputnik.jpg", 512, 128, 4, 1), 0, getDepth()));
            }
        };

        // Registering each panel for touch is what routes its taps to onAreaTouched below.
        for(StageObject elem: items){
            attachAndRegisterTouch(elem);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchAreaLocal, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocal, pTouchAreaLocalX, pTouchAreaLocalY)) return true;

        // Only the press part of a touch counts, and taps are ignored while an ad is on screen.
        if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
            for(StageObject elem: items){
                if(elem.equals(pTouchAreaLocal)){
                    elem.nextTile();
                    checkTheWon();
                    SoundsEnum.playSound(SoundsEnum.CLICK);
                    return true;
                }

            }
        }

        return false;
    }

    private void checkTheWon(){
        boolean successful = true;

        // Any one mismatch clears the flag; e.g. frames 1,2,3,0 fail on the last panel, while
        // 1,2,3,1 succeed.
        for(int i = 0; i<items.size(); i ++){
            if(items.get(i).getCurrentTileIndex() != answers[i]) successful = false;
        }

        if(successful){
            openDoors();
            SoundsEnum.playSound(SoundsEnum.SUCCESS);
        }
    }
}
