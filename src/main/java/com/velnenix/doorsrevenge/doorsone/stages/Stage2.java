/*
 * Runs a room with a localized tutorial where the saw on the floor must be picked up and used on
 * the bars. Tapping the floor saw moves it into the inventory, and with the saw selected, pressing
 * the bars and dragging sideways far enough cuts them and opens the doors. onAreaTouched picks up
 * the saw and records where the press on the bars began, and onSceneTouchEvent measures each move
 * against that spot and clears the selection on release.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.doorsone.tutorial.Tutorial;
import com.velnenix.doorsrevenge.doorsone.tutorial.TutorialTextStorage;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.utils.LocaleData;
import com.velnenix.doorsrevenge.utils.StagePosition;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage2 extends TopRoom2 {

    private Tutorial tutorial;

    public Stage2(GameScene2 mainScene) {
        super(mainScene);
    }

    private StageSprite sawFloor, sawItem, bars;
    /**
     * Scene x where the press on the bars began; onSceneTouchEvent measures drag length from it.
     */
    private float lastTouchedX = 0;

    @Override
    protected void initRoom() {
        initSides();

        sawFloor = new StageSprite(159, 500, 175, 68,
                getSkin("reborn/level2/saw_floor.jpg", 256, 128), getDepth());
        sawItem =
                new StageSprite(0, 0, 80, 80,
                        getSkin("reborn/level2/saw.png", 512, 512), getDepth());
        // Starts hidden until it is taken from the floor.
        sawItem.setVisible(false);

        bars = new StageSprite(73, 143, 333, 333,
                getSkin("reborn/level2/bars.jpg", 512, 512),
                getDepth());

        attachAndRegisterTouch(sawFloor);
        attachAndRegisterTouch(sawItem);
        attachAndRegisterTouch(bars);

        tutorial = new Tutorial(this,
                LocaleData.isRussian()? TutorialTextStorage.LEVEL_2_RU : TutorialTextStorage.LEVEL_2_EN);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                 Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
                                 float pTouchAreaLocalY) {
        if (isLoaded() && !isScreenLocked() && pSceneTouchEvent.getPointerID() <= 0) {
            if (pSceneTouchEvent.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {
                // Pick-up happens only while the saw is not already in the inventory.
                if (sawFloor.equals(pTouchArea) && !isInventoryItem(sawItem)) {
                    sawFloor.setVisible(false);
                    addItem(sawItem);
                    return true;
                } else if (bars.equals(pTouchArea) && isSelectedItem(sawItem)) {
                    lastTouchedX = pSceneTouchEvent.getX();
                    bars.setSelected(true);
                    return true;
                }
            }
            return super.onAreaTouched(pSceneTouchEvent, pTouchArea,
                    pTouchAreaLocalX, pTouchAreaLocalY);
        }
        return false;
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        if (isLoaded() && !mainScene.getInventory().isSkipLevelDialogShown()) {
            // sawing: a long enough horizontal drag over the bars opens the doors
            if (pSceneTouchEvent.isActionMove() && bars.isSelected() &&
                    Math.abs(pSceneTouchEvent.getX() - lastTouchedX) > StagePosition.applyH(100)) {
                // Example: pressed at x 200 and moved to x 320, the distance 120 passes if
                // applyH(100) returns less than that; direction does not matter because of
                // Math.abs.
                bars.setSelected(false);
                openDoors();
                bars.hide();
                removeSelectedItem();
                return true;
            }
            if (pSceneTouchEvent.isActionUp()) {
                // Lifting ends the drag; a new press on the bars with the saw selected is needed
                // to arm it again.
                bars.setSelected(false);
            }
            return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
        }
        return false;
    }

    @Override
    public void forceOpenDoors() {
        // Clearing the selection keeps a drag in progress from opening the doors a second time.
        bars.setSelected(false);
        bars.hide();
        super.forceOpenDoors();
    }
}
