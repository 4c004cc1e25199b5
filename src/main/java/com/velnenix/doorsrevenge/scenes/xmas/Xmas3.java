/*
 * Builds a room with three bell sprites sharing one two-tile image and handles taps on them. A
 * down on an unlit bell switches it to tile 1, then isAllRinging checks all three: the last one
 * lit plays the success sound and opens the doors, any earlier one plays a click. Other touches
 * fall through to TopRoom.
 */
package com.velnenix.doorsrevenge.scenes.xmas;

import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Three unlit bells; a tap lights one (tile 1). The doors open once all three ring, in any order.
 */
public class Xmas3 extends TopRoom {

    private ArrayList<StageObject> bells;

    public Xmas3(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initXmasSides(150, 160, 180, 290);
        // A 256x128 image cut into two tiles side by side, tile 0 for unlit and tile 1 for lit.
        final TiledTextureRegion bell = getTiledSkin("xmas3/bell.png", 256, 128, 2, 1);
        // Each bell gets its own region copy so lighting one does not light the others.
        bells = new ArrayList<StageObject>() {
            {
                add(new StageObject(35, 250, 80, 80, bell, 0, getDepth()));
                add(new StageObject(365, 250, 80, 80, bell.deepCopy(), 0, getDepth()));
                add(new StageObject(200, 490, 80, 80, bell.deepCopy(), 0, getDepth()));
            }
        };

        for (StageObject bellObject : bells) {
            attachAndRegisterTouch(bellObject);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float touchX, float touchY) {
        if (!isLoaded()) {
            return true;
        }
        if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
            for (StageObject bellObject : bells) {
                // A lit bell is skipped, so tapping it again neither sounds nor counts, and the
                // touch falls through to the superclass.
                if (bellObject.equals(pTouchArea) && bellObject.getCurrentTileIndex() == 0) {
                    bellObject.setCurrentTileIndex(1);
                    if (isAllRinging()) {
                        SoundsEnum.playSound(SoundsEnum.SUCCESS);
                        openDoors();
                    } else {
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                    }
                    return true;
                }
            }
        }
        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, touchX, touchY);
    }

    /**
     * Stops at the first bell still on tile 0; true only when all three are lit, so it cannot fire
     * before the third tap.
     */
    private boolean isAllRinging() {
        for (StageObject bellObject : bells) {
            if (bellObject.getCurrentTileIndex() == 0) {
                return false;
            }
        }
        return true;
    }
}
