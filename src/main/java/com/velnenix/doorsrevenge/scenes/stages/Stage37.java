/*
 * Runs a sequence puzzle over eight hidden buttons, each tagged with a short string. Every press
 * appends its tag to a running history, and the doors open the first time that history contains
 * the target string. Nothing is ever cleared, so wrong presses made before the right run do no
 * harm.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage37 extends TopRoom {

    private String code;
    private String clickedData;

    public Stage37(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        clickedData ="";
        // Nine presses spell this: R, O, Y, G, B, B1, P, P1, R. The R button is used twice, and
        // matching works on the joined text, not on which button gave each piece.
        code = "ROYGBB1PP1R";

        // Fills the inherited buttons list that onAreaTouched scans; no attach or touch
        // registration is done in this method.
        buttons = new ArrayList<UnseenButton>(){
            {
                add(new UnseenButton( 14, 123, 85, 73, getDepth(), "B1"));
                add(new UnseenButton(14, 200, 85, 73, getDepth(), "P"));
                add(new UnseenButton(14, 277, 85, 73, getDepth(), "R"));
                add(new UnseenButton( 14, 355, 85, 73, getDepth(), "Y"));

                add(new UnseenButton( 382, 123, 85, 73, getDepth(), "P1"));
                add(new UnseenButton(382, 200, 85, 73, getDepth(), "G"));
                add(new UnseenButton(382, 277, 85, 73, getDepth(), "B"));
                add(new UnseenButton( 382, 355, 85, 73, getDepth(), "O"));


            }
        };

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea touchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (pSceneTouchEvent.isActionDown()&& !Constants.IS_AD_DISPLAYED) {
            try {

                for (UnseenButton item : buttons) {
                    if (item.equals(touchArea)) {

                        clickedData += item.getData();

                        // Once the code is in the history it stays there, so only the level
                        // being complete keeps later presses from passing this check too.
                        if (!isLevelComplete && clickedData.contains(code)) {
                            openDoors();
                            playSuccessSound();
                        }else{
                            playClickSound();
                        }
                        
                        // Returning true keeps the touch from reaching super.onAreaTouched for any
                        // of these buttons, whether the code matched or not.
                        return true;
                    }
                }

            }catch (Exception e){

            }
        }
        return super.onAreaTouched(pSceneTouchEvent, touchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

}
