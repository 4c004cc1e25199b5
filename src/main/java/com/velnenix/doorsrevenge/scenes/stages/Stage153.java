/*
 * Combination-lock room: the doors open once a run of tapped hidden buttons spells out the stored
 * code. Each tapped button appends its one-character data to a running history string. The history
 * is searched for the code after every tap, so earlier wrong taps never have to be cleared.
 * Buttons marked "-" add filler that breaks a run.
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

public class Stage153 extends TopRoom {

    /**
     * Sequence that must appear as a consecutive run somewhere in clickedData.
     */
    private String code;
    /**
     * Every character tapped since initRoom. It is reset only there and never after a wrong tap,
     * so it keeps growing for as long as the room stays open.
     */
    private String clickedData;

    public Stage153(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        clickedData = "";
        code = "CZGGJ";

        // Hidden tap zones in three rows of eight, plus two extra zones. Only four of them carry
        // letters, so the repeated letter in the code means tapping the same button twice in a
        // row.
        buttons = new ArrayList<UnseenButton>() {{
            add(new UnseenButton(7, 185, 50, 51, getDepth(), "-"));
            add(new UnseenButton(65, 185, 50, 51, getDepth(), "-"));
            add(new UnseenButton(136, 185, 50, 51, getDepth(), "-"));
            add(new UnseenButton(189, 185, 50, 51, getDepth(), "-"));
            add(new UnseenButton(241, 185, 50, 51, getDepth(), "Z"));
            add(new UnseenButton(294, 185, 50, 51, getDepth(), "-"));
            add(new UnseenButton(367, 185, 50, 51, getDepth(), "-"));
            add(new UnseenButton(425, 185, 50, 51, getDepth(), "C"));

            add(new UnseenButton(7, 261, 50, 51, getDepth(), "-"));
            add(new UnseenButton(65, 261, 50, 51, getDepth(), "-"));
            add(new UnseenButton(136, 261, 50, 51, getDepth(), "-"));
            add(new UnseenButton(189, 261, 50, 51, getDepth(), "G"));
            add(new UnseenButton(241, 261, 50, 51, getDepth(), "-"));
            add(new UnseenButton(294, 261, 50, 51, getDepth(), "-"));
            add(new UnseenButton(367, 261, 50, 51, getDepth(), "J"));
            add(new UnseenButton(425, 261, 50, 51, getDepth(), "-"));

            add(new UnseenButton(7, 337, 50, 51, getDepth(), "-"));
            add(new UnseenButton(65, 337, 50, 51, getDepth(), "-"));
            add(new UnseenButton(136, 337, 50, 51, getDepth(), "-"));
            add(new UnseenButton(189, 337, 50, 51, getDepth(), "-"));
            add(new UnseenButton(241, 337, 50, 51, getDepth(), "-"));
            add(new UnseenButton(294, 337, 50, 51, getDepth(), "-"));
            add(new UnseenButton(367, 337, 50, 51, getDepth(), "-"));
            add(new UnseenButton(425, 337, 50, 51, getDepth(), "-"));

            add(new UnseenButton(37, 410, 50, 51, getDepth(), "-"));
            add(new UnseenButton(398, 419, 50, 51, getDepth(), "-"));
        }};

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }

        // Taps count only on press, before the level is complete and while no ad is displayed; any
        // other touch falls through to return false.
        if(pSceneTouchEvent.isActionDown() && !isLevelComplete && !Constants.IS_AD_DISPLAYED) {
            for(UnseenButton b : buttons) {
                if(b.equals(pTouchArea)) {
                    clickedData += b.getData();

                    // contains rather than equals lets the code follow any junk. A history of
                    // "-GC" followed by the five code taps becomes "-GCCZGGJ", which contains the
                    // code and opens the doors.
                    if(clickedData.contains(code)) {
                        SoundsEnum.playSound(SoundsEnum.SUCCESS);
                        openDoors();
                    } else {
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                    }

                    // The touch is consumed for any listed button, whether or not it completed the
                    // code.
                    return true;
                }
            }
        }

        return false;
    }
}
