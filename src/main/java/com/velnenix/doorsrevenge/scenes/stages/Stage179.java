/*
 * A sequence lock with eight hidden tap zones. Four at the sides are labelled L, U, D and R, and
 * four in the middle are labelled B1, W1, W2 and B2; each tap appends its zone's label to a
 * running string. The doors open whenever that string ends with the target sequence, so earlier
 * wrong taps never need clearing.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage179 extends TopRoom {
    private String clickedData;
    private String code;
    private ArrayList<UnseenButton> items;

    public Stage179(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        clickedData = "";
        // Read as taps, this is R, W2, L, B2, D, B2, W2, R, B1, U; W1 does not appear in it.
        code = "RW2LB2DB2W2RB1U";
        items = new ArrayList<UnseenButton>(){{
            add(new UnseenButton(  0, 155,  77, 66, getDepth(),    "L"));
            add(new UnseenButton(403, 155,  77, 66, getDepth(),    "U"));
            add(new UnseenButton(  0, 362,  77, 66, getDepth(),    "D"));
            add(new UnseenButton(403, 362,  77, 66, getDepth(),    "R"));

            add(new UnseenButton( 71, 243,  65, 100, getDepth(),   "B1"));
            add(new UnseenButton(141, 243,  65, 100, getDepth(),   "W1"));
            add(new UnseenButton(272, 243,  65, 100, getDepth(),   "W2"));
            add(new UnseenButton(342, 243,  65, 100, getDepth(),   "B2"));
        }};
        for (UnseenButton item: items)
            attachAndRegisterTouch(item);
        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if( super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY ) )
            return true;
        if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED){
            for (UnseenButton item: items){
                if (item.equals(pTouchArea)){
                    clickedData += item.getData();
                    // endsWith rather than equals lets the player restart at any point and never
                    // clears history. For example, a stray U followed by the ten correct taps
                    // gives "U" plus the code, which still matches.
                    if (clickedData.endsWith(code)){
                        openDoors();
                        SoundsEnum.playSound(SoundsEnum.SUCCESS);
                    }else SoundsEnum.playSound(SoundsEnum.CLICK);
                    return true;
                }
            }
        }
        return false;
    }
}
