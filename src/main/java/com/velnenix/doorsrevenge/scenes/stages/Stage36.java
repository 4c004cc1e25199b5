/*
 * Runs a sequence puzzle over nine hidden touch buttons, each tagged with a short string. initRoom
 * builds and registers the buttons and sets the target string. onAreaTouched records the first
 * press of each button by appending its tag to a running string, and opens the doors once that
 * string contains the target. Pressing a button that was already pressed wipes the record, so each
 * button counts at most once per attempt.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage36 extends TopRoom {
    /**
     * The nine hidden buttons; the three G buttons and the three R buttons are separate objects,
     * so clickedItems tracks each one on its own.
     */
    private ArrayList<UnseenButton> items;
    private ArrayList<UnseenButton> clickedItems;
    private String code;
    private String clickedData;

    public Stage36(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        clickedData ="";
        // Spelling this takes all nine buttons in the order B1, G, R, B2, G, R, B3, G, R, because
        // no button can be counted twice in one attempt.
        code = "B1GRB2GRB3GR";

        clickedItems = new ArrayList<>();
        items = new ArrayList<UnseenButton>(){
            {
                add(new UnseenButton(248, 164, 65, 64, getDepth(), "B1"));
                add(new UnseenButton(11, 185, 65, 64, getDepth(), "R"));
                add(new UnseenButton(393, 173, 65, 64, getDepth(), "G"));

                add(new UnseenButton(43, 260, 65, 64, getDepth(), "B2"));
                add(new UnseenButton(168, 276, 65, 64, getDepth(), "G"));
                add(new UnseenButton(369, 260, 65, 64, getDepth(), "R"));

                add(new UnseenButton(11, 347, 65, 64, getDepth(), "G"));
                add(new UnseenButton(248, 364, 65, 64, getDepth(), "R"));
                add(new UnseenButton(393, 347, 65, 64, getDepth(), "B3"));

            }
        };

        for (UnseenButton item: items) {
            attachAndRegisterTouch(item);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea touchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (pSceneTouchEvent.isActionDown()&& !Constants.IS_AD_DISPLAYED) {
            try {
                for (UnseenButton item : items) {
                    if (item.equals(touchArea)) {

                        // pressing an already used button starts the sequence over
                        if (clickedItems.contains(item)){
                            // The press that causes the reset is not recorded. After B1, G, B1 the
                            // record is empty, and B1 must be pressed again to begin.
                            clickedData = "";
                            clickedItems = new ArrayList<UnseenButton>();
                        }else {
                            clickedItems.add(item);
                            clickedData += item.getData();
                        }

                        // An empty record right after a reset can never contain the code, so a
                        // reset press always plays the click sound.
                        if (!isLevelComplete && clickedData.contains(code)) {
                            openDoors();
                            playSuccessSound();

                        } else {
                            playClickSound();
                        }
                        
                        return true;
                    }
                }
            }catch (Exception e){

            }
        }
        return super.onAreaTouched(pSceneTouchEvent, touchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }
}
