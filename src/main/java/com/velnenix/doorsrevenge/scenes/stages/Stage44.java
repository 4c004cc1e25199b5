/*
 * Runs a sliding-shutter puzzle: two long shutters can be dragged only sideways, and two fixed
 * plates sit in front of them. onAreaTouched grabs a shutter and records the horizontal grab
 * offset. onSceneTouchEvent then moves the shutter, drops it if the finger enters a plate, and
 * releases it on touch-up. Once both shutters have slid far enough left or right, the doors open
 * and the plates are hidden.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage44 extends TopRoom {

    /**
     * Two sliding shutters, both starting at x -268 and 1011 units wide, one above the other.
     */
    private ArrayList<StageSprite> shutters;
    /**
     * Plates that sit over the shutters and are attached without touch registration; a drag is
     * cancelled when the finger moves into one of them.
     */
    private ArrayList<StageSprite> covers;

    /**
     * Distance from the shutter's left edge to the finger at grab time. Only x is tracked, because
     * the shutters slide horizontally only.
     */
    private float shiftX;
    /**
     * The shutter being dragged, or null when nothing is held.
     */
    private StageSprite currentItem;

    public Stage44(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();

        shiftX = 0;

        final TextureRegion shuterTR = getSkin("stage44/shutter.png", 1024, 64);
        final TextureRegion coverTR = getSkin("stage44/metal_plate.png", 256, 128);

        shutters = new ArrayList<StageSprite>() {
            {
                add(new StageSprite(-268, 190, 1011, 62, shuterTR, getDepth()));
                add(new StageSprite(-268, 294, 1011, 62, shuterTR.deepCopy(), getDepth()));
            }
        };

        covers = new ArrayList<StageSprite>() {
            {
                add(new StageSprite(122, 184, 234, 72, coverTR, getDepth()));
                add(new StageSprite(122, 287, 234, 72, coverTR.deepCopy(), getDepth()));
            }
        };

        // Only the shutters take touches, and they are attached before the covers.
        for (StageSprite shutter : shutters) {
            attachAndRegisterTouch(shutter);
        }

        for (StageSprite cover : covers) {
            attachChild(cover);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
            try {
                for (StageSprite stageSprite : shutters) {
                    // A shutter is grabbed only when none is held. Otherwise the touch falls
                    // through to super.
                    if (stageSprite.equals(pTouchArea)) {
                        if (currentItem == null) {
                            currentItem = stageSprite;
                            shiftX = pSceneTouchEvent.getX() - stageSprite.getX();
                            return true;
                        }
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

        if (pSceneTouchEvent.isActionMove() && !Constants.IS_AD_DISPLAYED) {
            try {
                if (currentItem != null) {
                    // The shutter moves only while the finger stays off both covers.
                    if (!covers.get(0).contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())
                            && !covers.get(1).contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
                        // The y coordinate is kept, so the shutter slides only along x.
                        currentItem.setPosition(pSceneTouchEvent.getX() - shiftX, currentItem.getY());
                        // Each shutter must leave the range applyH(-880) to applyH(350). Before
                        // scaling, a shutter starting at -268 must move more than 612 units left
                        // or 618 units right.
                        if ((shutters.get(0).getX() < StagePosition.applyH(-880) || shutters.get(0).getX() > StagePosition.applyH(350))
                                && (shutters.get(1).getX() < StagePosition.applyH(-880) || shutters.get(1).getX() > StagePosition.applyH(350))
                                && !isLevelComplete) {
                            openDoors();
                            playSuccessSound();
                            covers.get(0).hide();
                            covers.get(1).hide();
                        }
                    } else {
                        if (covers.get(0).contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())
                                || covers.get(1).contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
                            // Touching a cover while dragging releases the shutter, so the finger
                            // cannot slide it past a plate.
                            currentItem = null;
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        if (pSceneTouchEvent.isActionUp()) {
            // Lifting the finger always releases the shutter, even while an ad is shown.
            currentItem = null;
        }

        return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
    }

    @Override
    public void passLevel() {
        // Skipping the stage hides the covers and shutters, matching the solved look plus the
        // shutters.
        super.passLevel();
        for (StageSprite cover : covers) {
            cover.hide();
        }
        for (StageSprite shutter : shutters) {
            shutter.hide();
        }
    }

}
