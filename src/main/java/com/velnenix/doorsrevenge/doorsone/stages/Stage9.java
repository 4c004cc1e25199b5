/*
 * Runs a room where the player drags a bush aside to reach a switch, uses the switch first to lift
 * a cap and then to show or hide three colour lights, and taps the lights to cycle their tiles.
 * When the tiles match a target combination, the doors open. onAreaTouched handles lights, bush
 * and switch in that order, onSceneTouchEvent drags the bush sideways, and checkWonCondition runs
 * after every light tap. The cap's selected flag records that it has been lifted, which changes
 * what the switch does.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.utils.StagePosition;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage9 extends TopRoom2 {

    private StageSprite cap;
    private StageSprite bush;
    private StageSprite switcher;
    private ArrayList<StageObject> lights;

    public Stage9(GameScene2 gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        // Tiled region of 3 columns and 2 rows, giving six tiles for each light to step through.
        final TiledTextureRegion lightTexture = getTiledSkin("reborn/level9/colors.png", 256, 128, 3, 2);
        lights = new ArrayList<StageObject>() {{
            add(new StageObject(120f, 72f, 57f, 57f, lightTexture, 0, getDepth()));
            // The second and third lights get their own copies of the region, so advancing one
            // light's tile does not move the others.
            add(new StageObject(216f, 72f, 57f, 57f, lightTexture.deepCopy(), 0, getDepth()));
            add(new StageObject(313f, 72f, 57f, 57f, lightTexture.deepCopy(), 0, getDepth()));
        }};

        cap = new StageSprite(113f, 70f, 260f, 57f, getSkin("reborn/level9/cap.jpg", 512, 64), this.getDepth());
        switcher = new StageSprite(434f, 243f, 38f, 38f, getSkin("reborn/level9/off.jpg", 64, 64), this.getDepth());
        bush = new StageSprite(384f, 202f, 143f, 324f, getSkin("reborn/level9/bush.png", 256, 512), this.getDepth());

        for (StageObject light : lights) {
            // The lights start hidden; although they are touch-registered, they react only when
            // visible.
            light.setVisible(false);
            attachAndRegisterTouch(light);
        }
        attachChild(cap);
        attachAndRegisterTouch(switcher);
        attachAndRegisterTouch(bush);
        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if(!isLoaded()) {
            return false;
        }
        if (!isScreenLocked() && pSceneTouchEvent.getPointerID() <= 0) {
            // Taps after the level is complete skip the puzzle handling and go straight to the
            // superclass.
            if (pSceneTouchEvent.isActionDown() && !isLevelComplete()) {
                if(!mainScene.getInventory().isSkipLevelDialogShown()) {
                    for (StageObject light : lights) {
                        if (light.equals(pTouchArea) && light.isVisible()) {
                            light.nextTile();
                            checkWonCondition();
                            playClickSound();
                            return true;
                        }
                    }
                    // Grabbing the bush records the finger offset so the sideways drag keeps it
                    // under the finger.
                    if (bush.equals(pTouchArea)) {
                        bush.setShift(pSceneTouchEvent);
                        bush.setSelected(true);
                        playClickSound();
                        return true;
                    }
                    // The switch is reachable only once the bush is dragged aside
                    if (switcher.equals(pTouchArea) && bush.getX() < StagePosition.applyH(310f)) {
                        switcher.setVisible(!switcher.isVisible());
                        // The first press lifts the cap; every later press toggles all three
                        // lights, so the second press shows them and the third hides them.
                        if (!cap.isSelected()) {
                            // Moves the cap up by its own height over one second, with the screen
                            // locked for the whole slide so no touch can interrupt it.
                            cap.registerEntityModifier(new MoveYModifier(1, cap.getY(), cap.getY() - cap.getHeight(), new IEntityModifier.IEntityModifierListener() {
                                @Override
                                public void onModifierStarted(IModifier<IEntity> pIModifier, IEntity pIEntity) {
                                    lockScreen();
                                    // The cap is marked lifted as the slide starts; with the
                                    // screen locked until the slide ends, the next accepted press
                                    // toggles the lights.
                                    cap.setSelected(true);
                                }

                                @Override
                                public void onModifierFinished(IModifier<IEntity> pIModifier, IEntity pIEntity) {
                                    unlockScreen();
                                }
                            }));
                        } else {
                            for (StageObject light : lights) {
                                light.setVisible(!light.isVisible());
                            }
                        }
                        playClickSound();
                        return true;
                    }
                }
            }
            return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
        }
        return false;
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        if(isLoaded() && !mainScene.getInventory().isSkipLevelDialogShown() && !isScreenLocked() && pSceneTouchEvent.getPointerID() <= 0) {
            if (pSceneTouchEvent.isActionMove() && bush.isSelected()) {
                // Only the X is passed, so the bush moves sideways only.
                bush.drag(pSceneTouchEvent.getX(), 0);
            }
            if (pSceneTouchEvent.isActionUp()) {
                bush.setSelected(false);
            }
            return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
        }
        return false;
    }

    /**
     * Opens the doors when the lights show tiles 0, 4 and 3 from left to right; all start at tile
     * 0, so the first light already matches before any taps.
     */
    private void checkWonCondition() {
        if (lights.get(0).getCurrentTileIndex() == 0 &&
            lights.get(1).getCurrentTileIndex() == 4 &&
            lights.get(2).getCurrentTileIndex() == 3) {

            openDoors();
        }
    }
}
