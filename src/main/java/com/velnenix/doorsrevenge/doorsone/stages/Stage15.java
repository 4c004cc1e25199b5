/*
 * Runs a code-entry puzzle where six hidden buttons in two rows each carry a digit. Every press
 * appends that digit to clickedData and calls the inherited checkTheCodeContains against code
 * "326514". The digits run 2, 5, 3 across the top row and 6, 1, 4 across the bottom. The code is
 * therefore entered as top-right, top-left, bottom-left, top-middle, bottom-middle, bottom-right.
 * A switcher sprite toggles a dark overlay, a hint sprite and its own visibility together.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL11;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage15 extends TopRoom2 {

    private StageSprite switcher;
    private ArrayList<UnseenButton> codeButtons;
    private UnseenButton blackScreen;
    private StageSprite hint;

    public Stage15(GameScene2 scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();
        // clickedData and code are inherited fields, set here during room setup.
        clickedData = "";
        code = "326514";

        codeButtons = new ArrayList<UnseenButton>() {{
            add(new UnseenButton(22, 12, 100, 65, getDepth()).setValue(2));
            add(new UnseenButton(188, 12, 100, 65, getDepth()).setValue(5));
            add(new UnseenButton(357, 12, 100, 65, getDepth()).setValue(3));
            add(new UnseenButton(22, 483, 100, 65, getDepth()).setValue(6));
            add(new UnseenButton(188, 483, 100, 65, getDepth()).setValue(1));
            add(new UnseenButton(357, 483, 100, 65, getDepth()).setValue(4));
        }};

        switcher = new StageSprite(21, 274, 38, 38, getSkin("reborn/level15/click.jpg", 64, 64), getDepth());

        blackScreen = new UnseenButton(0, 0, 480, 600, getDepth());
        // Standard source-alpha blending lets setAlpha(0.8f) darken the room behind the black quad
        // rather than covering it fully.
        blackScreen.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        blackScreen.setColor(0, 0, 0);
        blackScreen.setAlpha(0.8f);

        hint = new StageSprite(178, 103, 124, 36, getSkin("reborn/level15/tip.png", 128, 64), getDepth()).setStartVisible(false);

        for (UnseenButton button : codeButtons) {
            attachAndRegisterTouch(button);
        }
        attachAndRegisterTouch(switcher);
        // The overlay is only attached, not registered for touch, and the hint starts hidden, so
        // each switcher press swaps between the overlay-shown and hint-shown states.
        attachChild(blackScreen);
        attachChild(hint);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent e, Scene.ITouchArea t, float tx, float ty) {
        if (!isLoaded() || isScreenLocked() || e.getPointerID() > 0) return false;
        if (e.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {
            if (switcher.equals(t)) {
                switcher.setVisible(!switcher.isVisible());
                blackScreen.setVisible(!blackScreen.isVisible());
                hint.setVisible(!hint.isVisible());
                playClickSound();
                return true;
            }

            for (UnseenButton button : codeButtons) {
                if (button.equals(t)) {
                    // The button's value is turned into text, so the button with value 3 appends
                    // "3".
                    clickedData += button.getValue().toString();
                    checkTheCodeContains();
                    playClickSound();
                    return true;
                }
            }
        }

        return super.onAreaTouched(e, t, tx, ty);
    }

}
