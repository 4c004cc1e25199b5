/*
 * Runs a hidden-tile tapping puzzle. Thirty 69-pixel tiles sit in five rows of six, and each tile
 * carries a digit from 1 to 4. Every tap appends that tile's digit to clickedData and shows the
 * tile as a brief black flash. initRoom builds and styles the tiles before handing off to
 * TopRoom2.initRoom. onAreaTouched records each tap and then calls the inherited
 * checkTheCodeContains, while onEnterFrame fades each flash back out.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.UnseenButton;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage48 extends TopRoom2 {


    public Stage48(GameScene2 mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        // clickedData and code are inherited fields. clickedData starts empty, so the first tap
        // yields a one-digit sequence, and code holds the eleven-digit sequence kept for the
        // inherited check.
        clickedData = "";
        code = "31124231412";
        // Rows sit at y 77, 155, 232, 312 and 392, and columns run from x 7 to x 401. setData must
        // return the button, since its result is passed straight to add, and the digit it stores
        // is what a tap appends.
        buttons = new ArrayList<UnseenButton>() {{
            add(new UnseenButton(7, 77, 69, 69, getDepth()).setData("4"));
            add(new UnseenButton(88, 77, 69, 69, getDepth()).setData("1"));
            add(new UnseenButton(167, 77, 69, 69, getDepth()).setData("2"));
            add(new UnseenButton(244, 77, 69, 69, getDepth()).setData("2"));
            add(new UnseenButton(323, 77, 69, 69, getDepth()).setData("4"));
            add(new UnseenButton(401, 77, 69, 69, getDepth()).setData("2"));

            add(new UnseenButton(7, 155, 69, 69, getDepth()).setData("1"));
            add(new UnseenButton(88, 155, 69, 69, getDepth()).setData("4"));
            add(new UnseenButton(167, 155, 69, 69, getDepth()).setData("1"));
            add(new UnseenButton(244, 155, 69, 69, getDepth()).setData("2"));
            add(new UnseenButton(323, 155, 69, 69, getDepth()).setData("2"));
            add(new UnseenButton(401, 155, 69, 69, getDepth()).setData("3"));

            add(new UnseenButton(7, 232, 69, 69, getDepth()).setData("1"));
            add(new UnseenButton(88, 232, 69, 69, getDepth()).setData("4"));
            add(new UnseenButton(167, 232, 69, 69, getDepth()).setData("2"));
            add(new UnseenButton(244, 232, 69, 69, getDepth()).setData("3"));
            add(new UnseenButton(323, 232, 69, 69, getDepth()).setData("2"));
            add(new UnseenButton(401, 232, 69, 69, getDepth()).setData("1"));

            add(new UnseenButton(7, 312, 69, 69, getDepth()).setData("2"));
            add(new UnseenButton(88, 312, 69, 69, getDepth()).setData("3"));
            add(new UnseenButton(167, 312, 69, 69, getDepth()).setData("4"));
            add(new UnseenButton(244, 312, 69, 69, getDepth()).setData("1"));
            add(new UnseenButton(323, 312, 69, 69, getDepth()).setData("1"));
            add(new UnseenButton(401, 312, 69, 69, getDepth()).setData("3"));

            add(new UnseenButton(7, 392, 69, 69, getDepth()).setData("1"));
            add(new UnseenButton(88, 392, 69, 69, getDepth()).setData("2"));
            add(new UnseenButton(167, 392, 69, 69, getDepth()).setData("3"));
            add(new UnseenButton(244, 392, 69, 69, getDepth()).setData("1"));
            add(new UnseenButton(323, 392, 69, 69, getDepth()).setData("4"));
            add(new UnseenButton(401, 392, 69, 69, getDepth()).setData("2"));

        }};
        // A black colour with standard alpha blending makes a tile appear as a dark overlay whose
        // strength is its alpha. Alpha starts at 0, so a tile draws as nothing until tapped, while
        // setVisible(true) keeps it in the draw pass.
        for (UnseenButton button : buttons) {
            button.setColor(0,0,0);
            button.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            button.setAlpha(0);
            button.setVisible(true);
        }

        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        if (!isLoaded()) return;
        for (UnseenButton button : buttons) {
            // Every tile loses 0.05 alpha per frame, so a flash set to 1 by a tap fades out over
            // 20 frames.
            button.setAlpha(button.getAlpha()-0.05f);
        }
        super.onEnterFrame();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float touchAreaLocalX, float touchAreaLocalY) {
        // Touches are ignored before loading and for any pointer but the first, so extra fingers
        // add nothing to the sequence.
        if (!isLoaded() || pSceneTouchEvent.getPointerID() > 0) return false;
        // A tap counts only on press, while the level is unfinished and no skip dialog is open.
        // Every other case falls through to the base handler.
        if (pSceneTouchEvent.isActionDown() && !isLevelComplete() && !mainScene.getInventory().isSkipLevelDialogShown()) {
            for (UnseenButton button : buttons) {
                // The first matching tile appends its digit, flashes at full alpha, runs the
                // inherited check and consumes the touch, so one tap hits at most one tile.
                if (button.equals(pTouchArea)) {
                    clickedData += button.getData();
                    button.setAlpha(1);
                    checkTheCodeContains();
                    playClickSound();
                    return true;
                }
            }
        }
        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, touchAreaLocalX, touchAreaLocalY);
    }

}
