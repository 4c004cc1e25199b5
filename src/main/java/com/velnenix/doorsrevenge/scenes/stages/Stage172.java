/*
 * Sets up a room where tilting slides a puck sideways, and a stick taken from the wall can strike
 * the puck upward when it sits in a middle band, which hides a cover sprite. A CodeTab is toggled
 * by a hidden button, and a correct entry reaches onCodeVerified, which opens the doors. Every
 * down touch is passed to the tab first.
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

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage172 extends TopRoom implements ICodeTabListener {
    private StageSprite cover;
    private StageSprite stick;
    private StageSprite puck;

    private CodeTab tab;
    private UnseenButton showTab;

    public Stage172(GameScene activity) {
        super(activity);
    }

    @Override
    protected void initRoom() {
        initSides();

        // The cover is attached without touch registration and disappears only after a successful
        // strike.
        cover = new StageSprite(121, 0, 229, 153, getSkin("stage172/light_off.jpg", 256, 256), getDepth());

        stick = new StageSprite(10, 175, 42, 212, getSkin("stage172/stick.png", 64, 256), getDepth());
        puck = new StageSprite(493, 482, 64, 64, getSkin("stage172/puck.png", 64, 64), getDepth());

        // The room is passed as the listener, so the tab calls onCodeVerified below when the entry
        // is correct.
        tab = new CodeTab(mainScene, this, this, "8391");

        showTab = new UnseenButton(8, 35, 83, 91, getDepth());

        attachAndRegisterTouch(showTab);

        attachChild(cover);
        attachAndRegisterTouch(stick);
        attachAndRegisterTouch(puck);

        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        // The puck moves 2 units per frame while the X tilt is beyond 6 either way; at x 10 it
        // steps to 8, but at x 1 the check 1 - 2 > 0 fails and it stays put.
        if (Constants.ACC_X < -6.0f) {
            if (puck.getX() - 2.0f > 0) {
                puck.setPosition(puck.getX() - 2.0f, puck.getY());
            }
        }

        if (Constants.ACC_X > 6.0f) {
            // The right limit is 500 scaled horizontally, so the puck stops before the stage edge.
            if (puck.getX() + 2.0f < StagePosition.applyH(500.0f)) {
                puck.setPosition(puck.getX() + 2.0f, puck.getY());
            }
        }

        super.onEnterFrame();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }

        if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
            // Called before the other checks, so keypad buttons are handled on any down touch
            // whatever branch follows.
            tab.processButtonsClick(pTouchArea);

            if (showTab.equals(pTouchArea)) {
                if (!tab.isVisible()) {
                    tab.show();
                } else {
                    tab.hide();
                }
                return true;
            } else if (stick.equals(pTouchArea) && !isInventoryItem(stick)) {
                // The stick is shrunk to inventory size before it is added.
                stick.setSize(StagePosition.applyH(40), StagePosition.applyV(80));
                addItem(stick);
                return true;
            } else if (puck.equals(pTouchArea) && isSelectedItem(stick)) {
                // A strike counts only while the puck's x is strictly between 140 and 330 scaled;
                // outside that band the touch is still consumed and the stick stays selected.
                if (puck.getX() > StagePosition.applyH(140) && puck.getX() < StagePosition.applyH(330)) {
                    removeSelectedItem();
                    // Lifts the puck 74 scaled units over half a second, and the cover hides only
                    // when the lift finishes.
                    puck.registerEntityModifier(new MoveYModifier(0.5f, puck.getY(), puck.getY() - StagePosition.applyV(74), new IEntityModifier.IEntityModifierListener() {
                        @Override
                        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { }

                        @Override
                        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                            cover.setVisible(false);
                            SoundsEnum.playSound(SoundsEnum.SUCCESS);
                        }
                    }));

                }
                return true;
            }
        }

        return false;
    }

    @Override
    public void onKeyCardInsert() {

    }

    @Override
    public void onCodeVerified() {
        openDoors();
    }
}
