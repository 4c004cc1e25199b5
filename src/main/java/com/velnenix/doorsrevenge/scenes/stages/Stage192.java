/*
 * Runs a keypad puzzle: twelve invisible touch zones in a three-by-four grid each append their own
 * label to a running string, and the doors open once that string contains the target sequence.
 * initRoom builds and registers the zones, then hands off to the parent setup. onAreaTouched lets
 * the parent claim each touch first, then matches the touched area against the zone list.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.Door;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage192 extends TopRoom {
    private static final String TAG = "Stage131";

    private GameScene mainScene = null;
    private StageSprite stairs;
    private StageSprite arrow;
    private Door door;
    private Door door2;
    private String wonPhrase;
    private String clickedData;
    private boolean levelComplete;

    public Stage192(final GameScene gameScene) {
        super(gameScene);
    }


    @Override
    protected void initRoom() {
        initSides();

        clickedData = "";
        // Matched as a substring of everything entered so far, so earlier wrong presses never need
        // clearing; for example, pressing 1, 0, 0, 3, 0 builds "10030", which contains it.
        wonPhrase = "0030";
        levelComplete = false;

        // Columns sit at x 150, 216 and 282 and rows about 60 pixels apart. Both bottom corner
        // zones carry "-", which the target does not contain, so pressing them only adds
        // characters that cannot be part of a match.
        objects = new ArrayList<UnseenButton>() {{
            add(new UnseenButton(150, 197, 55, 55, getDepth(), "1"));
            add(new UnseenButton(216, 197, 55, 55, getDepth(), "2"));
            add(new UnseenButton(282, 197, 55, 55, getDepth(), "3"));
            add(new UnseenButton(150, 257, 55, 55, getDepth(), "4"));
            add(new UnseenButton(216, 257, 55, 55, getDepth(), "5"));
            add(new UnseenButton(282, 257, 55, 55, getDepth(), "6"));
            add(new UnseenButton(150, 318, 55, 55, getDepth(), "7"));
            add(new UnseenButton(216, 318, 55, 55, getDepth(), "8"));
            add(new UnseenButton(282, 318, 55, 55, getDepth(), "9"));
            add(new UnseenButton(150, 378, 55, 55, getDepth(), "-"));
            add(new UnseenButton(216, 378, 55, 55, getDepth(), "0"));
            add(new UnseenButton(282, 378, 55, 55, getDepth(), "-"));
        }};

        for (UnseenButton obj : objects) {
            attachAndRegisterTouch(obj);
        }

        super.initRoom();
    }

    private ArrayList<UnseenButton> objects;

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea touchArea, float x, float y) {
        if (super.onAreaTouched(touchEvent, touchArea, x, y))
            return true;

        try {
            // Only the press counts, not move or release, and once levelComplete is set every
            // later touch falls through to return false.
            if ((touchEvent.isActionDown()) && !levelComplete) {
                for (UnseenButton obj : objects) {
                    if (obj.equals(touchArea)) {
                        clickedData += obj.getData();

                        // The flag is set before openDoors, so a further press cannot reach this
                        // branch again.
                        if (clickedData.contains(wonPhrase)) {
                            levelComplete = true;
                            openDoors();
                        } else {
                            SoundsEnum.playSound(SoundsEnum.CLICK);
                        }

                        return true;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

}
