/*
 * Three-step item puzzle driven by a blinking pair of eyes. A looping timer hides the eyes for one
 * second in every ten. Dragging the totem piece onto the sphere at the left while the eyes are
 * hidden swaps both for a sphere inventory item. Using that sphere on the spear zone yields a key,
 * and using the key on either door opens them. onAreaTouched starts the drag and handles item use,
 * while onSceneTouchEvent moves the dragged piece and resolves the drop on release.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage154 extends TopRoom {

    /**
     * Watched state: a drop succeeds only while this sprite is invisible.
     */
    private StageSprite eyes;
    /**
     * Sphere sitting in the scene. It is hidden once a drop succeeds, which also makes any later
     * drop fail.
     */
    private StageSprite ball_totem;
    /**
     * Draggable totem piece. Its start position 319,405 is reused when a failed drop snaps it
     * back.
     */
    private StageSprite part;
    /**
     * Inventory sprites, kept invisible until earned.
     */
    private StageSprite ball, key;
    /**
     * Hidden zone on which the sphere item is used.
     */
    private UnseenButton spear;
    /**
     * True from a press on the piece until the next release, so move events drag the piece only
     * after it has been grabbed.
     */
    private boolean isTotemPressed;

    public Stage154(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        isTotemPressed = false;

        eyes = new StageSprite(70, 44, 410, 86, getSkin("stage154/eyes-open.jpg", 512, 128), getDepth());
        ball_totem = new StageSprite(0, 333, 115, 101, getSkin("stage154/sphere.jpg", 128, 128), getDepth());
        part = new StageSprite(319, 405, 57, 86, getSkin("stage154/totem.png", 64, 128), getDepth());
        ball = new StageSprite(0, 0, 77, 78, getSkin("stage154/sphere-inv.png", 128, 128), getDepth());
        ball.setVisible(false);
        key = new StageSprite(0, 0, 40, 44, getSkin("stage154/keys.png", 64, 64), getDepth());
        key.setVisible(false);

        spear = new UnseenButton(366, 126, 50, 50, getDepth());

        attachChild(eyes);
        attachChild(ball_totem);
        attachAndRegisterTouch(part);
        attachAndRegisterTouch(ball);
        attachAndRegisterTouch(key);
        attachAndRegisterTouch(spear);

        // When each 10-second delay finishes, the eyes hide and a separate 1-second delay shows
        // them again, while the loop restarts at once. The eyes are therefore hidden from 10 to 11
        // s, 20 to 21 s, and so on.
        eyes.registerEntityModifier(new LoopEntityModifier(new DelayModifier(10, new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                pItem.setVisible(false);
                pItem.registerEntityModifier(new DelayModifier(1, new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        pItem.setVisible(true);
                    }
                }));
            }
        })));

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }

        try {
            if(pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
                // Grants the key only once: after the key is in the inventory this check fails
                // even if the sphere is selected again.
                if(spear.equals(pTouchArea) && isSelectedItem(ball) && !isInventoryItem(key)) {
                    removeSelectedItem();
                    key.setVisible(true);
                    addItem(key);
                    return true;
                }

                if((leftDoor.equals(pTouchArea) || rightDoor.equals(pTouchArea)) && isSelectedItem(key)) {
                    openDoors();
                    SoundsEnum.playSound(SoundsEnum.SUCCESS);
                    return true;
                }

                // No return here, so the press stays unconsumed and the method returns false; the
                // drag then continues in onSceneTouchEvent.
                if(part.equals(pTouchArea)) {
                    isTotemPressed = true;
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        // Touches that arrive before the room has loaded are ignored.
        if(!isLoaded()) {
            return false;
        }

        if (super.onSceneTouchEvent(pScene, pSceneTouchEvent)) {
            return true;
        }

        if (pSceneTouchEvent.isActionMove() && isTotemPressed) {
            // Centres the piece on the finger: a touch at 200,300 puts the 57x86 piece's corner at
            // 171.5,257.
            part.setPosition(pSceneTouchEvent.getX() - part.getWidth() / 2, pSceneTouchEvent.getY() - part.getHeight() / 2);
        }

        if(pSceneTouchEvent.isActionUp()) {
            if (isTotemPressed) {
                // All three are required: the sprites overlap, the eyes are closed and the sphere
                // is still in the scene.
                if (ball_totem.collidesWith(part) && !eyes.isVisible() && ball_totem.isVisible()) {
                    ball_totem.setVisible(false);
                    part.setVisible(false);
                    ball.setVisible(true);
                    addItem(ball);
                } else {
                    // A failed drop returns the piece to its start spot, with the coordinates
                    // passed through StagePosition.applyH and applyV.
                    part.setPosition(StagePosition.applyH(319), StagePosition.applyV(405));
                }
            }

            // Cleared on every release, so later move events cannot drag the piece.
            isTotemPressed = false;
        }

        return false;
    }
}
