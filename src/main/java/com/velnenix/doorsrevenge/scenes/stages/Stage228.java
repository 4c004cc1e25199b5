/*
 * Runs a room with a hidden 6-by-4 grid of tap cells. Each tap flashes the cell and appends its
 * (row,column) pair to input, and the level passes once the taps contain the eight pairs of CODE
 * in order. levelComplete, set in passLevel, then stops further grid input.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage228 extends TopRoom {
    private StageSprite[][] buttons;
    private String input;
    /**
     * Row and column pairs in tap order; the parentheses keep pairs apart, so wrong taps before
     * the sequence do not stop a match.
     */
    private final String CODE = "(4,0)(1,3)(1,0)(4,3)(3,3)(3,1)(0,1)(0,0)";
    private boolean levelComplete;

    public Stage228(GameScene scene) {
        super(scene);
        mainScene.setVisible(true);
        mainScene.setIgnoreUpdate(false);
    }

    @Override
    protected void initRoom() {
        stageName = "228";
        String stagePrefix = "stage" + stageName;

        initSides(144, 168, 256, 512, true);

        input = "";

        buttons = new StageSprite[6][4];
        for (int i = 0; i < buttons.length; ++i) {
            for (int j = 0; j < buttons[0].length; ++j) {
                // Cells sit 44.4 px apart across and 48 px apart down from (144, 163), fully
                // transparent until tapped.
                buttons[i][j] = new StageSprite(144 + 44.4f * j, 163 + 48 * i, getSkin(stagePrefix + "/click.png"), getDepth());
                buttons[i][j].setAlpha(0);
                attachAndRegisterTouch(buttons[i][j]);
            }
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        try {
            if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
                return true;
            }
            if (pSceneTouchEvent.isActionDown() && !levelComplete) {

                for (int i = 0; i < buttons.length; ++i) {
                    for (int j = 0; j < buttons[0].length; ++j) {
                        if (buttons[i][j] != null && buttons[i][j].equals(pTouchArea)) {
                            SoundsEnum.CLICK.play();
                            // Flash: fade in, then fade out, over 0.7 s in total.
                            buttons[i][j].registerEntityModifier(new SequenceEntityModifier(
                                    new AlphaModifier(0.35f, 0, 1),
                                    new AlphaModifier(0.35f, 1, 0)
                            ));
                            // Tapping row 4, column 0 appends "(4,0)". Input is never cleared, so
                            // the whole tap history is searched for CODE.
                            input += "(" + i + "," + j + ")";

                            if (input.contains(CODE)) {
                                passLevel();
                            }

                            return true;
                        }
                    }
                }
            }

        } catch (Exception ex) {}

        return false;
    }

    @Override
    public void passLevel() {
        super.passLevel();
        levelComplete = true;
        SoundsEnum.SUCCESS.play();
    }
}
