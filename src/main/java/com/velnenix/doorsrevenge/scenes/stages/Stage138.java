/*
 * A flower puzzle solved in rounds: twelve camomile pages around a circle can each be tapped to
 * hide or show. A hidden button under a draggable urn checks the visible pages against the current
 * round's answer. The urn is grabbed in onAreaTouched, which records the grab offset, and
 * onSceneTouchEvent slides it until the finger lifts. answerIndex counts solved rounds, and the
 * doors open when it reaches the number of rows in answers.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage138 extends TopRoom {

    private ArrayList<StageSprite> pages;
    /**
     * Set by a press on the urn and cleared by any release; while true, move events slide the urn.
     */
    private boolean isUrnClicked;

    private int answerIndex;
    /**
     * One row per round with the letters whose pages must be visible. The last row is empty: with
     * answerIndex at 3 the count is 0, which equals the length 0, so that press passes,
     * answerIndex becomes 4 and the doors open.
     */
    private String[][] answers;

    private String code;
    private String clickedData;

    /**
     * Scene x of the press that grabbed the urn, used for the 10-pixel drag threshold.
     */
    private float startUrnX;
    /**
     * Distance from the urn's left edge to the grabbing finger, kept so the urn does not jump
     * under the finger.
     */
    private float urnShift;

    private StageSprite urn;
    private UnseenButton fixButton;
    private ArrayList<Shape> shapes;

    public Stage138(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        isUrnClicked = false;

        startUrnX = 0;
        urnShift = 0;
        answerIndex = 0;

        clickedData = "";
        answers = new String[][]{
                {"A", "B", "J", "K"},
                {"C", "E", "F"},
                {"R", "E", "G", "Q"},
                {}
        };

        final TextureRegion blockTexture = getSkin("stage138/camomile.png", 64, 64);
        // Each page is identified by the letter in its objData, which is what the answer check
        // compares. Every page after the first gets its own copy of the texture region.
        pages = new ArrayList<StageSprite>() {{
            add(new StageSprite(114, 274, 48, 48, blockTexture, getDepth()).setObjData("A").setValue(0));
            add(new StageSprite(135, 226, 48, 48, blockTexture.deepCopy(), getDepth()).setObjData("B").setValue(0));
            add(new StageSprite(163, 178, 48, 48, blockTexture.deepCopy(), getDepth()).setObjData("C").setValue(0));
            add(new StageSprite(215, 162, 48, 48, blockTexture.deepCopy(), getDepth()).setObjData("E").setValue(1));
            add(new StageSprite(266, 178, 48, 48, blockTexture.deepCopy(), getDepth()).setObjData("F").setValue(1));
            add(new StageSprite(294, 226, 48, 48, blockTexture.deepCopy(), getDepth()).setObjData("G").setValue(1));
            add(new StageSprite(315, 274, 48, 48, blockTexture.deepCopy(), getDepth()).setObjData("H").setValue(-2));
            add(new StageSprite(294, 332, 48, 48, blockTexture.deepCopy(), getDepth()).setObjData("J").setValue(-2));
            add(new StageSprite(266, 370, 48, 48, blockTexture.deepCopy(), getDepth()).setObjData("K").setValue(-2));
            add(new StageSprite(215, 386, 48, 48, blockTexture.deepCopy(), getDepth()).setObjData("Q").setValue(-2));
            add(new StageSprite(163, 370, 48, 48, blockTexture.deepCopy(), getDepth()).setObjData("W").setValue(-1));
            add(new StageSprite(135, 322, 48, 48, blockTexture.deepCopy(), getDepth()).setObjData("R").setValue(-1));
        }};

        for (StageSprite item : pages) {
            attachAndRegisterTouch(item);
        }

        urn = new StageSprite(363, 329, 119, 152, getSkin("stage138/pot.png", 128, 256), getDepth());
        fixButton = new UnseenButton(374, 338, 86, 84, getDepth());

        attachAndRegisterTouch(urn);
        attachAndRegisterTouch(fixButton);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }

        if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
            if (urn.equals(pTouchArea)) {
                isUrnClicked = true;
                // Example: with the urn at x 363 and a press at 400, urnShift is 37, so a later
                // move to 450 puts the urn at 413.
                urnShift = pSceneTouchEvent.getX() - urn.getX();
                startUrnX = pSceneTouchEvent.getX();
            }

            // Pages are hit-tested by scene coordinates, not pTouchArea, and the first page found
            // ends handling with its visibility flipped.
            for (StageSprite item : pages) {
                if (item.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
                    item.setVisible(!item.isVisible());
                    SoundsEnum.playSound(SoundsEnum.CLICK);
                    return true;
                }
            }

            if (fixButton.equals(pTouchArea) && !isLevelComplete) {
                // the answer is only checked once the urn has been pushed aside
                if (urn.getX() < StagePosition.applyH(118 + 174) || urn.getX() > StagePosition.applyH(118 + 302)) {
                    int ok = 0;

                    // For each visible page, count the answer letters it equals. Letters are
                    // unique within a row and among the pages, so ok reaches the row length only
                    // when every listed page is visible. Extra visible pages do not cause a
                    // failure.
                    for (StageSprite item : pages) {
                        for (int i = 0; i < answers[answerIndex].length; i++) {
                            if (item.isVisible() && item.getObjData().equals(answers[answerIndex][i])) {
                                ok++;
                            }
                        }
                    }

                    if (ok == answers[answerIndex].length) {
                        // Page visibility carries over, so the next round starts from the pages as
                        // they are left.
                        answerIndex++;
                        SoundsEnum.playSound(SoundsEnum.SUCCESS);

                        if (answerIndex == answers.length) {
                            openDoors();
                        }
                    } else {
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                    }
                }
                // A press on the button is consumed whether or not the urn was far enough aside
                // for the check.
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        // Touches are ignored until the room has loaded.
        if (!isLoaded()) {
            return false;
        }

        if (super.onSceneTouchEvent(pScene, pSceneTouchEvent)) {
            return true;
        }

        // Moves within 10 pixels of the grab point do nothing, so a plain tap does not shift the
        // urn. The y coordinate is kept, so the urn only slides sideways.
        if (pSceneTouchEvent.isActionMove() && isUrnClicked && Math.abs(pSceneTouchEvent.getX() - startUrnX) > 10) {
            urn.setPosition(pSceneTouchEvent.getX() - urnShift, urn.getY());
        }

        // Any release ends the drag and is reported as handled.
        if (pSceneTouchEvent.isActionUp()) {

            isUrnClicked = false;

            return true;
        }
        return false;
    }

    @Override
    public void passLevel() {
        super.passLevel();

        // Once the level is passed, every page is hidden.
        for (StageSprite item : pages) {
            item.hide();
        }
    }
}
