/*
 * A room with three inner door pairs, opened in turn by setting four tube columns to a digit
 * pattern and pressing a hidden green button. After that, a code tab opens the room's own doors.
 * Each column stores a value from 0 to 8 that advances on every tap and sets its height through
 * moveStage. currentCodeIndex counts down from 3 to 0 as the pairs open, and currentAnswer moves
 * from answer1 to answer3 alongside it. passLevel hides all six inner doors.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.CodeTab;
import com.velnenix.doorsrevenge.objects.Door;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.ICodeTabListener;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage115 extends TopRoom implements ICodeTabListener {

    private Door rightDoor1;
    private Door rightDoor2;
    private Door rightDoor3;
    private Door leftDoor1;
    private Door leftDoor2;
    private Door leftDoor3;

    /**
     * Target column values, one per column in list order; each array needs as many entries as
     * there are columns.
     */
    private int[] answer1;
    private int[] answer2;
    private int[] answer3;
    private int[] currentAnswer;
    private ArrayList<StageSprite> columns;
    private ArrayList<StageSprite> doors;

    /**
     * Vertical step per column value; together with startY it gives a column's Y as startY - value
     * * stageHeight.
     */
    private float stageHeight;
    private float startY;

    private StageSprite floor;
    private UnseenButton greenButton;

    private CodeTab tab;

    /**
     * Number of inner door pairs still shut. A value of 3 selects pair 1 and answer1, and at 0 the
     * green button is ignored.
     */
    private int currentCodeIndex;

    private UnseenButton showTab;


    public Stage115(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        startY = StagePosition.applyV(395);
        stageHeight = StagePosition.applyV(28);

        answer1 = new int[]{7, 4, 2, 5};
        answer2 = new int[]{5, 8, 7, 3};
        answer3 = new int[]{1, 8, 5, 6};

        currentCodeIndex = 3;
        currentAnswer = answer1;


        final TextureRegion tube = getSkin("stage115/tube.png", 128, 512);

        TiledTextureRegion doorsTexture1 = getTiledSkin("stage115/door1.jpg", 256, 512, 2, 1);
        TiledTextureRegion doorsTexture2 = getTiledSkin("stage115/door2.jpg", 256, 512, 2, 1);
        TiledTextureRegion doorsTexture3 = getTiledSkin("stage115/door3.jpg", 256, 512, 2, 1);

        leftDoor3 = new Door(137, 165, 103, 270, doorsTexture3, getDepth(), 0, -1);
        rightDoor3 = new Door(240, 165, 103, 270, doorsTexture3.deepCopy(), getDepth(), 1, 1);
        leftDoor2 = new Door(137, 165, 103, 270, doorsTexture2, getDepth(), 0, -1);
        rightDoor2 = new Door(240, 165, 103, 270, doorsTexture2.deepCopy(), getDepth(), 1, 1);
        leftDoor1 = new Door(137, 165, 103, 270, doorsTexture1, getDepth(), 0, -1);
        rightDoor1 = new Door(240, 165, 103, 270, doorsTexture1.deepCopy(), getDepth(), 1, 1);

        // Two of the base room's side sprites take the stage depth, so the sortChildren call below
        // orders them with the doors and floor.
        sides[1].setZIndex(getDepth());
        sides[2].setZIndex(getDepth());


        columns = new ArrayList<StageSprite>() {{
            // Each column starts at -1, so the moveStage call during setup lifts it to value 0 at
            // startY. A value must be set before moveStage can increment it.
            add(new StageSprite(-8, 171, 68, 277, tube, getDepth()).setValue(-1));
            add(new StageSprite(62, 171, 68, 277, tube.deepCopy(), getDepth()).setValue(-1));
            add(new StageSprite(350, 171, 68, 277, tube.deepCopy(), getDepth()).setValue(-1));
            add(new StageSprite(420, 171, 68, 277, tube.deepCopy(), getDepth()).setValue(-1));
        }};

        floor = new StageSprite(0, 433, 480, 167, getSkin("stage115/down.jpg", 512, 256), getDepth());

        greenButton = new UnseenButton(184, 468, 109, 86, getDepth());

        tab = new CodeTab(mainScene, this, this, "222724");

        showTab = new UnseenButton(204, 49, 69, 78, getDepth());

        for (StageSprite col : columns) {
            attachAndRegisterTouch(col);
            moveStage(col);
        }

        attachChild(leftDoor1);
        attachChild(rightDoor1);
        attachChild(leftDoor2);
        attachChild(rightDoor2);
        attachChild(leftDoor3);
        attachChild(rightDoor3);

        attachChild(floor);
        attachAndRegisterTouch(greenButton);

        attachAndRegisterTouch(showTab);

        mainScene.sortChildren();

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) return true;

        if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
            // Every down touch reaches the tab before the button and column checks.
            tab.processButtonsClick(pTouchArea);

            if (showTab.equals(pTouchArea)) {
                if (!tab.isVisible()) {
                    tab.show();
                } else {
                    tab.hide();
                }
                return true;
            }

            for (StageSprite col : columns) {
                if (col.equals(pTouchArea)) {
                    // A column tap advances it by one value and returns before the green-button
                    // check.
                    moveStage(col);
                    SoundsEnum.playSound(SoundsEnum.CLICK);
                    return true;
                }
            }


            if (greenButton.equals(pTouchArea) && currentCodeIndex > 0) {

                boolean validCode = true;
                for (int c = 0; c < columns.size(); c++) {
                    // Every column is compared, even after a mismatch. Each value is compared as
                    // an object against the answer digit.
                    if (!columns.get(c).getValue().equals(currentAnswer[c])) {
                        validCode = false;
                    }
                }

                if (validCode) {
                    // For example, at index 3 with columns 7, 4, 2, 5, pair 1 opens, answer2
                    // becomes current and the index drops to 2. At index 1, pair 3 opens and
                    // currentAnswer stays answer3.
                    switch (currentCodeIndex) {
                        case 3:
                            leftDoor1.openDoor();
                            rightDoor1.openDoor();
                            currentAnswer = answer2;
                            break;
                        case 2:
                            leftDoor2.openDoor();
                            rightDoor2.openDoor();
                            currentAnswer = answer3;
                            break;
                        case 1:
                            leftDoor3.openDoor();
                            rightDoor3.openDoor();
                            break;


                    }
                    // The decrement comes after the switch, so after the third match the index is
                    // 0 and the button check above blocks further attempts.
                    currentCodeIndex--;
                    SoundsEnum.playSound(SoundsEnum.SUCCESS);

                } else{
                    SoundsEnum.playSound(SoundsEnum.CLICK);
                }
            }
        }

        return false;
    }



    private void moveStage(StageSprite sprite) {

        int nextValue = 0;

        // Values cycle from 0 to 8. From 8 the next value is 0, sending the column back down to
        // startY; from 3 the next is 4, moving it to startY - 4 * stageHeight over half a second.
        if (sprite.getValue() + 1 < 9) {
            nextValue = sprite.getValue() + 1;
        } else {
            nextValue = 0;
        }

        sprite.setValue(nextValue);
        MoveYModifier modifier = new MoveYModifier(0.5f, sprite.getY(), startY - nextValue * stageHeight);

        sprite.registerEntityModifier(modifier);
    }


    @Override
    public void onCodeVerified() {
        openDoors();
    }

    @Override
    public void onKeyCardInsert() {

    }

    @Override
    public void passLevel() {
        // The six inner doors are hidden only after the base class has handled passing.
        super.passLevel();

        leftDoor1.hide();
        rightDoor1.hide();
        leftDoor2.hide();
        rightDoor2.hide();
        leftDoor3.hide();
        rightDoor3.hide();
    }
}
