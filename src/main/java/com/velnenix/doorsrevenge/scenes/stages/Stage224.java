/*
 * Runs a find-the-crystal puzzle on a 5-by-6 grid of shelves, each hidden under a cover sprite.
 * The crystal sits on the shelf named by indexes[currentPosition]. Tapping a cover lifts it; a
 * wrong guess also lifts the crystal's real cover, waits two seconds, then lowers both and moves
 * the crystal to the next entry in indexes. A right guess leaves the crystal pickable, and taking
 * it lowers the cover and slides the whole grid off to the left, after which tapping the door with
 * the crystal selected opens it. The isHold, isCrystalAvailable and isReadyToOpen flags gate these
 * steps in that order.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage224 extends TopRoom {
    private ArrayList<StageSprite> shelves;
    private ArrayList<StageSprite> covers;
    private StageSprite crystal;

    /**
     * Cell indexes into both shelves and covers that the crystal visits in turn; every value lies
     * in 0..29, the 30 grid cells.
     */
    private int[] indexes;
    private int currentPosition;
    /**
     * isHold blocks further cover taps while a reveal is running or once the crystal has been
     * found; isReadyToOpen turns true only after the grid has finished sliding away.
     */
    private boolean isReadyToOpen, isHold;
    private boolean isCrystalAvailable;

    public Stage224(GameScene scene) {
        super(scene);

        mainScene.setVisible(true);
        mainScene.setIgnoreUpdate(false);
    }

    @Override
    protected void initRoom() {
        stageName = "224";

        initSides(158, 169, 512, 512, true);

        isHold = false;
        isReadyToOpen = false;
        isCrystalAvailable = false;

        TextureRegion redBox = getSkin("stage" + stageName + "/red_box.png", 128, 128);
        TextureRegion redCap = getSkin("stage" + stageName + "/red_cap.png", 128, 128);
        TextureRegion greenBox = getSkin("stage" + stageName + "/green_box.png", 128, 128);
        TextureRegion greenCap = getSkin("stage" + stageName + "/green_cap.png", 128, 128);

        // The crystal starts at index 29, which is row 4, column 5, placed at (400, 400) by the
        // grid formula below.
        indexes = new int[]{29, 0, 22, 7, 15, 14, 10, 19, 5, 24};
        currentPosition = 0;

        TextureRegion boxSkin;
        TextureRegion capSkin;
        shelves = new ArrayList<StageSprite>();
        covers = new ArrayList<StageSprite>();
        // Row-major fill, where cell i*6+j sits at x = j*80, y = i*80+80, so index 7 is row 1,
        // column 1 at (80, 160); rows 0 to 2 are red and rows 3 and 4 green. A shelf and its cover
        // share a list index, which the touch handler relies on when comparing covers.indexOf with
        // indexes.
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 6; j++) {
                boxSkin = i < 3 ? redBox : greenBox;
                capSkin = i < 3 ? redCap : greenCap;
                shelves.add(new StageSprite(j * 80, i * 80 + 80, 80, 80, boxSkin, getDepth()));
                // Covers get a depth 100 above the one used for shelves and the crystal.
                covers.add(new StageSprite(j * 80, i * 80 + 80, 80, 80, capSkin, getDepth() + 100));
            }
        }
        crystal = new StageSprite(0, 120, 80, 80, getSkin("stage" + stageName + "/key.png", 64, 64), getDepth());
        crystal.setScale(0.6f);

        // Only the covers and the crystal are registered for touch; shelves are attached as plain
        // children.
        for (StageSprite shelf : shelves) {
            attachChild(shelf);
        }
        for (StageSprite cap : covers) {
            attachAndRegisterTouch(cap);
        }
        crystal.setPosition(shelves.get(indexes[currentPosition]).getX(), shelves.get(indexes[currentPosition]).getY());

        attachAndRegisterTouch(crystal);

        super.initRoom();
    }

    /**
     * Advances the crystal to the next index, wrapping from 10 back to 0, so position 9 goes to 0
     * and the crystal returns to shelf 29. It then lowers every lifted cover by its height. The
     * crystal is moved, and isHold cleared, only in a lowering cover's finish callback, so the
     * crystal moves while hidden and no new tap is accepted before then.
     */
    private void initLevel() {
        currentPosition++;
        if (currentPosition >= indexes.length)
            currentPosition = 0;

        for (final StageSprite cap : covers) {
            if (cap.isSelected()) {
                cap.registerEntityModifier(new MoveYModifier(0.5f, cap.getY(), cap.getY() + cap.getHeight(), new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {

                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                        crystal.setPosition(shelves.get(indexes[currentPosition]).getX(), shelves.get(indexes[currentPosition]).getY());
                        isHold = false;
                    }
                }));
                // Deselecting marks the cover as closed for later passes over covers, such as
                // closeShelves.
                cap.setSelected(false);
            }
        }
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        try {
            if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY))
                return true;
            // Taps are ignored once the level is complete or while an ad is shown.
            if (pSceneTouchEvent.isActionDown() && !isLevelComplete && !Constants.IS_AD_DISPLAYED) {
                // While isHold is set, a tap skips the cover loop and falls through to the crystal
                // and door checks.
                if (!isHold)
                    for (StageSprite cap : covers) {
                        if (cap.equals(pTouchArea)) {
                            SoundsEnum.CLICK.play();
                            isHold = true;
                            cap.registerEntityModifier(new MoveYModifier(0.5f, cap.getY(), cap.getY() - cap.getHeight()));
                            cap.setSelected(true);
                            // A match means the crystal was found. isHold stays set, so the
                            // crystal is the only thing that can be tapped next.
                            if (covers.indexOf(cap) == indexes[currentPosition]) {
                                isCrystalAvailable = true;
                            } else {
                                // Wrong guess: the crystal's real cover is lifted as well, and
                                // after two seconds initLevel lowers both covers and moves the
                                // crystal. The delay is registered on the crystal only to act as a
                                // timer.
                                crystal.registerEntityModifier(new DelayModifier(2.0F, new IEntityModifier.IEntityModifierListener() {
                                    @Override
                                    public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
                                    }

                                    @Override
                                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                        // Move the crystal to its next shelf
                                        initLevel();
                                    }
                                }));
                                covers.get(indexes[currentPosition]).registerEntityModifier(new MoveYModifier(0.5f, covers.get(indexes[currentPosition]).getY(), covers.get(indexes[currentPosition]).getY() - covers.get(indexes[currentPosition]).getHeight()));
                                covers.get(indexes[currentPosition]).setSelected(true);
                            }
                            return true;
                        }
                    }

                // The crystal can be taken only after it was uncovered and only if it is not
                // already in the inventory; taking it starts closing and removing the grid.
                if (crystal.equals(pTouchArea) && isCrystalAvailable && !isInventoryItem(crystal)) {
                    closeShelves();
                    addItem(crystal);
                    isCrystalAvailable = false;
                    return true;
                }
                // isReadyToOpen is set at the end of hideShelves, so the door cannot be opened
                // while the grid is still sliding.
                if (isReadyToOpen && door.equals(pTouchArea) && isSelectedItem(crystal)) {
                    removeSelectedItem();
                    openDoors();
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Lowers each lifted cover, and every cover that finishes lowering starts hideShelves.
     */
    private void closeShelves() {
        for (final StageSprite cap : covers) {
            if (cap.isSelected()) {
                cap.registerEntityModifier(new MoveYModifier(0.5f, cap.getY(), cap.getY() + cap.getHeight(), new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                        hideShelves();
                    }
                }));
                cap.setSelected(false);
            }
        }
    }

    /**
     * Slides every shelf and its cover to applyH(-80), with each pair starting 0.1 s after the
     * previous one, so the 30 pairs start between 0 and 2.9 s. The loop leaves delay at about 3.0,
     * and a delay of that length on the crystal then sets isReadyToOpen.
     */
    private void hideShelves() {
        float delay = 0;
        for (int i = 0; i < covers.size(); i++) {
            shelves.get(i).registerEntityModifier(new SequenceEntityModifier(new DelayModifier(delay), new MoveXModifier(0.25f, shelves.get(i).getX(), StagePosition.applyH(-80))));
            covers.get(i).registerEntityModifier(new SequenceEntityModifier(new DelayModifier(delay), new MoveXModifier(0.25f, covers.get(i).getX(), StagePosition.applyH(-80))));
            delay += 0.1f;
        }
        crystal.registerEntityModifier(new DelayModifier(delay, new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {

            }

            @Override
            public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                isReadyToOpen = true;
            }
        }));
    }

    @Override
    public void onEnterFrame() {

    }

    /**
     * After the base class's pass handling, this hides every shelf, cover and the crystal.
     */
    @Override
    public void passLevel() {
        super.passLevel();
        for (StageSprite stageSprite : shelves) {
            stageSprite.hide();
        }
        for (StageSprite stageSprite : covers) {
            stageSprite.hide();
        }
        crystal.hide();
    }
}
