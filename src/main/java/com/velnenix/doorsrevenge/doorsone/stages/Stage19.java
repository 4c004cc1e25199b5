/*
 * Runs a tile puzzle: nine tiled cells in a three-by-three grid each step through the tiles of a
 * 4-by-4 sheet and a hidden state, one step per tap. The doors open when the combined state of all
 * nine matches a fixed code. onAreaTouched advances the touched cell and calls checkWinCondition,
 * which writes each cell as its tile index or I, logs the result and compares it with code.
 * forceOpenDoors hides every cell before the base room opens the doors.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.utils.ShowLog;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage19 extends TopRoom2 {

    public Stage19(GameScene2 mainScene) {
        super(mainScene);
    }

    private ArrayList<StageObject> items;

    @Override
    protected void initRoom() {
        initSides();
        clickedData = "";
        // Compared against tile indices joined with no separator, so an index of 10 or more adds
        // two characters and the code is longer than the nine cells.
        code = "414155I107312";

        final TiledTextureRegion itemTex =
                getTiledSkin("reborn/level19/parts.png", 512, 512, 4, 4);

        items = new ArrayList<StageObject>() {{
            add(new StageObject(94, 162, 86, 86, itemTex, 0, getDepth()));
            add(new StageObject(198, 162, 86, 86, itemTex.deepCopy(), 0, getDepth()));
            add(new StageObject(301, 162, 86, 86, itemTex.deepCopy(), 0, getDepth()));
            add(new StageObject(94, 265, 86, 86, itemTex.deepCopy(), 0, getDepth()));
            add(new StageObject(198, 265, 86, 86, itemTex.deepCopy(), 0, getDepth()));
            add(new StageObject(301, 265, 86, 86, itemTex.deepCopy(), 0, getDepth()));
            add(new StageObject(94, 369, 86, 86, itemTex.deepCopy(), 0, getDepth()));
            add(new StageObject(198, 369, 86, 86, itemTex.deepCopy(), 0, getDepth()));
            add(new StageObject(301, 369, 86, 86, itemTex.deepCopy(), 0, getDepth()));
        }};

        for (StageObject item : items) {
            attachAndRegisterTouch(item);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                 Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
                                 float pTouchAreaLocalY) {
        if (isLoaded() && !isScreenLocked() && pSceneTouchEvent.getPointerID() <= 0) {
            // Taps are also ignored once the level is complete.
            if (pSceneTouchEvent.isActionDown() && !isLevelComplete() && !mainScene.getInventory().isSkipLevelDialogShown()) {
                for (StageObject item : items) {
                    if (item.equals(pTouchArea)) {
                        // cycles through all tiles, then a hidden state
                        if (!item.isVisible()) {
                            item.setVisible(true);
                        } else {
                            // At the last tile (tile count minus one, 15 for a 4-by-4 sheet) the
                            // cell is hidden before nextTile runs, so the next tap shows it again
                            // at whatever index nextTile left.
                            if (item.getCurrentTileIndex() == item.getTextureRegion().getTileCount() - 1){
                                item.setVisible(false);
                            }
                            item.nextTile();
                        }
                        checkWinCondition();
                        playClickSound();
                        return true;
                    }
                }
            }
            return super.onAreaTouched(pSceneTouchEvent, pTouchArea,
                    pTouchAreaLocalX, pTouchAreaLocalY);
        }
        return false;
    }

    private void checkWinCondition() {
        // hidden cells are marked with "I"
        clickedData = "";
        // Example: a first cell on tile 2, a second on tile 10, a third hidden and six on tile 0
        // give 210I000000.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isVisible()) {
                clickedData += items.get(i).getCurrentTileIndex();
            } else {
                clickedData += "I";
            }
        }

        ShowLog.show("DATA "+ clickedData);

        if (clickedData.equals(code)) {
            openDoors();
            for (StageObject item: items) {
                item.hide();
            }
        }
    }

    @Override
    public void forceOpenDoors() {
        for (StageObject item: items) {
            // Cells are hidden directly so none stay on screen when the base class opens the
            // doors.
            item.setVisible(false);
        }
        super.forceOpenDoors();
    }
}
