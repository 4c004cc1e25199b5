/*
 * Runs a clock-face room with eleven invisible buttons whose labels are joined in tap order and
 * checked against a code. Each accepted tap flashes its button, appends its label to clickedData
 * and calls checkTheCodeContains. Taps stop counting once the level is complete. On success,
 * openDoors hides the buttons and slides the clock image up off the top.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageSprite;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage40 extends TopRoom2 {

    private ArrayList<StageSprite> clockButtons;
    private StageSprite back;

    public Stage40(GameScene2 mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        clickedData = "";
        // Labels are appended as text, so two-character labels such as "10" or "11" add two
        // characters; tapping 4 then 11 appends "411".
        code = "485112";

        back = new StageSprite(0, 0, 480, 490, getSkin("reborn/level40/clock.png",
                512, 512), getDepth());
        final TextureRegion btnTexture = getSkin("reborn/level40/button.png", 64, 64);

        clockButtons = new ArrayList<StageSprite>() {{
            // The bottom button carries "A" rather than a number, and the labels "2" to "11" run
            // clockwise from there; no button is labelled "1" or "12".
            add((StageSprite) new StageSprite(218, 431, 50, 50, btnTexture, getDepth()).setObjData("A"));
            add((StageSprite) new StageSprite(143, 362, 50, 50, btnTexture.deepCopy(), getDepth()).setObjData("2"));
            add((StageSprite) new StageSprite(78, 294, 50, 50, btnTexture.deepCopy(), getDepth()).setObjData("3"));
            add((StageSprite) new StageSprite(11, 227, 50, 50, btnTexture.deepCopy(), getDepth()).setObjData("4"));
            add((StageSprite) new StageSprite(78, 160, 50, 50, btnTexture.deepCopy(), getDepth()).setObjData("5"));
            add((StageSprite) new StageSprite(143, 92, 50, 50, btnTexture.deepCopy(), getDepth()).setObjData("6"));
            add((StageSprite) new StageSprite(218, 23, 50, 50, btnTexture.deepCopy(), getDepth()).setObjData("7"));
            add((StageSprite) new StageSprite(290, 92, 50, 50, btnTexture.deepCopy(), getDepth()).setObjData("8"));
            add((StageSprite) new StageSprite(356, 160, 50, 50, btnTexture.deepCopy(), getDepth()).setObjData("9"));
            add((StageSprite) new StageSprite(419, 227, 50, 50, btnTexture.deepCopy(), getDepth()).setObjData("10"));
            add((StageSprite) new StageSprite(355, 294, 50, 50, btnTexture.deepCopy(), getDepth()).setObjData("11"));
        }};

        attachChild(back);
        for (StageSprite btn : clockButtons) {
            // Standard alpha blending lets the alpha value control visibility; buttons start fully
            // transparent and show only during a tap.
            btn.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            btn.setAlpha(0f);
            // Registered for touch despite alpha 0, so they still catch taps.
            attachAndRegisterTouch(btn);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                 Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
                                 float pTouchAreaLocalY) {
        if (!isLoaded()) return false;

        if (pSceneTouchEvent.getPointerID() > 0) return false;

        // The level-complete check stops further taps from appending after the doors have begun
        // opening.
        if (pSceneTouchEvent.isActionDown() && !isLevelComplete() && !mainScene.getInventory().isSkipLevelDialogShown()) {
            for (StageSprite btn : clockButtons) {
                if (btn.equals(pTouchArea)) {
                    // Each tap fades its button from opaque to transparent over 0.3 s as feedback;
                    // the button stays tappable meanwhile, so fast repeated taps each append.
                    btn.registerEntityModifier(new AlphaModifier(0.3f, 1, 0));
                    clickedData += btn.getObjData();
                    checkTheCodeContains();
                    playClickSound();
                    return true;
                }
            }
        }
        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    @Override
    protected void openDoors() {
        for (StageSprite btn : clockButtons) {
            btn.setVisible(false);
        }
        // The clock moves from its current Y to minus its own height over 1 s; from Y 0 with
        // height 490, it ends at -490, entirely above the top edge.
        back.registerEntityModifier(new MoveYModifier(1f, back.getY(), -back.getHeight()));

        super.openDoors();
    }

}
