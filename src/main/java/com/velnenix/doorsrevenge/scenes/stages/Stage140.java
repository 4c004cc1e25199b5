/*
 * A code-entry room with four sliding discs. Each tap moves a disc one stop to the right along a
 * fixed track and wraps it back to the left end; the discs have 5, 7, 9 and 11 stops. A hidden
 * button toggles a CodeTab built with "57911". When the tab verifies the code, the discs are
 * hidden and the doors open. Touches reach TopRoom first, and only press-down events it leaves,
 * while no ad is shown, drive the tab and the discs.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.CodeTab;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.ICodeTabListener;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage140 extends TopRoom implements ICodeTabListener {

    private CodeTab tab;
    private UnseenButton showTab;
    private ArrayList<MoveBlock> blocks;

    /**
     * leftX is a disc's x at stop 0. rightX bounds the track and is never reached, because the
     * last stop is one step short of it.
     */
    private float leftX;
    private float rightX;

    public Stage140(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        leftX = StagePosition.applyH(118 + 17);
        rightX = StagePosition.applyH(118 + 189);

        final TextureRegion blockTexture = getSkin("stage140/disc.png", 64, 64);

        blocks = new ArrayList<MoveBlock>() {{
            add(new MoveBlock(135, 181, 26, 53, blockTexture, getDepth()));
            add(new MoveBlock(135, 240, 26, 53, blockTexture.deepCopy(), getDepth()));
            add(new MoveBlock(135, 299, 26, 53, blockTexture.deepCopy(), getDepth()));
            add(new MoveBlock(135, 360, 26, 53, blockTexture.deepCopy(), getDepth()));
        }};

        // Values 5, 7, 9 and 11 in list order. setValue also computes each disc's step width, so
        // it must run before any doMove.
        int num = 5;
        for (int i = 0; i < blocks.size(); i++) {

            blocks.get(i).setValue(num);
            attachAndRegisterTouch(blocks.get(i));
            num += 2;
        }

        tab = new CodeTab(mainScene, this, this, "57911");
        showTab = new UnseenButton(15, 227, 62, 72, getDepth());

        attachAndRegisterTouch(showTab);
        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }

        // Exceptions from the tab or the discs are swallowed, and the touch is reported as
        // unhandled.
        try {
            if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
                // Every press goes to the tab's buttons before the toggle and disc checks.
                tab.processButtonsClick(pTouchArea);

                if (showTab.equals(pTouchArea)) {
                    if (!tab.isVisible()) {
                        tab.show();
                    } else {
                        tab.hide();
                    }
                    return true;
                }

                for (MoveBlock item : blocks) {
                    if (item.equals(pTouchArea)) {
                        item.doMove();
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                        return true;
                    }
                }

            }
        } catch (Exception e) {
        }

        return false;
    }

    @Override
    public void onKeyCardInsert() {

    }

    @Override
    public void onCodeVerified() {
        for (MoveBlock item : blocks) {
            item.hide();
        }
        openDoors();
    }

    @Override
    public void passLevel() {
        super.passLevel();

        // Hides the discs again when the level is passed through passLevel rather than the code.
        for (StageSprite item : blocks) {
            item.hide();
        }
    }

    /**
     * Disc that steps along the enclosing room's track from leftX toward rightX; its value is its
     * number of stops.
     */
    private class MoveBlock extends StageSprite {

        /**
         * Track width divided by the value; 0 until setValue runs.
         */
        private float step;
        /**
         * Current stop, from 0 to value - 1.
         */
        private int steps = 0;

        private MoveBlock(float pX, float pY, float width, float height, TextureRegion pTextureRegion, int depth) {
            super(pX, pY, width, height, pTextureRegion, depth);
        }

        /**
         * Called from initRoom after leftX and rightX are set, so step uses the final track ends.
         */
        @Override
        public StageSprite setValue(Integer value) {
            // the value is the number of positions the block cycles through
            step = (rightX - leftX) / (float) value;
            return super.setValue(value);
        }

        public void doMove() {

            // Example with value 5: steps goes 1, 2, 3, 4 and back to 0 on the fifth tap. The disc
            // stops at 1/5 to 4/5 of the track before returning to leftX.
            steps++;

            if (steps == getValue()) {
                steps = 0;
            }

            // Only x changes; the disc keeps its row.
            this.setPosition(leftX + step * steps, getY());
        }
    }
}
