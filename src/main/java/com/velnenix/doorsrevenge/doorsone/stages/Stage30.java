/*
 * Runs a minesweeper-style level with seven invisible mines, each worth 50 or 100, and one
 * labelled flag per mine for the player to drag onto them. The detector sprite pushes the arrow
 * further right over a 100 mine than over a 50 mine. initRoom builds the mines and matching flags,
 * and onAreaTouched starts a drag. onSceneTouchEvent drags, tracks which mine lies under the
 * detector's center, and checks the win state on each release, while onEnterFrame slides the arrow
 * toward its current target. lastMineDetected and rightArrowBorder carry the state between the
 * touch and frame handlers.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.utils.StagePosition;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage30 extends TopRoom2 {

    private StageSprite arrow;
    private StageSprite minesweeper;

    private ArrayList<StageSprite> flags;
    private ArrayList<UnseenButton> mines;

    /**
     * Mine currently under the detector's center, or null; while it is set, other mines are not
     * tested until the detector leaves this one.
     */
    private UnseenButton lastMineDetected = null;

    /**
     * Target X for the arrow; 0 means no mine is detected and the arrow returns left.
     */
    private float rightArrowBorder = 0;

    public Stage30(GameScene2 parent) {
        super(parent);
    }

    @Override
    protected void initRoom() {
        initSides();

        arrow = new StageSprite(102, 0, 28, 76, getSkin("reborn/level30/arrow.png", 32, 128), getDepth());

        flags = new ArrayList<StageSprite>();
        // Four mines hold 50 and three hold 100; these values decide both the flag labels and the
        // arrow target.
        mines = new ArrayList<UnseenButton>() {
            {
                add(new UnseenButton(96, 107, 25, 25, getDepth()).setValue(50));
                add(new UnseenButton(424, 98, 25, 25, getDepth()).setValue(50));
                add(new UnseenButton(141, 402, 25, 25, getDepth()).setValue(50));

                add(new UnseenButton(24, 234, 25, 25, getDepth()).setValue(100));
                add(new UnseenButton(257, 171, 25, 25, getDepth()).setValue(100));
                add(new UnseenButton(435, 369, 25, 25, getDepth()).setValue(100));

                add(new UnseenButton(320, 300, 25, 25, getDepth()).setValue(50));
            }
        };

        attachChild(arrow);

        TextureRegion flagSkin = getSkin("reborn/level30/flag.png", 128, 128);
        TextureRegion val50 = getSkin("reborn/level30/val_50.png", 64, 32);
        TextureRegion val100 = getSkin("reborn/level30/val_100.png", 64, 32);

        StageSprite flag;
        // One flag per mine, so there are as many 50 flags as 50 mines, and likewise for 100. The
        // 50 flags stack at x 14 and the 100 flags at x 390, all at y 438.
        for (int i = 0; i < mines.size(); i++) {
            Integer val = mines.get(i).getValue();
            flag = new StageSprite(14, 438, 74, 86, flagSkin, getDepth());
            if (val == 50) {
                StageSprite text = new StageSprite(25, 17, 41, 21, val50, getDepth());
                // Alpha blending lets the label's transparent pixels show the flag beneath.
                text.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                flag.attachChild(text);
            } else {
                StageSprite text = new StageSprite(25, 17, 41, 21, val100, getDepth());
                text.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                flag.attachChild(text);
                flag.setPosition(StagePosition.applyH(390), flag.getY());
            }
            // Each flag keeps its mine's value so checkWinCondition can compare the two directly.
            flag.setValue(val);
            flags.add(flag);
            attachChild(mines.get(i));
            attachAndRegisterTouch(flag);
        }

        minesweeper = new StageSprite(191, 502, 99, 89, getSkin("reborn/level30/mineswepper.png", 128, 128), getDepth());
        minesweeper.setObjData("");
        attachAndRegisterTouch(minesweeper);
        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea touchArea, float localX, float localY) {
        if (isLoaded() && event.getPointerID() <= 0) {
            if (event.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {
                boolean isTouched = false;
                for (StageSprite sprite : flags) {
                    // Flags stacked at one spot overlap, but only the one equal to the touched
                    // area is picked, and break stops the search there.
                    if (sprite.equals(touchArea)) {
                        sprite.setShift(event);
                        sprite.setSelected(true);
                        isTouched = true;
                        break;
                    }
                }
                if (isTouched) {
                    playClickSound();
                    return true;
                }
                if (minesweeper.equals(touchArea)) {
                    minesweeper.setShift(event);
                    minesweeper.setSelected(true);
                    playClickSound();
                    return true;
                }
            }
            return super.onAreaTouched(event, touchArea, localX, localY);
        }
        return false;
    }

    @Override
    public void onEnterFrame() {
        if (!isLoaded()) {
            return;
        }
        // With border 0 the arrow moves left 3 scaled units per frame until it reaches 103. With a
        // border set it only moves right, 3 per frame, so an arrow already past the border stays
        // where it is.
        if (rightArrowBorder == 0) {
            if (arrow.getX() > StagePosition.applyH(103)) {
                arrow.setPosition(arrow.getX() - StagePosition.applyH(3), arrow.getY());
            }
        } else if (arrow.getX() < rightArrowBorder) {
            arrow.setPosition(arrow.getX() + StagePosition.applyH(3), arrow.getY());
        }
        super.onEnterFrame();
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent event) {
        if (isLoaded() && event.getPointerID() <= 0) {
            if (event.isActionMove() && !mainScene.getInventory().isSkipLevelDialogShown()) {

                for (StageSprite sprite : flags) {
                    if (sprite.isSelected()) {
                        sprite.drag(event.getX(), event.getY());
                    }
                }
                if (minesweeper.isSelected()) {
                    minesweeper.drag(event.getX(), event.getY());
                    // Detection uses the detector's center point, so its body may overlap a mine
                    // without triggering it.
                    if (lastMineDetected == null) {
                        for (UnseenButton btn : mines) {
                            if (btn.contains(minesweeper.getCenterX(), minesweeper.getCenterY())) {
                                if (btn.getValue() == 50) {
                                    rightArrowBorder = StagePosition.applyH(229);
                                } else {
                                    rightArrowBorder = StagePosition.applyH(354);
                                }
                                lastMineDetected = btn;
                                break;
                            }
                        }
                    } else {
                        // Leaving the remembered mine clears the target; a new mine can only be
                        // found on a later move event.
                        if (!lastMineDetected.contains(minesweeper.getCenterX(), minesweeper.getCenterY())) {
                            rightArrowBorder = 0;
                            lastMineDetected = null;
                        }
                    }
                }
            }

            if (event.isActionUp()) {
                for (StageSprite sprite : flags) {
                    sprite.setSelected(false);
                }
                minesweeper.setSelected(false);
                // The win check runs on every release, including releases that moved nothing.
                checkWinCondition();
            }
            return super.onSceneTouchEvent(pScene, event);
        }
        return false;
    }

    /**
     * Every mine must be touched by a flag, and the first touching flag must carry the same value.
     * A mine with no flag ends the scan at once, while a wrong value only clears the result.
     */
    private void checkWinCondition() {
        boolean winCondition = true;
        for (UnseenButton btn : mines) {
            boolean isCollide = false;
            // only the first flag lying on the mine is checked
            for (StageSprite sprite : flags) {
                if (btn.collidesWith(sprite)) {
                    isCollide = true;
                    if (btn.getValue() != sprite.getValue()) {
                        winCondition = false;
                    }
                    break;
                }
            }
            if (!isCollide) {
                winCondition = false;
                break;
            }
        }
        if (winCondition) {
            // On a win, the 50 flags slide right to x 480 and the 100 flags slide off the left
            // edge by their own width, both over half a second.
            openDoors();
            for (StageSprite sprite : flags) {
                if (sprite.getValue() == 50) {
                    sprite.registerEntityModifier(new MoveXModifier(0.5f, sprite.getX(), StagePosition.applyH(480)));
                } else {
                    sprite.registerEntityModifier(new MoveXModifier(0.5f, sprite.getX(), -sprite.getWidth()));
                }
            }
            minesweeper.hide();
        }
    }

    @Override
    public void forceOpenDoors() {
        // Skipping plays the same flag exit and hides the detector before the base class opens the
        // doors.
        for (StageSprite sprite : flags) {
            if (sprite.getValue() == 50) {
                sprite.registerEntityModifier(new MoveXModifier(0.5f, sprite.getX(), StagePosition.applyH(480)));
            } else {
                sprite.registerEntityModifier(new MoveXModifier(0.5f, sprite.getX(), -sprite.getWidth()));
            }
        }
        minesweeper.hide();
        super.forceOpenDoors();
    }
}
