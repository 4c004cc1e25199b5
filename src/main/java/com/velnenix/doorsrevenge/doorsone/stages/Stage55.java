/*
 * Runs a 3×3 tile-cycling puzzle. Each of nine cells shows one tile of a shared tiled sheet, and a
 * tap advances that cell's tile. The doors open when cells 1, 4, 7 and 8 all show tile 6. Cells
 * listed in wrongCells are stepped past tile 6 whenever a tap lands them on it. openDoors hides
 * every cell before the inherited door opening runs.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageObject;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage55 extends TopRoom2 {

    public Stage55(GameScene2 mainScene) {
        super(mainScene);
    }

    private ArrayList<StageObject> items;

    /**
     * Together with rightCells, these cover each of the indices 0 to 8 exactly once, so every cell
     * is either a target or one that skips tile 6.
     */
    private int[] wrongCells = {0, 2, 3, 5, 6};
    /**
     * Cells are numbered row by row from the top left, so the targets are top-middle, centre,
     * bottom-middle and bottom-right.
     */
    private int[] rightCells = {1, 4, 7, 8};

    @Override
    protected void initRoom() {
        initSides();

        final TiledTextureRegion tiledTextureRegion = getTiledSkin("reborn/level55/items.png", 512, 256, 4, 3);
        // Added in row-major order, with rows at y 164, 267 and 370 and columns at x 96, 200 and
        // 303. The list index is the cell number used by wrongCells and rightCells.
        items = new ArrayList<StageObject>(){{
            add(new StageObject(96, 164, 83, 83, tiledTextureRegion, 0, getDepth()));
            add(new StageObject(200, 164, 83, 83, tiledTextureRegion.deepCopy(), 0, getDepth()));
            add(new StageObject(303, 164, 83, 83, tiledTextureRegion.deepCopy(), 0, getDepth()));
            add(new StageObject(96, 267, 83, 83, tiledTextureRegion.deepCopy(), 0, getDepth()));
            add(new StageObject(200, 267, 83, 83, tiledTextureRegion.deepCopy(), 0, getDepth()));
            add(new StageObject(303, 267, 83, 83, tiledTextureRegion.deepCopy(), 0, getDepth()));
            add(new StageObject(96, 370, 83, 83, tiledTextureRegion.deepCopy(), 0, getDepth()));
            add(new StageObject(200, 370, 83, 83, tiledTextureRegion.deepCopy(), 0, getDepth()));
            add(new StageObject(303, 370, 83, 83, tiledTextureRegion.deepCopy(), 0, getDepth()));
        }};

        for (StageObject item : items) {
            attachAndRegisterTouch(item);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if(!isLoaded()) {
            return false;
        }

        if(isScreenLocked() || pSceneTouchEvent.getPointerID() > 0) {
            return false;
        }

        if(pSceneTouchEvent.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {
            for (int i = 0; i < items.size(); i++) {
                if(items.get(i).equals(pTouchArea)) {
                    items.get(i).nextTile();
                    // the winning tile is skipped on cells that must not show it
                    if(isCellWrong(i) && items.get(i).getCurrentTileIndex() == 6) {
                        // A wrong cell that a tap leaves on tile 6 is advanced once more before
                        // the win check.
                        items.get(i).nextTile();
                    }
                    // Checked after every tap, so the doors open on the tap that brings the last
                    // target cell to tile 6.
                    checkWinCondiotion();
                    playClickSound();
                    return true;
                }
            }
        }

        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    private void checkWinCondiotion() {
        boolean answer = true;
            for(int i = 0; i < rightCells.length; i++) {
                // A single target off tile 6 fails the check; cells outside rightCells are never
                // examined.
                if(items.get(rightCells[i]).getCurrentTileIndex() != 6) {
                    answer = false;
                }
            }
        if(answer) {
            openDoors();
        }
    }

    @Override
    protected void openDoors() {
        for (StageObject item : items) {
            item.hide();
        }
        super.openDoors();
    }

    /**
     * Linear search over the five wrong indices; any other index, including one outside 0 to 8,
     * returns false.
     */
    private boolean isCellWrong(int index) {
        for (int wrongCell : wrongCells) {
            if(wrongCell == index) {
                return true;
            }
        }
        return false;
    }
}
