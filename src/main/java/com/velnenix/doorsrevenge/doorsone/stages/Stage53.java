/*
 * Runs a shake-counting puzzle with no touch handling of its own. onEnterFrame raises a counter
 * while the global Constants.IS_SHAKE flag is set and lowers it otherwise. It shows the count on
 * three tiled digit sprites and opens the doors once the count reaches 100. Updates stop once the
 * level is complete.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage53 extends TopRoom2 {

    public Stage53(GameScene2 mainScene) {
        super(mainScene);
    }

    private ArrayList<StageObject> values;

    /**
     * Held as an Integer so that toString can split it into decimal digits; the decrement guard
     * keeps it from going below 0.
     */
    private Integer shakeValue = 0;
    private long lastTime = 0l;

    @Override
    protected void initRoom() {
        initSides();

        final TiledTextureRegion tiledSkin = getTiledSkin("reborn/level53/numbers.png", 128, 128, 5, 2);
        values = new ArrayList<StageObject>(){{
            add(new StageObject(167, 55, 24, 50, tiledSkin, 0, getDepth()));
            add(new StageObject(185, 55, 24, 50, tiledSkin.deepCopy(), 0, getDepth()));
            add(new StageObject(204, 55, 24, 50, tiledSkin.deepCopy(), 0, getDepth()));
        }};

        for (StageObject value : values) {
            attachChild(value);
        }

        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        if(!isLoaded() || isLevelComplete()) {
            return;
        }
        if(Constants.IS_SHAKE) {
            long currentTime = System.currentTimeMillis();
            // While shaking, the count rises by at most one per frame and no more often than once
            // every 10 ms.
            if(currentTime - lastTime > 10l) {
                lastTime = currentTime;
                shakeValue++;
            }
        } else if(shakeValue > 0) {
            shakeValue--;
        }

        // show the shake counter as three digits; reaching 100 opens the doors
        if(shakeValue < 10) {
            values.get(0).setCurrentTileIndex(0);
            values.get(1).setCurrentTileIndex(0);
            values.get(2).setCurrentTileIndex(shakeValue);
        } else if(shakeValue < 100) {
            values.get(0).setCurrentTileIndex(0);
            // A two-digit value is split by character, so 47 sets the tiles to 0, 4 and 7; tile
            // index i stands for digit i.
            values.get(1).setCurrentTileIndex(Character.getNumericValue(shakeValue.toString().charAt(0)));
            values.get(2).setCurrentTileIndex(Character.getNumericValue(shakeValue.toString().charAt(1)));
        } else {
            values.get(0).setCurrentTileIndex(Character.getNumericValue(shakeValue.toString().charAt(0)));
            values.get(1).setCurrentTileIndex(Character.getNumericValue(shakeValue.toString().charAt(1)));
            values.get(2).setCurrentTileIndex(Character.getNumericValue(shakeValue.toString().charAt(2)));
            openDoors();
        }

        super.onEnterFrame();
    }
}
