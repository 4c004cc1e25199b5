/*
 * Runs a memory puzzle with eight buttons in a ring, each with a number tile over it. initLevel
 * shuffles which button carries which tile, shows all tiles for two seconds, then hides them and
 * unlocks input. Each tap reveals that button's tile and appends its tile index to clickedData.
 * The puzzle is solved once that string contains tile indexes 0 to 7 in order, which means tapping
 * the buttons in the order of their tiles. If all eight tiles end up revealed without a match,
 * initLevel runs again with a fresh shuffle.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.ShuffleArray;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage32 extends TopRoom {
    private ArrayList<StageSprite> items;
    private ArrayList<StageObject> values;
    /**
     * Permutation of 0..7. After shuffling, button valIndex[i] gets tile i.
     */
    private int[] valIndex;
    /**
     * Tile indexes of all taps so far. It is never cleared, not even on a reshuffle, so a correct
     * run of eight taps is matched anywhere in this history.
     */
    private String clickedData;
    private String code;
    /**
     * Blocks taps while the numbers are shown and after success.
     */
    private boolean isLock;

    public Stage32(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        clickedData = "";
        code = "01234567";

        isLock = true;

        valIndex = new int[]{0, 1, 2, 3, 4, 5, 6, 7};

        final TextureRegion itemTexture = getSkin("stage32/button.png", 128, 128);
        final TiledTextureRegion numTexture = getTiledSkin("stage32/numbers.png", 128, 128, 4, 2);

        items = new ArrayList<StageSprite>() {
            {
                add(new StageSprite(191, 84, 97, 97, itemTexture, getDepth()));
                add(new StageSprite(277, 166, 97, 97, itemTexture.deepCopy(), getDepth()));
                add(new StageSprite(354, 250, 97, 97, itemTexture.deepCopy(), getDepth()));
                add(new StageSprite(275, 334, 97, 97, itemTexture.deepCopy(), getDepth()));
                add(new StageSprite(192, 414, 97, 97, itemTexture.deepCopy(), getDepth()));
                add(new StageSprite(109, 334, 97, 97, itemTexture.deepCopy(), getDepth()));
                add(new StageSprite(27, 250, 97, 97, itemTexture.deepCopy(), getDepth()));
                add(new StageSprite(110, 166, 97, 97, itemTexture.deepCopy(), getDepth()));
            }
        };

        // Number tiles, one per button at the same list index, so button i reveals values.get(i).
        // The tile index given to each constructor is overwritten by initLevel.
        values = new ArrayList<StageObject>() {
            {
                add(new StageObject(222, 110, 31, 44, numTexture, 0, getDepth()));
                add(new StageObject(308, 192, 31, 44, numTexture.deepCopy(), 1, getDepth()));
                add(new StageObject(386, 276, 31, 44, numTexture.deepCopy(), 2, getDepth()));
                add(new StageObject(308, 360, 31, 44, numTexture.deepCopy(), 3, getDepth()));
                add(new StageObject(222, 441, 31, 44, numTexture.deepCopy(), 4, getDepth()));
                add(new StageObject(141, 360, 31, 44, numTexture.deepCopy(), 5, getDepth()));
                add(new StageObject(58, 276, 31, 44, numTexture.deepCopy(), 6, getDepth()));
                add(new StageObject(141, 192, 31, 44, numTexture.deepCopy(), 7, getDepth()));
            }
        };

        for (StageSprite stageSprite : items) {
            attachAndRegisterTouch(stageSprite);
        }

        for (StageObject stageObject : values) {
            attachChild(stageObject);
        }

        initLevel();

        super.initRoom();
    }

    private void initLevel() {
        ShuffleArray.shuffleArray(valIndex);

        isLock = true;

        // Example: if valIndex starts with 5, button 5 shows tile 0 and must be tapped first.
        // Afterwards a delay on the first tile acts only as a two-second timer, and its finish
        // hides all eight tiles.
        for (int i = 0; i < valIndex.length; i++) {
            values.get(valIndex[i]).setCurrentTileIndex(i);
        }

        // show the shuffled numbers briefly, then hide them and unlock input
        values.get(0).registerEntityModifier(new DelayModifier(2, new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                for (StageObject aValues : values) {
                    aValues.hide();
                }

                isLock = false;
            }
        }));

    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (pSceneTouchEvent.isActionDown() && !isLock && !Constants.IS_AD_DISPLAYED) {
            try {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).equals(pTouchArea) && !isLevelComplete) {
                        // Tapping a button that is already revealed appends its index again, which
                        // breaks the current run.
                        clickedData += new Integer(values.get(i).getCurrentTileIndex()).toString();

                        values.get(i).show();

                        if (clickedData.contains(code)) {
                            for (StageObject stageObject : values) {
                                stageObject.hide();
                            }

                            for (StageSprite stageSprite : items) {
                                stageSprite.hide();
                            }

                            openDoors();
                            playSuccessSound();
                            isLock = true;
                            return true;
                        }

                        playClickSound();

                        // Reshuffles only when no tile is hidden, that is, after every button has
                        // been revealed without forming the code.
                        boolean isRelaod = true;
                        for (StageObject stageObject : values) {
                            if (stageObject.isHide()) {
                                isRelaod = false;
                            }
                        }

                        if (isRelaod) {
                            initLevel();
                        }

                        return true;
                    }
                }
            } catch (Exception exc) {
            }
        }

        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    @Override
    public void passLevel() {
        // Also hides the buttons and any tile still visible. Tiles whose alpha is already zero are
        // left alone.
        super.passLevel();

        for (StageSprite stageSprite : items) {
            stageSprite.hide();
        }

        for (StageObject stageObject : values) {
           if(stageObject.getAlpha() > 0){
               stageObject.hide();
           }
        }
    }
}
