/*
 * Runs a pouring puzzle with four columns of four water segments, each column above an invisible
 * animal button, and a light sprite that acts as a one-shot fill switch. Tapping the light toggles
 * it. Tapping an animal while the light is on turns the light off and adds one segment to that
 * animal's column. Tapping an animal while the light is off removes one segment from it. After
 * every animal tap, checkTheWon compares each column's count with a fixed target and opens the
 * doors on a match.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage182 extends TopRoom {
    private ArrayList<UnseenButton> animals;
    private StageSprite waterLight;
    /**
     * Four columns, one per animal button at the same index. Within a column, index 0 is the
     * lowest segment (y 556) and index 3 the highest (y 490).
     */
    private ArrayList<ArrayList<StageSprite>> pts;

    public Stage182(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        // The light is hidden at first and also serves as its own touch area.
        waterLight = new StageSprite(358, 176, 122, 190, getSkin("stage182/lighted.jpg", 128, 256), getDepth());
        final TextureRegion waterTR = getSkin("stage182/full.jpg", 32, 32);
        pts = new ArrayList<ArrayList<StageSprite>>() {
            {
                add(new ArrayList<StageSprite>() {
                    {
                        add(new StageSprite(70, 556, 19, 20, waterTR, getDepth()));
                        add(new StageSprite(70, 534, 19, 20, waterTR.deepCopy(), getDepth()));
                        add(new StageSprite(70, 512, 19, 20, waterTR.deepCopy(), getDepth()));
                        add(new StageSprite(70, 490, 19, 20, waterTR.deepCopy(), getDepth()));
                    }
                });
                add(new ArrayList<StageSprite>() {
                    {
                        add(new StageSprite(204, 556, 19, 20, waterTR.deepCopy(), getDepth()));
                        add(new StageSprite(204, 534, 19, 20, waterTR.deepCopy(), getDepth()));
                        add(new StageSprite(204, 512, 19, 20, waterTR.deepCopy(), getDepth()));
                        add(new StageSprite(204, 490, 19, 20, waterTR.deepCopy(), getDepth()));
                    }
                });
                add(new ArrayList<StageSprite>() {
                    {
                        add(new StageSprite(321, 556, 19, 20, waterTR.deepCopy(), getDepth()));
                        add(new StageSprite(321, 534, 19, 20, waterTR.deepCopy(), getDepth()));
                        add(new StageSprite(321, 512, 19, 20, waterTR.deepCopy(), getDepth()));
                        add(new StageSprite(321, 490, 19, 20, waterTR.deepCopy(), getDepth()));
                    }
                });
                add(new ArrayList<StageSprite>() {
                    {
                        add(new StageSprite(451, 556, 19, 20, waterTR.deepCopy(), getDepth()));
                        add(new StageSprite(451, 534, 19, 20, waterTR.deepCopy(), getDepth()));
                        add(new StageSprite(451, 512, 19, 20, waterTR.deepCopy(), getDepth()));
                        add(new StageSprite(451, 490, 19, 20, waterTR.deepCopy(), getDepth()));
                    }
                });
            }
        };

        animals = new ArrayList<UnseenButton>() {
            {
                add(new UnseenButton(1, 442, 107, 143, getDepth()));
                add(new UnseenButton(129, 442, 107, 143, getDepth()));
                add(new UnseenButton(246, 442, 107, 143, getDepth()));
                add(new UnseenButton(371, 442, 107, 143, getDepth()));
            }
        };

        waterLight.setVisible(false);

        attachAndRegisterTouch(waterLight);
        for(ArrayList<StageSprite> arr : pts)
            for(StageSprite point : arr) {
                // All columns start empty.
                point.setVisible(false);
                attachChild(point);
            }

        for(UnseenButton but : animals)
            attachAndRegisterTouch(but);
        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if(super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY))
            return true;

        if(pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
            try {
            if(waterLight.equals(pTouchArea)) {
                waterLight.setVisible(!waterLight.isVisible());
                SoundsEnum.playSound(SoundsEnum.CLICK);
                return true;
            }
            else
            for(int i=0; i<animals.size(); i++)
                if(animals.get(i).equals(pTouchArea)) {
                    // Scanning up from the bottom and showing the first hidden segment fills the
                    // column from below. The light is turned off even if the column is already
                    // full, so each switch-on allows at most one fill.
                    if(waterLight.isVisible()) {
                        waterLight.setVisible(false);
                        for (int j = 0; j < pts.get(i).size(); j++)
                            if (!pts.get(i).get(j).isVisible()) {
                                pts.get(i).get(j).setVisible(true);
                                break;
                            }
                    }
                    else
                        for(int j=pts.get(i).size()-1; j>-1; j--)
                            if(pts.get(i).get(j).isVisible()) {
                                pts.get(i).get(j).setVisible(false);
                                break;
                            }

                    checkTheWon();

                    SoundsEnum.playSound(SoundsEnum.CLICK);
                    return true;
                }
            } catch(Exception ex) {}
        }
        return false;
    }

    /**
     * Counts the visible segments in each column and requires the counts to be 3, 1, 4 and 2 from
     * left to right, so the third column must be full. Every column is always checked, even after
     * a mismatch.
     */
    private void checkTheWon() {
        int[] compares = {3, 1, 4, 2};
        boolean won = true;
        for(int i=0; i<pts.size(); i++) {
            int sum = 0;
            for(int j=0; j<pts.get(i).size(); j++)
                if(pts.get(i).get(j).isVisible())
                    sum++;

            if(compares[i] != sum)
                won = false;
        }

        // The isLevelComplete check keeps a later tap that still matches from opening the doors
        // again or replaying the success sound.
        if(won && !isLevelComplete) {
            openDoors();
            SoundsEnum.playSound(SoundsEnum.SUCCESS);
        }
    }

}
