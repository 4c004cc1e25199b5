/*
 * Runs a room where turning a vent raises water in a glass tube, floating a key up to where the
 * player can take it and use it on an invisible keyhole. onAreaTouched starts the vent grab and
 * records where the touch began. onSceneTouchEvent turns the vent and moves the water's top edge
 * and height together, and onEnterFrame keeps the key on the water until it is taken. The key's
 * selected flag marks that it has left the water.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageCircle;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.utils.StagePosition;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage8 extends TopRoom2 {

    private StageSprite vent;
    private StageSprite ventBolt;
    private StageSprite key;
    private StageSprite tubeUp;
    private StageSprite tubeBot;
    private StageSprite water;
    private StageSprite glass;
    private UnseenButton keyHole;
    /**
     * Y of the touch that grabbed the vent, set only on touch down, so every later move is
     * compared with that starting point and not with the previous move.
     */
    private float lastY = 0;

    public Stage8(GameScene2 gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        vent = new StageCircle(0f, 161f, 75f, 75f, getSkin("reborn/level8/vent.png", 128, 128), this.getDepth());
        ventBolt = new StageSprite(31f, 192f, 14f, 14f, getSkin("reborn/level8/vent_fr_static.png"), this.getDepth());
        water = new StageSprite(423f, 472f, 25f, 1f, getSkin("reborn/level8/water.png", 32, 4), this.getDepth());
        key = new StageSprite(409f, 458f, 55f, 66f, getSkin("reborn/level8/key.png", 64, 128), this.getDepth());
        tubeBot = new StageSprite(416f, 498f, 44f, 102f, getSkin("reborn/level8/block.jpg", 64, 128), this.getDepth());
        tubeUp = new StageSprite(417f, 448f, 38f, 56f, getSkin("reborn/level8/front_tube.png", 64, 64), this.getDepth());
        glass = new StageSprite(422f, 203f, 29f, 253f, getSkin("reborn/level8/front_glass.png", 32, 256), this.getDepth());
        keyHole = new UnseenButton(236f, 273f, 71f, 89f, getDepth());

        attachAndRegisterTouch(vent);
        attachChild(ventBolt);
        attachAndRegisterTouch(key);
        attachChild(tubeBot);
        attachChild(tubeUp);
        attachChild(water);
        attachChild(glass);
        attachAndRegisterTouch(keyHole);
        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (isLoaded() && pSceneTouchEvent.getPointerID() <= 0) {
            if (pSceneTouchEvent.isActionDown()) {
                if(!mainScene.getInventory().isSkipLevelDialogShown()) {
                    // The keyhole check comes first and needs the key chosen in the inventory; the
                    // key is used up before the doors open.
                    if (keyHole.equals(pTouchArea) && isSelectedItem(key)) {
                        removeSelectedItem();
                        openDoors();
                        return true;
                    }

                    if (vent.equals(pTouchArea)) {
                        lastY = pSceneTouchEvent.getY();
                        vent.setSelected(true);

                        playClickSound();
                        return true;
                    }
                    // The key can be taken only once it has floated above 200 scaled units. In
                    // unscaled units the water starts at 472, each step lifts it by 2 and the key
                    // sits 14 above it, so it takes 130 raising moves (water at 212, key at 198).
                    if (key.getY() < StagePosition.applyV(200f) && key.equals(pTouchArea) && !isInventoryItem(key)) {
                        // Marking the key selected stops onEnterFrame from pulling it back onto
                        // the water.
                        key.setSelected(true);
                        addItem(key);
                        return true;
                    }
                }
            }
            return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
        }
        return false;
    }

    @Override
    public void onEnterFrame() {
        // While the skip dialog is open, the whole frame update is skipped, including the
        // superclass one.
        if(!isLoaded() || mainScene.getInventory().isSkipLevelDialogShown()) {
            return;
        }
        // The key floats on the water surface until taken
        if (key != null && !key.isSelected()) {
            key.setPosition(key.getX(), water.getY() - StagePosition.applyV(14f));
        }
        super.onEnterFrame();
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        if(isLoaded() && !isScreenLocked() && pSceneTouchEvent.getPointerID() <= 0 && !mainScene.getInventory().isSkipLevelDialogShown()) {
            if (pSceneTouchEvent.isActionMove() && vent.isSelected()) {
                // A move below the grab point turns the vent one way and raises the water; a move
                // at or above it turns the vent the other way and lowers the water.
                if (pSceneTouchEvent.getY() > lastY) {
                    vent.setRotation(vent.getRotation() + 5);
                    // Rising stops once the top edge reaches 210 scaled units. The top moves up by
                    // the same amount the height grows, so the bottom edge stays put.
                    if (water.getY() > StagePosition.applyV(210f)) {
                        water.setPosition(water.getX(), water.getY() - StagePosition.applyV(2f));
                        water.setHeight(water.getHeight() + StagePosition.applyV(2f));
                    }
                } else {
                    vent.setRotation(vent.getRotation() - 5);
                    // Lowering stops when the height is back to its starting 1 scaled unit, so the
                    // water never drops below where it began.
                    if (water.getHeight() > StagePosition.applyV(1f)) {
                        water.setPosition(water.getX(), water.getY() + StagePosition.applyV(2f));
                        water.setHeight(water.getHeight() - StagePosition.applyV(2f));
                    }
                }
            }
            if (pSceneTouchEvent.isActionUp()) {
                vent.setSelected(false);
            }
            return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
        }
        return false;
    }
}
