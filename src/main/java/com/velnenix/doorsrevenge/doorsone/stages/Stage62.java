/*
 * Runs a three-step puzzle: shaking the device slides a cover off the top of the screen, which
 * uncovers a rag to pick up. Swiping with the rag selected then wipes away a full-screen web. When
 * the web fully fades, the rag item is removed and the doors open. The cover's selected flag both
 * marks that the shake has happened and unlocks picking up the rag.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import android.opengl.GLES11;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.vo.Constants;

import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage62 extends TopRoom2 {

    private StageSprite rag;
    private StageSprite cover;
    private StageSprite web;
    /**
     * Web strength from 100 down to 0; the alpha shown is this value divided by 100.
     */
    private float webVisibility = 100;

    public Stage62(GameScene2 mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        super.initSides();

        rag = new StageSprite(166.0F, 33.0F, 70.0F, 50.0F,
                getSkin("reborn/level62/fabric.png", 128, 64), getDepth());
        cover = new StageSprite(166.0F, 28.0F, 70.0F, 55.0F,
                getSkin("reborn/level62/cap.jpg", 128, 64), getDepth());
        web = new StageSprite(0.0F, 0.0F, 480.0F, 600.0F,
                getSkin("reborn/level62/web.png", 512, 1024), getDepth());

        // Standard alpha blending, so lowering the alpha lets the room show through the web.
        web.setBlendFunction(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);
        web.setAlpha(1f);
        web.setValue(100);

        attachAndRegisterTouch(rag);
        attachChild(cover);
        attachChild(web);

        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        if(!isLoaded()) {
            return;
        }

        if(Constants.IS_SHAKE && !cover.isSelected()) {
            // Moves the cover over 0.3 s to a y of minus its own height, which puts it fully above
            // the screen.
            cover.registerEntityModifier(new MoveYModifier(0.3f, cover.getY(), -cover.getHeight()));
            // Setting the flag right away means the animation starts only once, however long the
            // shake lasts.
            cover.setSelected(true);
        }

        super.onEnterFrame();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if(!isLoaded() || isScreenLocked() || pSceneTouchEvent.getPointerID() > 0) {
            return false;
        }

        if(pSceneTouchEvent.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {
            // The rag can only be taken after the cover is gone, and only once, while it is not
            // yet in the inventory.
            if(rag.equals(pTouchArea) && !isInventoryItem(rag) && cover.isSelected()) {
                addItem(rag);
                return true;
            }
        }

        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        if(!isLoaded() || mainScene.getInventory().isSkipLevelDialogShown()) {
            return false;
        }

        if(pSceneTouchEvent.isActionMove() && isSelectedItem(rag) ) {
            // Each move event wipes 0.5, so 200 move events are needed: after 100 the alpha is
            // 0.5, and the 200th brings it to 0.
            webVisibility -= 0.5f;
            if(webVisibility > 0) {
                web.setAlpha(webVisibility/100);
            } else {
                // Hiding the web instead of leaving it at alpha 0, then using up the rag, before
                // opening the doors.
                web.setVisible(false);
                removeSelectedItem();
                openDoors();
                return true;
            }
        }

        return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
    }
}
