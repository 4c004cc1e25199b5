/*
 * Runs a puzzle room with a four-row, three-column grid of tiled blocks. initRoom builds and
 * registers the blocks in row order. Each down-touch on a block advances its tile and re-checks
 * the grid, and the doors open when the joined tile indices equal the code string. A solved grid
 * and passLevel both hide every block.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage51 extends TopRoom {

    private ArrayList<StageObject> blocks;
    private String clickedData;
    private String code;

    public Stage51(GameScene game) {
        super(game);
    }

    @Override
    protected void initRoom() {
        initSides();
        clickedData = "";
        // Twelve characters, one per block in list order. The 3x2 skin gives tile indices 0 to 5,
        // so each block adds one digit, and the target reads as a checkerboard: rows 0 4 0, 4 0 4,
        // 0 4 0, 4 0 4.
        code = "040404040404";

        final TiledTextureRegion blockTextureRegion = getTiledSkin("stage51/rects.png", 256, 256, 3, 2);
        blocks = new ArrayList<StageObject>() {
            {
                add(new StageObject(136, 166, 63, 65, blockTextureRegion, 1, getDepth()));
                // Each block after the first gets its own deepCopy of the region, so tile state
                // held by the region is not shared and one block's change does not show on the
                // others.
                add(new StageObject(207, 166, 63, 65, blockTextureRegion.deepCopy(), 1, getDepth()));
                add(new StageObject(278, 166, 63, 65, blockTextureRegion.deepCopy(), 1, getDepth()));

                add(new StageObject(136, 233, 63, 65, blockTextureRegion.deepCopy(), 1, getDepth()));
                add(new StageObject(207, 233, 63, 65, blockTextureRegion.deepCopy(), 1, getDepth()));
                add(new StageObject(278, 233, 63, 65, blockTextureRegion.deepCopy(), 1, getDepth()));

                add(new StageObject(136, 301, 63, 65, blockTextureRegion.deepCopy(), 1, getDepth()));
                add(new StageObject(207, 301, 63, 65, blockTextureRegion.deepCopy(), 1, getDepth()));
                add(new StageObject(278, 301, 63, 65, blockTextureRegion.deepCopy(), 1, getDepth()));

                add(new StageObject(136, 371, 63, 65, blockTextureRegion.deepCopy(), 1, getDepth()));
                add(new StageObject(207, 371, 63, 65, blockTextureRegion.deepCopy(), 1, getDepth()));
                add(new StageObject(278, 371, 63, 65, blockTextureRegion.deepCopy(), 1, getDepth()));

            }
        };

        for (StageObject block: blocks) {
            attachAndRegisterTouch(block);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // Only down-touches count, and none while the level is complete or IS_AD_DISPLAYED is set;
        // every other touch goes straight to TopRoom.
        if (pSceneTouchEvent.isActionDown() && !isLevelComplete && !Constants.IS_AD_DISPLAYED) {
            for (StageObject block: blocks) {
                if (block.equals(pTouchArea)) {
                    block.nextTile();
                    playClickSound();
                    checkTheWon();
                    return true;
                }
            }
        }
        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    private void checkTheWon() {
        // The string is rebuilt from empty on each check, so it reflects only the current tiles.
        // For example, a first row showing 0, 4, 0 starts it with 040.
        clickedData = "";
        for (int i = 0; i < blocks.size(); i++) {
            clickedData += new Integer(blocks.get(i).getCurrentTileIndex()).toString();
        }
        if (clickedData.equals(code)) {
            openDoors();
            playSuccessSound();

            for (StageObject block: blocks) {
                block.hide();
            }
        }
    }

    @Override
    public void passLevel() {
        super.passLevel();
        for (StageObject block: blocks) {
            block.hide();
        }
    }
}
