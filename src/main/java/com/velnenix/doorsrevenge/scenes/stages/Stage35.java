/*
 * Runs a water-pouring puzzle with three barrels whose current tile index is their fill level. The
 * tile counts give capacities of 8, 5 and 3 units; the first barrel starts full and the others
 * start empty. A tap selects a barrel and shows its highlight overlay, a second tap on the same
 * barrel deselects it, and a tap on another barrel pours from the selected one into it. The doors
 * open once the 8-unit and 5-unit barrels each hold 4.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage35 extends TopRoom {
    private ArrayList<StageObject> barrels;
    private ArrayList<StageSprite> selected;

    /**
     * Barrel picked as the pour source, or null when none is selected.
     */
    private StageObject currentBarrel;

    public Stage35(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        currentBarrel = null;

        barrels = new ArrayList<StageObject>() {
            {
                // The 3x3 grid gives 9 tiles, so levels 0..8, and start tile 8 means full. The
                // other barrels have 6 and 4 tiles, giving levels 0..5 and 0..3.
                add(new StageObject(2, 315, 164, 208, getTiledSkin("stage35/barrel_8.png", 512, 1024, 3, 3), 8, getDepth()));
                add(new StageObject(325, 352, 133, 169, getTiledSkin("stage35/barrel_5.png", 512, 512, 3, 2), 0, getDepth()));
                add(new StageObject(158, 435, 175, 165, getTiledSkin("stage35/barrel_3.png", 512, 512, 2, 2), 0, getDepth()));
            }
        };

        // Highlight overlays at the same list indexes as the barrels. They are attached but not
        // registered for touch.
        selected = new ArrayList<StageSprite>() {
            {
                add(new StageSprite(20, 313, 146, 192, getSkin("stage35/barrel_8_sel.png", 256, 256), getDepth()));
                add(new StageSprite(325, 352, 117, 152, getSkin("stage35/barrel_5_sel.png", 256, 256), getDepth()));
                add(new StageSprite(176, 435, 144, 142, getSkin("stage35/barrel_3_sel.png", 256, 256), getDepth()));
            }
        };

        for (StageObject stageObject : barrels) {
            attachAndRegisterTouch(stageObject);
        }

        for (StageSprite stageSprite : selected) {
            stageSprite.setVisible(false);
            attachChild(stageSprite);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (pSceneTouchEvent.isActionDown() && !isLevelComplete && !Constants.IS_AD_DISPLAYED) {
            try {
                for (StageObject stageObject : barrels) {
                    if (stageObject.equals(pTouchArea)) {
                        if (currentBarrel != null) {
                            if (!currentBarrel.equals(stageObject)) {
                                // pour from the selected barrel until it is empty or the target is full
                                if (currentBarrel.getCurrentTileIndex() > 0 && stageObject.getCurrentTileIndex() < stageObject.getTextureRegion().getTileCount() - 1) {
                                    // shift is the target's free space, and the loop moves one
                                    // unit per pass while the source still has any. Example:
                                    // pouring 8 into the empty 5 gives shift 5 and leaves 3 and 5.
                                    // Pouring that 5 into the empty 3 gives shift 3 and leaves 2
                                    // and 3.
                                    int shift = stageObject.getTextureRegion().getTileCount() - 1 - stageObject.getCurrentTileIndex();
                                    for (int i = 0; i < shift; i++) {
                                        if (currentBarrel.getCurrentTileIndex() > 0) {
                                            stageObject.setCurrentTileIndex(stageObject.getCurrentTileIndex() + 1);
                                            currentBarrel.setCurrentTileIndex(currentBarrel.getCurrentTileIndex() - 1);
                                        }
                                    }

                                    // The win is checked only after a pour. On the winning pour
                                    // the highlight is hidden but currentBarrel is left set.
                                    if (barrels.get(0).getCurrentTileIndex() == 4 && barrels.get(1).getCurrentTileIndex() == 4) {
                                        openDoors();
                                        selected.get(barrels.indexOf(currentBarrel)).setVisible(false);
                                        playSuccessSound();
                                        return true;
                                    }
                                }

                                // After any attempt the selection is cleared, including an attempt
                                // skipped because the source was empty or the target was full.
                                selected.get(barrels.indexOf(currentBarrel)).setVisible(false);
                                currentBarrel = null;
                            } else {
                                selected.get(barrels.indexOf(currentBarrel)).setVisible(false);
                                currentBarrel = null;
                            }
                        } else {
                            currentBarrel = stageObject;
                            selected.get(barrels.indexOf(stageObject)).setVisible(true);
                        }

                        playClickSound();
                        return true;
                    }
                }
            } catch (Exception exc) {
            }
        }

        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }
}
