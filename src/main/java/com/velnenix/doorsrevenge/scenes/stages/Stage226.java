/*
 * Runs a room where three skeleton images slide in from the left or right edge and a hidden 4-by-3
 * grid of tap cells takes number input. The side buttons cycle through the skeletons whose codes
 * are not yet solved: hideCurrentSkeleton slides the shown one back out, then showNextSkeleton
 * asks getNextSkeleton for the next one. Each grid tap appends the cell's number to a shared
 * comma-separated input, which is tested against all three codes. A match marks that code complete
 * and hides the skeleton. Once every code is complete, passLevel sets levelComplete, which stops
 * further input and skeleton cycling.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import android.graphics.PointF;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.EntityModifierListenerAdapter;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage226 extends TopRoom {
    /**
     * Invisible tap cells indexed [row][column]; cell (i, j) enters the number i * 3 + j + 1, so
     * the rows read 1-3, 4-6, 7-9 and 10-12.
     */
    private StageSprite[][] inputBtns;
    /**
     * One comma-separated number sequence per skeleton; index k here matches skeletons[k] and
     * completedCodes[k].
     */
    private final String[] CODES = new String[]{
            "1,3,5,7,8,12",
            "10,11,9,4,5,1",
            "12,9,7,6,5,2"
    };

    private UnseenButton leftBtn, rightBtn;
    private PointF leftStartPos, rightStartPos;
    private PointF leftEndPos, rightEndPos;
    private StageSprite[] skeletons;
    /**
     * Index of the skeleton on screen, or -1 when none is shown; getNextSkeleton advances it from
     * -1 to 0 first.
     */
    private int currentSkeletonIdx = -1;
    /**
     * Edge the current skeleton came from; hideCurrentSkeleton reads it to send the skeleton back
     * out the same way, so callers change it only after hiding.
     */
    private Side currentSide;
    private boolean levelComplete;
    /**
     * Numbers tapped since the last match or skeleton change, each followed by a comma, e.g.
     * "1,3,5,".
     */
    private String input = "";
    /**
     * True while a slide-in runs; the side buttons are ignored until it finishes, but grid taps
     * are not.
     */
    private boolean animating;
    private boolean[] completedCodes;

    public Stage226(GameScene scene) {
        super(scene);
        mainScene.setVisible(true);
        mainScene.setIgnoreUpdate(false);
    }

    @Override
    protected void initRoom() {
        stageName = "226";
        String stagePrefix = "stage" + stageName;

        initSides(164, 156, 256, 512, true);

        inputBtns = new StageSprite[4][3];
        for (int i = 0; i < inputBtns.length; ++i) {
            for (int j = 0; j < inputBtns[0].length; ++j) {
                // Cells are 67 px apart, starting from (172, 168); they start fully transparent
                // and only flash when tapped.
                inputBtns[i][j] = new StageSprite(172 + 67 * j, 168 + 67 * i, getSkin(stagePrefix + "/click.png"), getDepth());
                inputBtns[i][j].setAlpha(0);
                attachAndRegisterTouch(inputBtns[i][j]);
            }
        }

        // Off-screen start points and on-screen rest points for each side, passed through
        // StagePosition because they feed setPosition and MoveModifier directly.
        leftStartPos = ScaledPoint(-203, 201);
        leftEndPos = ScaledPoint(4, 201);
        rightStartPos = ScaledPoint(530, 201);
        rightEndPos = ScaledPoint(350, 201);

        skeletons = new StageSprite[3];
        for (int idx = 0; idx < skeletons.length; ++idx) {
            skeletons[idx] = new StageSprite(0, 0, getSkin(stagePrefix + "/seq" + (idx + 1) + ".png"), getDepth());
            // All skeletons wait off the left edge until one is shown.
            skeletons[idx].setPosition(leftStartPos.x, leftStartPos.y);
            attachChild(skeletons[idx]);
        }

        completedCodes = new boolean[CODES.length];

        leftBtn = new UnseenButton(70, 66, 72, 66, getDepth());
        attachAndRegisterTouch(leftBtn);
        rightBtn = new UnseenButton(386, 66, 72, 66, getDepth());
        attachAndRegisterTouch(rightBtn);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        try {
            if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
                return true;
            }

            if (pSceneTouchEvent.isActionDown() && !levelComplete) {
                if (leftBtn.equals(pTouchArea) && !animating) {
                    SoundsEnum.CLICK.play();
                    hideCurrentSkeleton();
                    // A first press, or a press on the opposite side, brings in the next unsolved
                    // skeleton from this side; pressing the side already showing leaves the
                    // skeleton hidden and resets the index, so the next press starts again from
                    // skeleton 0.
                    if (currentSkeletonIdx == -1 || currentSide == Side.RIGHT) {
                        currentSide = Side.LEFT;
                        showNextSkeleton();
                    } else {
                        currentSkeletonIdx = -1;
                    }
                    return true;
                }
                if (rightBtn.equals(pTouchArea) && !animating) {
                    SoundsEnum.CLICK.play();
                    hideCurrentSkeleton();
                    // Same as the left button with the sides swapped.
                    if (currentSkeletonIdx == -1 || currentSide == Side.LEFT) {
                        currentSide = Side.RIGHT;
                        showNextSkeleton();
                    } else {
                        currentSkeletonIdx = -1;
                    }
                    return true;
                }

                for (int i = 0; i < inputBtns.length; ++i) {
                    for (int j = 0; j < inputBtns[0].length; ++j) {
                        if (inputBtns[i][j].equals(pTouchArea)) {
                            SoundsEnum.CLICK.play();
                            inputBtns[i][j].registerEntityModifier(new SequenceEntityModifier(
                                    new AlphaModifier(0.35f, 0, 1),
                                    new AlphaModifier(0.35f, 1, 0)
                            ));
                            // Cell (2, 1) appends "8,".
                            input += i * 3 + j + 1 + ",";

                            // Every code is checked, not only the shown skeleton's. Input is
                            // cleared once a code matches; showNextSkeleton clears it as well.
                            for (int idx = 0; idx < CODES.length; ++idx) {
                                // Commas on both sides force whole numbers to match:
                                // "10,11,9,4,5,12," becomes ",10,11,9,4,5,12,", which does not
                                // contain ",10,11,9,4,5,1,"; extra taps before a correct run still
                                // allow a match.
                                if (("," + input).contains("," + CODES[idx] + ",")) {
                                    completedCodes[idx] = true;
                                    input = "";
                                    // Sliding the skeleton out and resetting the index makes the
                                    // next side press start the cycle over, skipping solved codes.
                                    hideCurrentSkeleton();
                                    currentSkeletonIdx = -1;
                                    SoundsEnum.SUCCESS.play();
                                }
                            }

                            gameEndCheck();

                            return true;
                        }
                    }
                }
            }

        } catch (Exception ex) {}

        return false;
    }

    private void hideCurrentSkeleton() {
        if (currentSkeletonIdx != -1) {
            PointF startPos = currentSide == Side.LEFT ? leftStartPos : rightStartPos;
            StageSprite currentSkeleton = skeletons[currentSkeletonIdx];
            // Clearing modifiers can cut a slide-in short before its finish callback runs, so
            // animating is reset here by hand.
            currentSkeleton.clearEntityModifiers();
            animating = false;
            currentSkeleton.registerEntityModifier(new MoveModifier(0.25f, currentSkeleton.getX(), startPos.x,
                    currentSkeleton.getY(), startPos.y));
        }
    }

    private void showNextSkeleton() {
        // currentSide has already been switched by the caller, so both points belong to the new
        // side.
        final PointF startPos = currentSide == Side.LEFT ? leftStartPos : rightStartPos;
        final PointF endPos = currentSide == Side.LEFT ? leftEndPos : rightEndPos;
        // Captured before getNextSkeleton moves the index, so it still names the skeleton that was
        // just hidden.
        final StageSprite currentSkeleton = currentSkeletonIdx >= 0 ? skeletons[currentSkeletonIdx] : null;
        StageSprite nextSkeleton = getNextSkeleton();
        if (nextSkeleton != null) {
            // When the next unsolved skeleton is the one just hidden (only one code left), the
            // slide-in waits 0.25 s, the length of the hide move, so the two moves do not overlap
            // on one sprite. The listener wrapper sets animating around the whole sequence.
            nextSkeleton.registerEntityModifier(new SequenceEntityModifier(
                    new EntityModifierListenerAdapter() {
                        @Override
                        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                            animating = true;
                        }

                        @Override
                        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                            animating = false;
                        }
                    },
                    new DelayModifier(currentSkeleton != null && currentSkeleton.equals(nextSkeleton) ? 0.25f : 0),
                    new MoveModifier(0.5f, startPos.x, endPos.x, startPos.y, endPos.y)
            ));
        }
        // Input restarts with each skeleton change, even when no skeleton could be shown.
        input = "";
    }

    private StageSprite getNextSkeleton() {
        if (levelComplete) {
            return null;
        }

        // Pre-increment, then wrap: from -1 it gives 0, and from 2 it gives 0 again.
        currentSkeletonIdx = ++currentSkeletonIdx % skeletons.length;
        // Solved codes are skipped by recursion. This ends because, once all three are solved,
        // passLevel has set levelComplete, and the check above returns null.
        if (completedCodes[currentSkeletonIdx]) {
            return getNextSkeleton();
        } else {
            return skeletons[currentSkeletonIdx];
        }
    }

    private void gameEndCheck() {
        for (int idx = 0; idx < CODES.length; ++idx) {
            if (!completedCodes[idx]) {
                return;
            }
        }
        passLevel();
    }

    @Override
    public void passLevel() {
        super.passLevel();
        // Set after the base call; it blocks further touches and makes getNextSkeleton return
        // null.
        levelComplete = true;
    }

    private static PointF ScaledPoint(float x, float y) {
        return new PointF(StagePosition.applyH(x), StagePosition.applyV(y));
    }

    /**
     * Screen edge a skeleton slides in from and back out to.
     */
    enum Side {
        LEFT, RIGHT;
    }
}
