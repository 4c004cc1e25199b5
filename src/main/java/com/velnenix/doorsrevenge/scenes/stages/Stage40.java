/*
 * Runs a drag-and-drop number puzzle on a 3×3 board. Nine number tiles can be dragged, and each
 * one snaps into a holder when it is dropped on it. onAreaTouched picks up a tile on touch-down,
 * and onSceneTouchEvent moves it on touch-move and places or frees it on touch-up. The link
 * between holders and tiles is kept only in each holder's lastNum, and clearPH keeps each tile
 * recorded in at most one holder. After every successful placement, checkTheWon tests whether each
 * row and each column adds up to 15, and if so it opens the doors and hides the puzzle.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import android.util.Log;

import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage40 extends TopRoom {

    /**
     * Grid of drop targets indexed [row][column]: the outer list runs top to bottom (y 127, 256,
     * 383) and each inner list runs left to right (x 101, 228, 359).
     */
    private ArrayList<ArrayList<NumHolders>> placeHolders;
    /**
     * The nine draggable tiles. Their tile indices 0 to 8 each appear once, so their face values,
     * index plus one, are 1 to 9. The last two entries start on the board.
     */
    private ArrayList<StageObject> numbers;

    /**
     * Offset from the tile's corner to the finger, taken at grab time, so the tile does not jump
     * to the touch point while being dragged.
     */
    private float shiftX;
    private float shiftY;
    /**
     * The tile being dragged, or null when nothing is held. A new tile can only be picked up while
     * this is null.
     */
    private StageObject currentItem;
    private StageSprite board;

    public Stage40(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();
        currentItem = null;
        shiftX = 0;
        shiftY = 0;

        board = new StageSprite(47, 81, 385, 386, getSkin("stage40/rectangle.jpg", 512, 512), getDepth());
        placeHolders = new ArrayList<ArrayList<NumHolders>>() {
            {
                add(new ArrayList<NumHolders>() {
                    {
                        add(new NumHolders(101, 127, 69, 69, getDepth()));
                        add(new NumHolders(228, 127, 69, 69, getDepth()));
                        add(new NumHolders(359, 127, 69, 69, getDepth()));
                    }
                });
                add(new ArrayList<NumHolders>() {
                    {
                        add(new NumHolders(101, 256, 69, 69, getDepth()));
                        add(new NumHolders(228, 256, 69, 69, getDepth()));
                        add(new NumHolders(359, 256, 69, 69, getDepth()));
                    }
                });
                add(new ArrayList<NumHolders>() {
                    {
                        add(new NumHolders(101, 383, 69, 69, getDepth()));
                        add(new NumHolders(228, 383, 69, 69, getDepth()));
                        add(new NumHolders(359, 383, 69, 69, getDepth()));
                    }
                });
            }
        };

        // Every tile after the first gets its own deep copy of the shared 3×3 region, each with a
        // different starting tile index.
        final TiledTextureRegion numTextures = getTiledSkin("stage40/numbers.png", 256, 256, 3, 3);

        numbers = new ArrayList<StageObject>() {
            {
                add(new StageObject(0, 520, 69, 69, numTextures, 0, getDepth()));
                add(new StageObject(68, 520, 69, 69, numTextures.deepCopy(), 1, getDepth()));
                add(new StageObject(137, 520, 69, 69, numTextures.deepCopy(), 3, getDepth()));
                add(new StageObject(205, 520, 69, 69, numTextures.deepCopy(), 5, getDepth()));
                add(new StageObject(274, 520, 69, 69, numTextures.deepCopy(), 6, getDepth()));
                add(new StageObject(342, 520, 69, 69, numTextures.deepCopy(), 7, getDepth()));
                add(new StageObject(411, 520, 69, 69, numTextures.deepCopy(), 8, getDepth()));
                add(new StageObject(227, 255, 69, 69, numTextures.deepCopy(), 4, getDepth()));
                add(new StageObject(100, 383, 69, 69, numTextures.deepCopy(), 2, getDepth()));
            }
        };

        // Two tiles begin already placed: numbers[7] (tile 4, value 5) in the centre holder and
        // numbers[8] (tile 2, value 3) in the bottom-left holder. Their coordinates already sit
        // over those holders.
        placeHolders.get(1).get(1).setLastNum(numbers.get(7));
        placeHolders.get(2).get(0).setLastNum(numbers.get(8));

        attachChild(board);
        for (StageObject object : numbers) {
            attachAndRegisterTouch(object);
        }

        for (ArrayList<NumHolders> arrayLists : placeHolders) {
            for (NumHolders numHolders : arrayLists) {
                attachChild(numHolders);
            }
        }

        // Called last, after the board, tiles and holders have been attached.
        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // Only touch-down starts a grab, and nothing is grabbed once the level is complete or
        // while an ad is shown.
        if (pSceneTouchEvent.isActionDown() && !isLevelComplete && !Constants.IS_AD_DISPLAYED) {
            try {
                for (StageObject object : numbers) {
                    if (object.equals(pTouchArea)) {
                        // A second tile cannot be taken while one is held, but touching any tile
                        // still returns true, so super never sees a touch on a tile.
                        if (currentItem == null) {
                            currentItem = object;
                            shiftX = pSceneTouchEvent.getX() - object.getX();
                            shiftY = pSceneTouchEvent.getY() - object.getY();
                            playClickSound();
                        }
                        return true;
                    }
                }
            } catch (Exception e) {
            }
        }
        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        if (!isLoaded()) {
            return false;
        }

        if (pSceneTouchEvent.isActionMove()) {
            try {
                if (currentItem != null) {
                    // Keeps the grab offset, so the tile moves by the same amount as the finger.
                    currentItem.setPosition(pSceneTouchEvent.getX() - shiftX, pSceneTouchEvent.getY() - shiftY);
                }
            } catch (Exception e) {
            }
        }

        if (pSceneTouchEvent.isActionUp()) {
            try {
                if (currentItem != null) {
                    // Holders are searched row by row, and the first holder that collides with the
                    // tile decides the outcome.
                    for (ArrayList<NumHolders> arrayLists : placeHolders) {
                        for (NumHolders numHolders : arrayLists) {
                            if (numHolders.collidesWith(currentItem)) {
                                if (numHolders.getLastNum() == null) {
                                    // Clearing the tile's old holder before recording the new one
                                    // keeps each tile in at most one holder.
                                    clearPH(currentItem);
                                    currentItem.setPosition(numHolders.getX(), numHolders.getY());
                                    numHolders.setLastNum(numbers.get(numbers.indexOf(currentItem)));
                                    checkTheWon();
                                    currentItem = null;
                                    return true;
                                } else {
                                    // Dropping a tile back on its own holder only snaps it into
                                    // place again.
                                    if (numHolders.getLastNum().equals(currentItem)) {
                                        currentItem.setPosition(numHolders.getX(), numHolders.getY());
                                    } else {
                                        // The holder is taken by a different tile, so this one is
                                        // pushed right by one holder width (for example from x 228
                                        // to 297) and removed from any holder it was in.
                                        currentItem.setPosition(numHolders.getX() + numHolders.getWidth(), numHolders.getY());
                                        clearPH(currentItem);
                                    }
                                }
                                currentItem = null;
                                return true;
                            }
                        }
                    }
                    // Dropped outside every holder: the tile stays where it was released and no
                    // longer counts as placed.
                    clearPH(currentItem);
                }
            } catch (Exception e) {
                Log.i(TAG, e.getMessage());
            }
            // Release always drops the held tile, even when an exception was logged.
            currentItem = null;
        }

        return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
    }

    /**
     * Empties the first holder that records the item. Stopping at the first match is enough
     * because placement keeps a tile in at most one holder.
     */
    private void clearPH(StageObject item) {
        for (ArrayList<NumHolders> arrayLists : placeHolders) {
            for (NumHolders numHolders : arrayLists) {
                if (numHolders.getLastNum() != null && numHolders.getLastNum().equals(item)) {
                    numHolders.setLastNum(null);
                    return;
                }
            }
        }
    }

    /**
     * Each holder is worth its tile's index plus one. For example, a row holding tiles 1, 6 and 5
     * sums to 2 + 7 + 6 = 15. Every row and every column must reach 15; diagonals are not checked.
     */
    private void checkTheWon() {
        boolean f = true;
        // each row is summed up to its first empty holder
        for (int i = 0; i < placeHolders.size(); i++) {
            int val = 0;
            // The loop stops at the first empty holder, so a row counts only the holders before
            // that gap.
            for (int j = 0; j < placeHolders.get(i).size() && placeHolders.get(i).get(j).getLastNum() != null; j++) {
                val += placeHolders.get(i).get(j).getLastNum().getCurrentTileIndex() + 1;
            }
            if (val != 15) {
                f = false;
            }
        }

        // each column is summed up to its first empty holder
        for (int i = 0; i < placeHolders.size(); i++) {
            int val = 0;
            // Here the holder index is swapped, [j][i], so the walk goes down column i.
            for (int j = 0; j < placeHolders.get(i).size() && placeHolders.get(j).get(i).getLastNum() != null; j++) {
                val += placeHolders.get(j).get(i).getLastNum().getCurrentTileIndex() + 1;
            }
            if (val != 15) {
                f = false;
            }
        }

        // The isLevelComplete guard keeps the win effects from running twice.
        if (f && !isLevelComplete) {
            openDoors();
            board.hide();
            for (StageObject object : numbers) {
                object.hide();
            }
            playSuccessSound();
        }
    }

    @Override
    public void passLevel() {
        // Skipping the stage hides the board and tiles in the same way a win does.
        super.passLevel();
        board.hide();
        for (StageObject object : numbers) {
            object.hide();
        }
    }

    /**
     * Drop target that records which tile currently sits in it.
     */
    private class NumHolders extends UnseenButton {

        /**
         * The placed tile, or null when the holder is empty.
         */
        private StageObject lastNum;

        private NumHolders(float pX, float pY, float pWidth, float pHeight, int depth) {
            super(pX, pY, pWidth, pHeight, depth);
            lastNum = null;
        }

        public StageObject getLastNum() {
            return lastNum;
        }

        public void setLastNum(StageObject lastNum) {
            this.lastNum = lastNum;
        }
    }
}
