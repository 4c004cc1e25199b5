/*
 * Runs a light-grid puzzle: twelve cell sprites, three across and four down, start hidden and each
 * toggles on a tap, and the doors open once the set of lit cells matches a fixed code. initRoom
 * builds and registers the cells, and onAreaTouched flips the touched one and then calls
 * checkWinCondiotion. That method rebuilds clickedData from the lit cells and compares it with
 * code. forceOpenDoors hides every cell before handing over to the base room.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageSprite;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage17 extends TopRoom2 {

    public Stage17(GameScene2 mainScene) {
        super(mainScene);
    }

    /**
     * Cells in row-major order with ids 1 to 9, then A, B, C; this list order fixes the order of
     * characters in clickedData.
     */
    private ArrayList<StageSprite> lights;

    @Override
    protected void initRoom() {
        initSides();
        clickedData = "";
        // Solved when exactly the cells with ids 1, 3, 5, 7, 9 and B are lit; since clickedData
        // follows list order, the order of taps does not matter.
        code = "13579B";
        final TextureRegion lightTex =
                getSkin("reborn/level17/click.png", 128, 128);

        lights = new ArrayList<StageSprite>() {{
            add(new StageSprite(85, 152, 105, 79, lightTex, getDepth()).setObjData("1").setStartVisible(false));
            add(new StageSprite(188, 152, 105, 79, lightTex.deepCopy(), getDepth()).setObjData("2").setStartVisible(false));
            add(new StageSprite(291, 152, 105, 79, lightTex.deepCopy(), getDepth()).setObjData("3").setStartVisible(false));
            add(new StageSprite(85, 229, 105, 79, lightTex.deepCopy(), getDepth()).setObjData("4").setStartVisible(false));
            add(new StageSprite(188, 229, 105, 79, lightTex.deepCopy(), getDepth()).setObjData("5").setStartVisible(false));
            add(new StageSprite(291, 229, 105, 79, lightTex.deepCopy(), getDepth()).setObjData("6").setStartVisible(false));
            add(new StageSprite(85, 306, 105, 79, lightTex.deepCopy(), getDepth()).setObjData("7").setStartVisible(false));
            add(new StageSprite(188, 306, 105, 79, lightTex.deepCopy(), getDepth()).setObjData("8").setStartVisible(false));
            add(new StageSprite(291, 306, 105, 79, lightTex.deepCopy(), getDepth()).setObjData("9").setStartVisible(false));
            add(new StageSprite(85, 384, 105, 79, lightTex.deepCopy(), getDepth()).setObjData("A").setStartVisible(false));
            add(new StageSprite(188, 384, 105, 79, lightTex.deepCopy(), getDepth()).setObjData("B").setStartVisible(false));
            add(new StageSprite(291, 384, 105, 79, lightTex.deepCopy(), getDepth()).setObjData("C").setStartVisible(false));
        }};

        for (StageSprite light : lights) {
            attachAndRegisterTouch(light);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                 Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
                                 float pTouchAreaLocalY) {
        // Only the first pointer (id 0 or below) is handled, and nothing is handled before loading
        // ends or while the screen is locked.
        if (isLoaded() && !isScreenLocked() && pSceneTouchEvent.getPointerID() <= 0) {
            if (pSceneTouchEvent.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {
                for (StageSprite light : lights) {
                    if (light.equals(pTouchArea)) {
                        light.setVisible(!light.isVisible());
                        // The toggle happens before the check, so the check sees the new state.
                        checkWinCondiotion();
                        playClickSound();
                        return true;
                    }
                }
            }
            return super.onAreaTouched(pSceneTouchEvent, pTouchArea,
                    pTouchAreaLocalX, pTouchAreaLocalY);
        }
        return false;
    }

    private void checkWinCondiotion() {
        // the ids of the lit cells, in grid order, must match the code
        clickedData = "";
        // Example: lighting cells 1, 3, 5, 7, 9 and B gives 13579B and opens the doors, while also
        // lighting 2 gives 123579B, which fails, so any extra lit cell breaks the match.
        for (int i = 0; i < lights.size(); i++) {
            if (lights.get(i).isVisible()) {
                clickedData += lights.get(i).getObjData();
            }
        }
        if (clickedData.equals(code)) {
            openDoors();
            for (StageSprite light: lights) {
                light.hide();
            }
        }
    }

    @Override
    public void forceOpenDoors() {
        // Hides the cells directly so none stay drawn once the base class opens the doors.
        for (StageSprite light: lights) {
            light.setVisible(false);
        }
        super.forceOpenDoors();
    }
}
