/*
 * Runs a room where shaking the device drops an egg from behind a cover; it falls with growing
 * speed, breaks on the floor and leaves a key that opens the doors when used on either door.
 * onEnterFrame drives the shake check and the fall, and onAreaTouched handles picking up and using
 * the key. The egg's selected flag marks that it was shaken, and the visibility of the broken-egg
 * sprite marks the end of the fall.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage68 extends TopRoom2 {

    private StageSprite key;
    private StageSprite egg;
    private StageSprite egg_broken;
    private StageSprite cover;
    /**
     * Per-frame fall step, which starts at 2 scaled units and grows by 0.05 each frame. Counting
     * in the unscaled values, the egg needs 89 moves to get from 72 past 445, since 2n +
     * 0.025n(n-1) first reaches 373 at n = 89.
     */
    private float fallSpeed = StagePosition.applyV(2f);

    public Stage68(GameScene2 gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        egg_broken = new StageSprite(182f, 461f, 117f, 40f, getSkin("reborn/level68/egg_broken.jpg", 128, 64), this.getDepth()).setStartVisible(false);
        egg = new StageSprite(221f, 72f, 37f, 49f, getSkin("reborn/level68/egg.png", 64, 64), this.getDepth());
        cover = new StageSprite(223f, 0f, 32f, 131f, getSkin("reborn/level68/hide.png", 32, 256), this.getDepth());
        key = new StageSprite(211f, 468f, 47f, 42f, getSkin("reborn/level68/key.png", 64, 64), this.getDepth()).setStartVisible(false);

        attachChild(egg_broken);
        attachChild(egg);
        attachChild(cover);

        attachAndRegisterTouch(key);

        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        if(!isLoaded()) {
            return;
        }
        // Setting the egg selected makes the success sound play once, not on every frame while the
        // shake flag stays set.
        if (Constants.IS_SHAKE && !egg.isSelected()) {
            egg.setSelected(true);
            playSuccessSound();
        }
        // Shaken egg falls with increasing speed and breaks on the floor
        if (egg.isSelected() && !egg_broken.isVisible()) {
            if (egg.getY() < StagePosition.applyV(445f)) {
                egg.setPosition(egg.getX(),egg.getY() + fallSpeed);
                fallSpeed += StagePosition.applyV(0.05f);
            } else {
                egg.setVisible(false);
                egg_broken.setVisible(true);
                key.setVisible(true);
            }
        }
        super.onEnterFrame();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (isLoaded() && !isScreenLocked() && pSceneTouchEvent.getPointerID() <= 0) {
            if (pSceneTouchEvent.isActionDown()) {
                if(!mainScene.getInventory().isSkipLevelDialogShown()) {
                    // The visibility check keeps the key from being taken before the egg has
                    // broken.
                    if (key.equals(pTouchArea) && !isInventoryItem(key) && key.isVisible()) {
                        addItem(key);
                        return true;
                    }
                    // Either door accepts the key while it is the chosen item; the key is used up
                    // before the doors open.
                    if ((leftDoor.equals(pTouchArea) || rightDoor.equals(pTouchArea)) && isSelectedItem(key)) {
                        removeSelectedItem();
                        openDoors();
                        return true;
                    }
                }
            }
            return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
        }
        return false;
    }
}
