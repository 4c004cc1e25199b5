/*
 * Knight's-tour puzzle on a 4 x 4 board of two-frame tiles. The horse starts on tile 0, and
 * tapping a tile a knight's move away moves the horse there and flips that tile's frame between 0
 * and 1. isValidTile and calculatePoint turn the row-major tile index into grid offsets. The
 * puzzle is solved when no tile shows frame 0, at which point the board and horse are hidden and
 * the doors open. Landing on a tile again flips it back, so every tile, including the start, must
 * be landed on an odd number of times.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import android.util.Log;

import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage191 extends TopRoom {
    private static final String TAG = "Stage191";
    /**
     * Row-major index of the tile the horse stands on; it starts at 0 to match the horse's
     * starting position.
     */
    private int currentHorsePosition = 0;
    /**
     * Must match the tile layout of 4 rows of 4 in list order, so index = row * 4 + column.
     */
    private int gridSize = 4;
    private ArrayList<StageObject> tiles;
    private StageSprite horse;
    private String clickedData;
    private String wonPhrase;

    private GameScene mainScene = null;

    public Stage191(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        super.initSides();

        clickedData = "";
        wonPhrase = "FLWHNM";

        final TiledTextureRegion whiteTile = getTiledSkin("stage191/white_tile.png", 128, 64, 2, 1);
        final TiledTextureRegion blackTile = getTiledSkin("stage191/black_tile.png", 128, 64, 2, 1);

        // Tiles are added row by row, left to right, 62 units apart, in a checkerboard. Only the
        // first black and first white tiles use the original regions; every other tile gets its
        // own deepCopy. A TiledTextureRegion holds the current frame, so tiles sharing one region
        // would flip together.
        tiles = new ArrayList<StageObject>() {{
            add(new StageObject(120, 170, 62, 62, blackTile, 0, getDepth()));
            add(new StageObject(182, 170, 62, 62, whiteTile, 0, getDepth()));
            add(new StageObject(244, 170, 62, 62, blackTile.deepCopy(), 0, getDepth()));
            add(new StageObject(306, 170, 62, 62, whiteTile.deepCopy(), 0, getDepth()));

            add(new StageObject(120, 232, 62, 62, whiteTile.deepCopy(), 0, getDepth()));
            add(new StageObject(182, 232, 62, 62, blackTile.deepCopy(), 0, getDepth()));
            add(new StageObject(244, 232, 62, 62, whiteTile.deepCopy(), 0, getDepth()));
            add(new StageObject(306, 232, 62, 62, blackTile.deepCopy(), 0, getDepth()));

            add(new StageObject(120, 294, 62, 62, blackTile.deepCopy(), 0, getDepth()));
            add(new StageObject(182, 294, 62, 62, whiteTile.deepCopy(), 0, getDepth()));
            add(new StageObject(244, 294, 62, 62, blackTile.deepCopy(), 0, getDepth()));
            add(new StageObject(306, 294, 62, 62, whiteTile.deepCopy(), 0, getDepth()));

            add(new StageObject(120, 356, 62, 62, whiteTile.deepCopy(), 0, getDepth()));
            add(new StageObject(182, 356, 62, 62, blackTile.deepCopy(), 0, getDepth()));
            add(new StageObject(244, 356, 62, 62, whiteTile.deepCopy(), 0, getDepth()));
            add(new StageObject(306, 356, 62, 62, blackTile.deepCopy(), 0, getDepth()));

        }};

        // Placed on tile 0's coordinates. Tile 0 itself stays at frame 0, so the start tile does
        // not count as visited.
        horse = new StageSprite(120, 170, 62, 62, getSkin("stage191/horse.png", 64, 64), getDepth());
        attachChild(horse);

        for (StageObject tile : tiles) {
            attachAndRegisterTouch(tile);
        }

        super.initRoom();
    }

    private boolean isValidTile(int index) {
        // all knight moves from the horse's current tile
        ArrayList<Integer> coords = new ArrayList<Integer>();
        // Offsets are given as (row, column), and the eight calls cover every knight move.
        // Off-board moves yield -1, which never equals a tile index.
        coords.add(calculatePoint(currentHorsePosition, -2, -1));
        coords.add(calculatePoint(currentHorsePosition, -2, 1));
        coords.add(calculatePoint(currentHorsePosition, -1, 2));
        coords.add(calculatePoint(currentHorsePosition, 1, 2));
        coords.add(calculatePoint(currentHorsePosition, 2, 1));
        coords.add(calculatePoint(currentHorsePosition, 2, -1));
        coords.add(calculatePoint(currentHorsePosition, -1, -2));
        coords.add(calculatePoint(currentHorsePosition, 1, -2));

        for (int i = 0; i < coords.size(); i++) {
            // Logs each candidate against the tapped index on every check.
            Log.i(TAG, " correctIndex = " + coords.get(i) + " " + index);
            if (index == coords.get(i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Splits index into column index % n and row index / n, adds the offsets, and returns -1 for
     * anything off the board. Example: from 0, (row 2, col 1) gives column 1, row 2, so 2 * 4 + 1
     * = 9; (row -2, col -1) gives -1.
     */
    private int calculatePoint(int index, int row, int col) {
        int n = gridSize;
        int x = (index % n) + col;
        int y = (index / n) + row;
        if ((x < 0 || x >= n) || (y < 0 || y >= n))
            return -1;
        return y * n + x;
    }

    @Override
    public boolean onAreaTouched(TouchEvent arg0, Scene.ITouchArea arg1, float arg2, float arg3) {
        if (super.onAreaTouched(arg0, arg1, arg2, arg3)) return true;

        try {
            // isLevelComplete stops further moves once the doors have opened.
            if (arg0.isActionDown() && !isLevelComplete && !Constants.IS_AD_DISPLAYED) {
                for (int index = 0; index < tiles.size(); index++) {
                    if (tiles.get(index).equals(arg1)) {
                        if (isValidTile(index)) {
                            // With two frames this toggles: 0 becomes 1 and 1 becomes 0.
                            int tileIndex = tiles.get(index).getCurrentTileIndex() == 1 ? 0 : tiles.get(index).getCurrentTileIndex() + 1;
                            tiles.get(index).setCurrentTileIndex(tileIndex);
                            horse.setPosition(tiles.get(index).getX(), tiles.get(index).getY());
                            currentHorsePosition = index;
                            boolean win = true;
                            // The win check stops at the first tile still on frame 0.
                            for (StageObject tile : tiles) {
                                if (tile.getCurrentTileIndex() == 0) {
                                    win = false;
                                    break;
                                }
                            }
                            if (win) {
                                for (StageObject tile : tiles) {
                                    tile.hide();
                                }
                                horse.hide();
                                openDoors();
                            }
                            // The click plays on every valid move, including the winning one.
                            SoundsEnum.playSound(SoundsEnum.CLICK);
                            // Only one tile can match the touched area, so the scan stops here.
                            break;
                        }
                    }
                }

            }
        } catch (Exception e) {

        }
        // A handled tile tap is still reported as unhandled.
        return false;
    }

    @Override
    public void passLevel() {
        // Hides the horse and the board when the level is skipped, as a win does.
        super.passLevel();
        horse.hide();
        for (StageObject tile : tiles) {
            tile.hide();
        }
    }
}
