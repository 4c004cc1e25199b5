/*
 * Runs a six-button letter puzzle. Six shadow sprites sit in two columns at the screen edges, and
 * each carries one letter. A tap lights the touched shadow, appends its letter to the inherited
 * clickedData and calls the inherited checkTheCodeContains. onEnterFrame fades every lit shadow
 * back out. Both handlers return early while isLoaded() is false, and they read clickShadows,
 * which initRoom fills.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageSprite;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage51 extends TopRoom2 {

    public Stage51(GameScene2 mainScene) {
        super(mainScene);
    }

    /**
     * Stays null until initRoom runs; the touch and frame handlers both loop over this list.
     */
    private ArrayList<StageSprite> clickShadows;

    @Override
    protected void initRoom() {
        initSides();

        clickedData = "";
        code = "ABCDEF";

        final TextureRegion clickShadowTextureRegion = getSkin("reborn/level51/click.png", 64, 64);
            // The left column is at x 5 and the right column at x 411, with rows at y 165, 264 and
            // 364. Spelling ABCDEF in order means tapping right-middle (A), left-bottom (B),
            // left-middle (C), right-top (D), right-bottom (E) and left-top (F).
            clickShadows = new ArrayList<StageSprite>(){{
                add(new StageSprite(5, 165, 63, 63, clickShadowTextureRegion, getDepth()).setObjData("F"));
                add(new StageSprite(5, 264, 63, 63, clickShadowTextureRegion.deepCopy(), getDepth()).setObjData("C"));
                add(new StageSprite(5, 364, 63, 63, clickShadowTextureRegion.deepCopy(), getDepth()).setObjData("B"));

                add(new StageSprite(411, 165, 63, 63, clickShadowTextureRegion.deepCopy(), getDepth()).setObjData("D"));
                add(new StageSprite(411, 264, 63, 63, clickShadowTextureRegion.deepCopy(), getDepth()).setObjData("A"));
                add(new StageSprite(411, 364, 63, 63, clickShadowTextureRegion.deepCopy(), getDepth()).setObjData("E"));
            }};
            for (StageSprite clickSprite : clickShadows) {
                // Alpha blending makes the alpha values set here and in onEnterFrame show as
                // transparency, so alpha 0 hides a shadow that is still registered for touch.
                clickSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                clickSprite.setAlpha(0);
                attachAndRegisterTouch(clickSprite);
            }

        super.initRoom();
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
                for (StageSprite clickSprite : clickShadows) {
                    // The first matching shadow consumes the event, and touches on anything else
                    // fall through to the inherited handler.
                    if (clickSprite.equals(pTouchArea)) {
                        clickSprite.setAlpha(1f);
                        clickedData += clickSprite.getObjData();
                        checkTheCodeContains();
                        playClickSound();
                        return true;
                    }
                }
            }
        }

        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    @Override
    public void onEnterFrame() {
        if(!isLoaded()) {
            return;
        }
        // fade out the highlight of touched shadows
        for (StageSprite clickSprite : clickShadows) {
            // At 0.05 per frame, a shadow lit to alpha 1 fades out in about 20 frames.
            if(clickSprite.getAlpha() > 0) {
                clickSprite.setAlpha(clickSprite.getAlpha() - 0.05f);
            }
        }

        super.onEnterFrame();
    }
}
