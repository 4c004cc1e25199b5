/*
 * A dragon room played with two inventory items. The hammer and the bow are picked up; the hammer
 * used on the rock lights the room and puts the dragon on its last frame, and the bow used on the
 * dragon in that state hides it and opens the doors. Tapping the gold pile advances the dragon's
 * frame, which falls back to the first frame after two seconds unless it has reached the third.
 * This stage runs its own checks first and hands any touch it does not claim to TopRoom.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage14 extends TopRoom {

    private StageObject dragon;
    private StageSprite blunt;
    private StageSprite bow;
    private UnseenButton gold;
    private UnseenButton rock;
    private StageSprite lights;

    public Stage14(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        Constants.isPreludeDismiss = true;

        // The 2 by 2 tiled texture gives four frames, indices 0 to 3, starting at 0.
        dragon = new StageObject(0, 275,
                247, 256,
                getTiledSkin("stage14/dragon.png", 512, 512, 2, 2), 0, getDepth());

        bow = new StageSprite(390, 135, 93, 117, getSkin("stage14/bow_arrow.png", 128, 128), getDepth());
        blunt = new StageSprite(410, 272, 64, 206, getSkin("stage14/hammer.png", 64, 256), getDepth());
        // Overlay covering the whole 480 by 600 room, hidden until the rock is struck. It is
        // attached without touch registration, so it gets no taps.
        lights = new StageSprite(0, 0, 480, 600, getSkin("stage14/light.png", 512, 1024), getDepth());
        lights.setVisible(false);
        rock = new UnseenButton(408, 70, 70, 70, getDepth());
        gold = new UnseenButton(0, 518, 266, 80, getDepth());

        attachAndRegisterTouch(dragon);
        attachAndRegisterTouch(gold);
        attachAndRegisterTouch(rock);
        attachAndRegisterTouch(bow);
        attachAndRegisterTouch(blunt);
        attachChild(lights);


        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (pSceneTouchEvent.isActionDown() && !isLevelComplete && !Constants.IS_AD_DISPLAYED) {

            try {

                if (blunt.equals(pTouchArea) && !isInventoryItem(blunt)) {

                    // Resized to 64 by 80 stage units before going into the inventory. The
                    // isInventoryItem check makes a second tap fall through instead of adding it
                    // again.
                    blunt.setSize(StagePosition.applyH(64),
                            StagePosition.applyV(80));

                    addItem(blunt);

                    playClickSound();

                    return true;

                } else if (bow.equals(pTouchArea) && !isInventoryItem(bow)) {

                    bow.setSize(StagePosition.applyH(64),
                            StagePosition.applyV(80));

                    addItem(bow);

                    playClickSound();

                    return true;

                } else if (gold.equals(pTouchArea) && dragon.getCurrentTileIndex() < 2) {
                    dragon.nextTile();

                    // Each tap starts its own two-second delay that drops the dragon back to frame
                    // 0 if it is still below 2 at the end. Two taps within two seconds reach frame
                    // 2, which every pending delay leaves alone.
                    dragon.registerEntityModifier(
                            new DelayModifier(2, new IEntityModifier.IEntityModifierListener() {
                                @Override
                                public void onModifierStarted(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                                }

                                @Override
                                public void onModifierFinished(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                                    if (dragon.getCurrentTileIndex() < 2) {
                                        dragon.setCurrentTileIndex(0);
                                    }
                                }
                            }));

                    playSuccessSound();

                    return true;

                } else if (rock.equals(pTouchArea) && isSelectedItem(blunt)) {

                    removeSelectedItem();

                    playSuccessSound();

                    lights.setVisible(true);
                    dragon.setCurrentTileIndex(3);
                    return true;

                } else if (dragon.equals(pTouchArea) && isSelectedItem(bow) && dragon.getCurrentTileIndex() == 3) {

                    removeSelectedItem();
                    dragon.hide();

                    openDoors();

                    playSuccessSound();

                    return true;
                }

            } catch (Exception e) {
            }

        }


        // Reached when nothing above claimed the touch, including after an exception swallowed by
        // the empty catch.
        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }
}
