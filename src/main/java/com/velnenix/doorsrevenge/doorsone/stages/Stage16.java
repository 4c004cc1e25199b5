/*
 * Runs a letter-sequence puzzle where six hidden buttons in a two-column grid carry the letters A
 * to F. Each press appends its letter to clickedData, logs the sequence and calls the inherited
 * checkTheCodeContains against the 23-letter code. A board sprite between two rails can be grabbed
 * and slid sideways. onAreaTouched selects the board on a down, and onSceneTouchEvent moves it and
 * releases it.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.utils.ShowLog;
import com.velnenix.doorsrevenge.utils.StagePosition;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage16 extends TopRoom2 {

    private StageSprite railTop;
    private StageSprite railBot;
    private StageSprite board;
    private ArrayList<UnseenButton> codeButtons;

    public Stage16(GameScene2 scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();
        clickedData = "";
        // The letters map to buttons row by row, left before right: A and B on top, C and D in the
        // middle, E and F at the bottom.
        code = "ADEBAEADFEABFABDCEBACFE";

        codeButtons = new ArrayList<UnseenButton>() {{
            add(new UnseenButton(134, 168, 76, 76, getDepth()).setData("A"));
            add(new UnseenButton(275, 168, 76, 76, getDepth()).setData("B"));
            add(new UnseenButton(134, 266, 76, 76, getDepth()).setData("C"));
            add(new UnseenButton(275, 266, 76, 76, getDepth()).setData("D"));
            add(new UnseenButton(134, 365, 76, 76, getDepth()).setData("E"));
            add(new UnseenButton(275, 365, 76, 76, getDepth()).setData("F"));

        }};

        board = new StageSprite(40, 64, 258, 68, getSkin("reborn/level16/board.png", 512, 128), getDepth());

        railBot = new StageSprite(60, 131, 421, 6, getSkin("reborn/level16/rail_down.jpg", 512, 8), getDepth());
        railTop = new StageSprite(60, 61, 421, 6, getSkin("reborn/level16/rail_up.jpg", 512, 8), getDepth());

        for (UnseenButton button : codeButtons) {
            attachAndRegisterTouch(button);
        }
        // Only the board takes touches; the rails are attached without touch registration.
        attachAndRegisterTouch(board);
        attachChild(railBot);
        attachChild(railTop);
        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent e, Scene.ITouchArea t, float tx, float ty) {
        if (!isLoaded() || isScreenLocked() || e.getPointerID() > 0) return false;
        if (e.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {
            if (board.equals(t)) {
                // setShift receives the down event before the board is marked selected, and
                // onSceneTouchEvent checks that selection on every move.
                board.setShift(e);
                board.setSelected(true);
                playClickSound();
                return true;
            }

            for (UnseenButton button : codeButtons) {
                if (button.equals(t)) {
                    clickedData += button.getData();
                    ShowLog.show("DATA " + clickedData);
                    checkTheCodeContains();
                    playClickSound();
                    return true;
                }
            }
        }

        return super.onAreaTouched(e, t, tx, ty);
    }

    @Override
    public boolean onSceneTouchEvent(Scene scene, TouchEvent e) {
        // Scene events keep the drag going even after the finger leaves the board. The else binds
        // to the innermost if, so it runs only on a move while the board is selected and the
        // dialog is closed. In that case, a board at x 39 or less is set to 40 instead of
        // following the finger.
        if (!isLoaded() || isScreenLocked() || e.getPointerID() > 0) return false;

        // Board slides horizontally and is pushed back when it passes the left edge
        if (e.isActionMove() && !mainScene.getInventory().isSkipLevelDialogShown()) if (board.isSelected()) if (board.getX() > StagePosition.applyH(39))
            board.drag(e.getX(), 0);
        else board.setPosition(StagePosition.applyH(40), board.getY());
        // Any release anywhere on the scene drops the board, so later moves do nothing until it is
        // touched again.
        if (e.isActionUp()) board.setSelected(false);
        return super.onSceneTouchEvent(scene, e);
    }
}
