/*
 * Runs a four-button combination puzzle. Each touch steps a button's letter tile forward, and the
 * four tile indices are read as a digit string. Any string that matches one of six key codes
 * lights the icon at the same position. When all six icons are lit, the buttons are hidden and the
 * doors open. The objects list, tileIndex, keyCodes and icons are index-aligned, so reordering one
 * means reordering the others to match.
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

public class Stage199 extends TopRoom {

    private static final String TAG = "Stage138";

    private ArrayList<StageObject> objects;
    private ArrayList<StageObject> icons;

    /**
     * Highest tile index of each button, one less than its skin's frame count (5, 4, 4 and 6
     * frames). A touch past it wraps to 0.
     */
    private int[] tileIndex = new int[]{4, 3, 3, 5};
    /**
     * Entry j lights icons.get(j). Each digit is one button's tile index from left to right, so
     * "0005" means the first three buttons on tile 0 and the last on tile 5.
     */
    private String[] keyCodes = new String[]{"0005", "1200", "2313", "3132", "3221", "4124"};


    public Stage199(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        oldDoorX = 118;
        oldDoorY = 170;
        initSides();

        objects = new ArrayList<StageObject>() {{
            add(new StageObject(118, 242, 61, 60, getTiledSkin("stage199/button1_letters.png", 512, 64, 5, 1), 0, getDepth()));
            add(new StageObject(118 + 61, 242, 61, 60, getTiledSkin("stage199/button2_letters.png", 256, 64, 4, 1), 1, getDepth()));
            add(new StageObject(118 + 61 * 2, 242, 61, 60, getTiledSkin("stage199/button3_letters.png", 256, 64, 4, 1), 2, getDepth()));
            add(new StageObject(118 + 61 * 3, 242, 61, 60, getTiledSkin("stage199/button4_letters.png", 512, 64, 6, 1), 3, getDepth()));
        }};

        icons = new ArrayList<StageObject>() {{
            add(new StageObject(16, 143, 61, 60, getTiledSkin("stage199/bear_icon.png", 128, 64, 2, 1), 0, getDepth()));
            add(new StageObject(16, 143 + 97, 61, 60, getTiledSkin("stage199/crab_icon.png", 128, 64, 2, 1), 0, getDepth()));
            add(new StageObject(16, 341, 61, 60, getTiledSkin("stage199/duck_icon.png", 128, 64, 2, 1), 0, getDepth()));

            add(new StageObject(398, 143, 61, 60, getTiledSkin("stage199/fish_icon.png", 128, 64, 2, 1), 0, getDepth()));
            add(new StageObject(398, 143 + 97, 61, 60, getTiledSkin("stage199/frog_icon.png", 128, 64, 2, 1), 0, getDepth()));
            add(new StageObject(398, 341, 61, 60, getTiledSkin("stage199/lion_icon.png", 128, 64, 2, 1), 0, getDepth()));
        }};

        // Only the buttons take touches; the icons change solely through a key-code match.
        for (StageObject obj : objects)
            attachAndRegisterTouch(obj);

        for (StageObject ic : icons)
            attachChild(ic);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // Parent handling runs first, and if it consumes the touch the puzzle never sees it.
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }
        try {
            boolean canPlay = pSceneTouchEvent.isActionDown() && !isLevelComplete && !Constants.IS_AD_DISPLAYED;
            if (canPlay) {

                for (int i = 0; i < objects.size(); i++) {
                    if (objects.get(i).equals(pTouchArea)) {

                        // Cycles the touched button. For example, button 0 at tile 4 equals its
                        // limit and goes to 0, while at tile 2 it goes to 3.
                        int sss = (objects.get(i).getCurrentTileIndex() == tileIndex[i]) ? 0 : objects.get(i).getCurrentTileIndex() + 1;
                        objects.get(i).setCurrentTileIndex(sss);

                        String codeString = "";
                        for (StageObject obj : objects) {
                            codeString += Integer.toString(obj.getCurrentTileIndex());
                        }

                        // Lit icons are never reset, so the six codes can be entered in any order
                        // across many touches.
                        for (int j = 0; j < keyCodes.length; j++) {
                            if (codeString.equals(keyCodes[j])) {
                                icons.get(j).setCurrentTileIndex(1);
                                SoundsEnum.playSound(SoundsEnum.CLICK);
                            }
                        }

                        boolean isWin = true;
                        for (StageObject icon : icons) {
                            if (icon.getCurrentTileIndex() == 0) {
                                isWin = false;
                                break;
                            }
                        }

                        if (isWin) {
                            for (StageObject obj : objects) {
                                obj.hide();
                            }
                            openDoors();
                        }
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                        return true;
                    }
                }
            }
        } catch (Exception e) {

        }
        // Reached when the touch was not a down event, the level is complete, an ad is showing, no
        // button was hit, or handling threw.
        return false;
    }

    @Override
    public void passLevel() {
        super.passLevel();
        // Hides the buttons when the level is passed another way, matching what the win branch
        // does.
        for (StageObject obj : objects) {
            obj.hide();
        }
    }
}
