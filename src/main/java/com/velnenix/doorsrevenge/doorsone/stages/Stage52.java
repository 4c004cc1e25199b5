/*
 * Runs a tilt-to-pick digit puzzle. A tiled display shows a digit chosen from the accelerometer X
 * reading. A tap on the small code button appends the digit currently shown to the inherited
 * clickedData and passes it to checkTheCodeContains. onEnterFrame samples the tilt every 100 ms
 * and fades the button's flash. openDoors hides the display before the inherited door opening
 * runs.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.vo.Constants;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage52 extends TopRoom2 {

    public Stage52(GameScene2 mainScene) {
        super(mainScene);
    }

    private StageObject currentNumber;
    private StageSprite codeButton;

    @Override
    protected void initRoom() {
        initSides();

        clickedData = "";
        // Each tap adds one digit, so entering this string takes three taps, made while the
        // display shows 0, 8 and 4 in turn.
        code = "084";

        currentNumber = new StageObject(213, 260, 55, 70, getTiledSkin("reborn/level52/numbers.png", 512, 512, 5, 2), 0, getDepth());
        codeButton = new StageSprite(15, 275, 44, 43, getSkin("reborn/level52/click_button.png", 64, 64), getDepth());
        codeButton.hide();

        attachChild(currentNumber);
        attachAndRegisterTouch(codeButton);

        super.initRoom();
    }

    /**
     * Time of the last tilt sample; starting at 0 makes the first loaded frame sample at once.
     */
    private long lastTime = 0;

    @Override
    public void onEnterFrame() {
        if(!isLoaded()) {
            return;
        }
        // A tap sets alpha to 1, and at 0.025 per frame the flash fades over about 40 frames.
        if(codeButton.getAlpha() > 0) {
            codeButton.setAlpha(codeButton.getAlpha() - 0.025f);
        }

        // the shown digit follows the device tilt on the X axis
        if (System.currentTimeMillis() - lastTime > 100) {
            lastTime = System.currentTimeMillis();
            // Only the size of the tilt counts, never its direction. An ACC_X of -3.7 gives tile
            // 3, and a reading beyond the last tile, such as 12.2, is clamped to the final tile.
            int currentIndex = (int) Math.floor(Math.abs(Constants.ACC_X));
            if(currentIndex >= currentNumber.getTextureRegion().getTileCount()) {
                currentIndex = currentNumber.getTextureRegion().getTileCount() - 1;
            }
            currentNumber.setCurrentTileIndex(currentIndex);
        }

        super.onEnterFrame();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if(!isLoaded()) {
            return false;
        }

        if(isScreenLocked() || pSceneTouchEvent.getPointerID() > 0) {
            return false;
        }

        if(pSceneTouchEvent.isActionDown() && !isLevelComplete()) {
            if (!mainScene.getInventory().isSkipLevelDialogShown()) {
                if(codeButton.equals(pTouchArea)) {
                    codeButton.setAlpha(1f);
                    // The tile index itself is the digit appended, so tile order on the sheet
                    // decides which digit each tilt enters.
                    clickedData += currentNumber.getCurrentTileIndex();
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
        currentNumber.setVisible(false);
        super.openDoors();
    }
}
