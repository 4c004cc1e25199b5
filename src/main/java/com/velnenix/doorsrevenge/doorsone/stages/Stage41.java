/*
 * Runs a grid puzzle in which twenty-five highlight sprites, laid out five by five, toggle on
 * taps, while two large blocks slide sideways as a linked pair. initRoom builds and registers
 * every sprite. onAreaTouched records which sprite a press landed on. onSceneTouchEvent drags the
 * blocks on move and turns a short press-and-release into a toggle on up, and onEnterFrame keeps
 * the blocks a fixed distance apart. After each toggle, the data of the visible cells is joined
 * into clickedData and passed to the inherited checkTheCodeEquals; openDoors then slides the
 * blocks away and sets isLevelEnd to freeze the linkage.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import android.graphics.PointF;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.utils.StagePosition;

import java.util.ArrayList;

import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage41 extends TopRoom2 {

    /**
     * Grid cells in row-major order, left to right and then top to bottom; the order matters
     * because checkWinCondiotion joins their data in this order.
     */
    private ArrayList<StageSprite> clickShadows;
    /**
     * Cell hit by the last press, paired with lastTouchEvent, the point where that press happened;
     * both are set together on press and cleared together on every release, so a toggle needs the
     * down and the up of one gesture.
     */
    private StageSprite lastClickedButton = null;
    private PointF lastTouchEvent = null;
    /**
     * The two blocks move as one: each frame onEnterFrame places whichever block is not held
     * relative to the other.
     */
    private StageSprite wrongBox;
    private StageSprite rightBox;
    /**
     * Set by openDoors; it stops the block linkage, makes onAreaTouched ignore further presses and
     * skips the inherited per-frame update.
     */
    private boolean isLevelEnd = false;


    public Stage41(GameScene2 mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        super.initSides();

        // Target for the joined data of visible cells; only the three cells tagged A, B and C
        // carry letters, and every other cell adds a dash when shown.
        code = "ABC";
        clickedData = "";

        final TextureRegion shadowTexture = getSkin("reborn/level41/button_click.png", 64, 64);
        clickShadows = new ArrayList<StageSprite>() {
            {
                // First row of cells: the x values 87, 150, 212, 274 and 335 are the five columns,
                // the y value marks the row, and each cell is 59 by 59 and starts hidden.
                add(new StageSprite(87, 154, 59, 59, shadowTexture, getDepth()).setStartVisible(false).setObjData("-"));
                add(new StageSprite(150,154, 59, 59, shadowTexture.deepCopy(), getDepth()).setStartVisible(false).setObjData("-"));
                add(new StageSprite(212,154, 59, 59, shadowTexture.deepCopy(), getDepth()).setStartVisible(false).setObjData("-"));
                add(new StageSprite(274,154, 59, 59, shadowTexture.deepCopy(), getDepth()).setStartVisible(false).setObjData("-"));
                add(new StageSprite(335,154, 59, 59, shadowTexture.deepCopy(), getDepth()).setStartVisible(false).setObjData("-"));

                add(new StageSprite(87, 216, 59, 59, shadowTexture.deepCopy(), getDepth()).setStartVisible(false).setObjData("-"));
                add(new StageSprite(150,216, 59, 59, shadowTexture.deepCopy(), getDepth()).setStartVisible(false).setObjData("-"));
                add(new StageSprite(212,216, 59, 59, shadowTexture.deepCopy(), getDepth()).setStartVisible(false).setObjData("-"));
                // Row two, column four carries A.
                add(new StageSprite(274,216, 59, 59, shadowTexture.deepCopy(), getDepth()).setStartVisible(false).setObjData("A"));
                add(new StageSprite(335,216, 59, 59, shadowTexture.deepCopy(), getDepth()).setStartVisible(false).setObjData("-"));

                add(new StageSprite(87, 278, 59, 59, shadowTexture.deepCopy(), getDepth()).setStartVisible(false).setObjData("-"));
                add(new StageSprite(150,278, 59, 59, shadowTexture.deepCopy(), getDepth()).setStartVisible(false).setObjData("-"));
                add(new StageSprite(212,278, 59, 59, shadowTexture.deepCopy(), getDepth()).setStartVisible(false).setObjData("-"));
                add(new StageSprite(274,278, 59, 59, shadowTexture.deepCopy(), getDepth()).setStartVisible(false).setObjData("-"));
                add(new StageSprite(335,278, 59, 59, shadowTexture.deepCopy(), getDepth()).setStartVisible(false).setObjData("-"));

                // Row four, column one carries B.
                add(new StageSprite(87, 341, 59, 59, shadowTexture.deepCopy(), getDepth()).setStartVisible(false).setObjData("B"));
                add(new StageSprite(150,341, 59, 59, shadowTexture.deepCopy(), getDepth()).setStartVisible(false).setObjData("-"));
                add(new StageSprite(212,341, 59, 59, shadowTexture.deepCopy(), getDepth()).setStartVisible(false).setObjData("-"));
                add(new StageSprite(274,341, 59, 59, shadowTexture.deepCopy(), getDepth()).setStartVisible(false).setObjData("-"));
                add(new StageSprite(335,341, 59, 59, shadowTexture.deepCopy(), getDepth()).setStartVisible(false).setObjData("-"));

                add(new StageSprite(87, 403, 59, 59, shadowTexture.deepCopy(), getDepth()).setStartVisible(false).setObjData("-"));
                add(new StageSprite(150,403, 59, 59, shadowTexture.deepCopy(), getDepth()).setStartVisible(false).setObjData("-"));
                // Row five, column three carries C; because cells are scanned row by row, showing
                // just these three gives ABC, while also showing the first cell gives -ABC.
                add(new StageSprite(212,403, 59, 59, shadowTexture.deepCopy(), getDepth()).setStartVisible(false).setObjData("C"));
                add(new StageSprite(274,403, 59, 59, shadowTexture.deepCopy(), getDepth()).setStartVisible(false).setObjData("-"));
                add(new StageSprite(335,403, 59, 59, shadowTexture.deepCopy(), getDepth()).setStartVisible(false).setObjData("-"));

            }
        };

        TextureRegion box = getSkin("reborn/level41/block.png", 512, 512);
        // Both blocks share size and y; wrongBox starts at x -252 and rightBox at -965, exactly
        // 713 apart, which is the same raw offset onEnterFrame passes through
        // StagePosition.applyH.
        wrongBox = new StageSprite(-252, 143, 332, 360, box, getDepth());
        wrongBox.attachChild(new StageSprite(201, 71, 58, 58, getSkin("reborn/level41/cover_4-2.jpg", 64, 64), getDepth()));
        wrongBox.attachChild(new StageSprite(7, 200, 58, 58, getSkin("reborn/level41/cover_1-4.jpg", 64, 64), getDepth()));
        wrongBox.attachChild(new StageSprite(136, 265, 58, 58, getSkin("reborn/level41/cover_5-3.jpg", 64, 64), getDepth()));

        rightBox = new StageSprite(-965, 143, 332, 360, box.deepCopy(), getDepth());
        rightBox.attachChild(new StageSprite(72, 71, 58, 58, getSkin("reborn/level41/cover_2-2.jpg", 64, 64), getDepth()));
        rightBox.attachChild(new StageSprite(201, 136, 58, 58, getSkin("reborn/level41/cover_3-4.jpg", 64, 64), getDepth()));
        rightBox.attachChild(new StageSprite(72, 200, 58, 58, getSkin("reborn/level41/cover_2-4.jpg", 64, 64), getDepth()));

        // Every cell is registered for touches, visible or not, because a hidden cell can only be
        // shown again if its press reaches onAreaTouched.
        for (StageSprite item : clickShadows) {
            attachAndRegisterTouch(item);
        }

        attachAndRegisterTouch(wrongBox);
        attachAndRegisterTouch(rightBox);

        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        if (!isLoaded())
            return;

        // When one block is held, only the other moves to follow it: wrongBox is kept 713 scaled
        // units to the right of rightBox, and rightBox 713 to the left of wrongBox. With neither
        // held, both assignments reproduce the existing gap, so the pair stays put. Both blocks
        // take wrongBox's y.
        if (!isLevelEnd) {
            if (!wrongBox.isSelected())
                wrongBox.setPosition(rightBox.getX() + StagePosition.applyH(713), wrongBox.getY());
            if (!rightBox.isSelected())
                rightBox.setPosition(wrongBox.getX() - StagePosition.applyH(713), wrongBox.getY());
            super.onEnterFrame();
        }

    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // Only the first pointer is handled; touches from extra fingers are ignored.
        if (!isLoaded() || pSceneTouchEvent.getPointerID() > 0)
            return false;

        // Presses are ignored once the level is complete, while the skip dialog is open, or after
        // openDoors has run.
        if (pSceneTouchEvent.isActionDown() && !isLevelComplete()
                && !mainScene.getInventory().isSkipLevelDialogShown() && !isLevelEnd) {

            // Pressing a block stores its offset from the touch through setShift, so later drags
            // keep the grip point, and marks the block held; the method returns false rather than
            // consuming the press.
            if (rightBox.equals(pTouchArea)) {
                rightBox.setShift(pSceneTouchEvent);
                rightBox.setSelected(true);
                return false;
            }

            if (wrongBox.equals(pTouchArea)) {
                wrongBox.setShift(pSceneTouchEvent);
                wrongBox.setSelected(true);
                return false;
            }

            // A press on a cell only records the cell and the touch point; the toggle itself waits
            // for the release in onSceneTouchEvent.
            for (StageSprite item : clickShadows) {
                if (item.equals(pTouchArea)) {
                    lastTouchEvent = new PointF(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
                    lastClickedButton = item;
                    return false;
                }
            }

        }

        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        if (!isLoaded() || pSceneTouchEvent.getPointerID() > 0)
            return false;

        if (mainScene.getInventory().isSkipLevelDialogShown())
            return false;

        // Blocks move on x only; whichever block is held is dragged, and the other follows it on
        // the next frame.
        if (pSceneTouchEvent.isActionMove()) {
            if (wrongBox.isSelected()) {
                wrongBox.drag(pSceneTouchEvent.getX(), 0);
            }
            if (rightBox.isSelected()) {
                rightBox.drag(pSceneTouchEvent.getX(), 0);
            }
        }

        // A release counts as a tap when it lands within 10 scaled units of the press on both
        // axes: a press at (100, 200) released at (106, 203) toggles the cell, but one released at
        // (115, 200) does not.
        if (pSceneTouchEvent.isActionUp()) {
            if (lastClickedButton != null && lastTouchEvent != null) {
                float diffX = Math.abs(lastTouchEvent.x - pSceneTouchEvent.getX());
                float diffY = Math.abs(lastTouchEvent.y - pSceneTouchEvent.getY());
                if (diffX < StagePosition.applyH(10) && diffY < StagePosition.applyV(10)) {
                    lastClickedButton.setVisible(!lastClickedButton.isVisible());
                    checkWinCondiotion();

                    playClickSound();
                }
            }

            // Selections and tap state are cleared on every release, tap or not, so a stale press
            // can never toggle a cell later.
            wrongBox.setSelected(false);
            rightBox.setSelected(false);
            lastClickedButton = null;
            lastTouchEvent = null;
        }

        return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
    }

    /**
     * Rebuilds clickedData from scratch on every toggle by joining the data of visible cells in
     * list order, so the result depends only on which cells are shown, not on the order of taps.
     */
    private void checkWinCondiotion() {
        clickedData = "";
        for (StageSprite item : clickShadows) {
            if (item.isVisible())
                clickedData += item.getObjData();
        }

        checkTheCodeEquals();

    }

    @Override
    protected void openDoors() {

        // Set first so that onEnterFrame stops relinking the blocks while the two 0.3 second
        // slides run: rightBox leaves past the left edge by its own width, and wrongBox moves to x
        // 480 scaled.
        isLevelEnd = true;
        rightBox.registerEntityModifier(new MoveXModifier(0.3f, rightBox.getX(), -rightBox.getWidth()));
        wrongBox.registerEntityModifier(new MoveXModifier(0.3f, wrongBox.getX(), StagePosition.applyH(480)));

        for (StageSprite item : clickShadows) {
            item.setVisible(false);
        }

        super.openDoors();
    }
}
