/*
 * Runs a drag-to-order puzzle: five knight sprites, each carrying a spear child, can be slid
 * sideways, and on every release they snap to fixed slots and are scored against a slot-to-knight
 * key. When all five stand in their keyed slots, passLevel marks the room complete and fades the
 * spears out. The levelComplete flag, set only by passLevel, blocks both further picking and a
 * second pass.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import android.graphics.Point;
import android.util.Log;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage232 extends TopRoom {

    private StageSprite[] soldiers;

    /**
     * Slot j is solved when knight key[j] stands in it; for example slot 0 (x 28) wants knight 1,
     * which starts at x 116. Since no entry equals its own index, the starting layout scores zero.
     */
    private final int[] key = {1, 2, 0, 4, 3};
    /**
     * Snap targets are the knights' starting x values passed through the same horizontal scaling
     * as the sprites.
     */
    private float[] positions;
    /**
     * Half-width of each snap window; at 20 the windows are 40 wide while slots sit at least 88
     * apart, so a knight can match at most one slot.
     */
    private float epsPosition;

    private boolean levelComplete;

    public Stage232(GameScene scene) {
        super(scene);
        
        // Makes the scene visible and lets it take updates as soon as the room is built.
        mainScene.setVisible(true);
        mainScene.setIgnoreUpdate(false);
    }

    @Override
    protected void initRoom() {
        stageName = "232";
        isLastStage = true;

        String skin = "stage" + stageName + "/";

        initSides(142, 203, 256, 256, true);

        getDepth();

        soldiers = new StageSprite[]{
                new StageSprite(28, 346, getSkin(skin + "knight.png"), getDepth()),
                new StageSprite(116, 346, getSkin(skin + "knight.png"), getDepth()),
                new StageSprite(208, 346, getSkin(skin + "knight.png"), getDepth()),
                new StageSprite(300, 346, getSkin(skin + "knight.png"), getDepth()),
                new StageSprite(388, 346, getSkin(skin + "knight.png"), getDepth())
        };

        Point[] spearPosition = {
                new Point(0, -100),
                new Point(2, -131),
                new Point(0, -144),
                new Point(-2, -202),
                new Point(-18, -229),
        };


        // Each spear sits on its knight at a per-knight offset and one z step below it, so it
        // draws behind the knight and moves with it while the knight is dragged.
        for (int i = 0; i < soldiers.length; i++) {
            StageSprite spear = new StageSprite(
                    spearPosition[i].x, spearPosition[i].y,
                    getSkin(skin + "spear" + (i+1) + ".png"),
                    soldiers[i].getZIndex() - 1
            );

            soldiers[i].attachChild(spear);
            attachAndRegisterTouch(soldiers[i]);
        }


        positions = new float[]{
                StagePosition.applyH(28),
                StagePosition.applyH(116),
                StagePosition.applyH(208),
                StagePosition.applyH(300),
                StagePosition.applyH(388)
        };

        epsPosition = StagePosition.applyH(20);

        super.initRoom();
    }

    /**
     * Open interval: a value exactly eps from the center does not count.
     */
    private boolean IsInRange(float value, float center, float eps) {
        return (center - eps < value && value < center + eps);
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea targetArea, float pX, float pY) {
        // The base room gets the touch first; only when it declines does a press on a knight,
        // before completion, select it and record the touch x for dragging. Exceptions are
        // swallowed and the touch is reported unhandled.
        try {
            if (!super.onAreaTouched(pSceneTouchEvent, targetArea, pX, pY)) {
                if (pSceneTouchEvent.isActionDown() && !levelComplete) {
                    for (StageSprite soldier : soldiers) {
                        if (soldier.equals(targetArea)) {
                            SoundsEnum.CLICK.play();
                            soldier.setSelected(true);
                            soldier.setShiftX(pSceneTouchEvent.getX());
                            return true;
                        }
                    }
                }
            } else {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        if (!isLoaded()) return false;
        try {
            if (pSceneTouchEvent.isActionMove()) {
                for (StageSprite soldier : soldiers) {
                    if (soldier.isSelected()) {
                        // Only x follows the finger; the knight keeps its own y.
                        soldier.drag(pSceneTouchEvent.getX(), soldier.getY());
                    }
                }
            }

            // On release every knight is deselected, then each knight inside a slot's window is
            // snapped onto that slot's x and counted if the key assigns it there; knights outside
            // all windows stay where they were dropped.
            if (pSceneTouchEvent.isActionUp()) {
                for (StageSprite soldier : soldiers) {
                    soldier.setSelected(false);
                }

                int correctPositions = 0;
                for (int i = 0; i < soldiers.length; i++) {
                    for (int j = 0; j < positions.length; j++) {
                        if (IsInRange(soldiers[i].getX(), positions[j], epsPosition)) {
                            if (key[j] == i)
                                correctPositions++;
                            soldiers[i].setPosition(positions[j], soldiers[i].getY());
                            break;
                        }
                    }
                }

                Log.d("EM.Stage232", "CorrectPlacedSoldiers: " + correctPositions);
                // The key is a permutation, so five correct placements means every slot holds its
                // own knight; the flag stops a second pass on later releases.
                if (correctPositions == soldiers.length && !levelComplete) {
                    passLevel();
                }
            }
        } catch (Exception e) {

        }
        return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
    }

    @Override
    public void passLevel() {
        super.passLevel();
        // The flag is set after the base call; each knight is then hidden and its first child, the
        // spear, fades from full to zero alpha over one second.
        levelComplete = true;

        for (StageSprite soldier : soldiers) {
            soldier.hide();
            soldier.getFirstChild().registerEntityModifier(
                    new AlphaModifier(1, 1, 0));
        }
    }
}
