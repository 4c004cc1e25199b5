/*
 * Runs a three-dial letter puzzle: each of three tiled sprites steps through a ten-frame strip
 * when tapped, and checkTheWon opens the doors once the frames read 4, 3 and 9 from left to right.
 * Each tap on a dial advances it, checks the combination and plays a click; passLevel hides the
 * dials when the level is passed.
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
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage194 extends TopRoom {
    private static final String TAG = "Stage133";

    private ArrayList<StageObject> objects;

    public Stage194(final GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        oldDoorX = 118;
        oldDoorY = 172;
        initSides();

        // One 1024 by 128 image split into ten tiles side by side; the second and third dials get
        // deep copies, so each can show its own frame.
        final TiledTextureRegion lettersTexture = getTiledSkin("stage194/letter_button.png", 1024, 128, 10, 1);


        objects = new ArrayList<StageObject>() {{

            // The dials start on frames 5, 6 and 5, so none of them is on its target frame at
            // load.
            add(new StageObject(120, 264, 75, 75, lettersTexture, 5, getDepth()));
            add(new StageObject(204, 264, lettersTexture.deepCopy(), 6, getDepth()));
            add(new StageObject(288, 264, lettersTexture.deepCopy(), 5, getDepth()));

        }};

        for (StageObject obj : objects) {
            attachAndRegisterTouch(obj);
        }

        super.initRoom();
    }


    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea touchArea, float x, float y) {
        if (super.onAreaTouched(touchEvent, touchArea, x, y))
            return true;

        try {
            // Taps are ignored while the level is complete or an ad is displayed, and only the
            // down action counts.
            if (touchEvent.isActionDown() && !isLevelComplete && !Constants.IS_AD_DISPLAYED) {
                for (StageObject obj : objects) {
                    if (obj.equals(touchArea)) {
                        obj.nextTile();

                        checkTheWon();
                        SoundsEnum.playSound(SoundsEnum.CLICK);

                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    private void checkTheWon() {
        // All three indices are compared on every tap, so the order in which the dials are set
        // does not matter.
        if (objects.get(0).getCurrentTileIndex() == 4 && objects.get(1).getCurrentTileIndex() == 3 && objects.get(2).getCurrentTileIndex() == 9) {
            for (StageObject obj : objects) {
                obj.hide();
            }
            openDoors();
        }
    }

    @Override
    public void passLevel() {
        super.passLevel();
        for (StageObject obj : objects) {
            obj.hide();
        }
    }

}
