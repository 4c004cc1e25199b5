/*
 * Runs an inventory puzzle. Tapping one of three weapon sprites puts it into the inventory, and
 * tapping the trash area while an item is selected removes that item. After the third removal the
 * doors open. Using a selected item on either door instead plays a shutter animation that slides
 * two covers together and apart again, and isLock blocks input until the bottom cover is back.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage58 extends TopRoom {

    private StageSprite coverTop, coverBottom;
    private UnseenButton trashButton;
    private ArrayList<StageSprite> weapons;

    /**
     * Number of items removed through the trash; the doors open once it reaches three.
     */
    private int deletedItems;
    /**
     * Set while the shutter animation runs, and cleared by the listener on the bottom cover's last
     * move.
     */
    private boolean isLock;

    public Stage58(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        isLock = false;
        deletedItems = 0;

        coverTop = new StageSprite(138, 23, 205, 134, getSkin("stage58/stvor_up.jpg", 256, 256), getDepth());
        coverBottom = new StageSprite(138, 440, 205, 134, getSkin("stage58/stvor_down.jpg", 256, 256), getDepth());
        // Sides 0 and 3 get new depths after the covers are created, and sortChildren at the end
        // applies them.
        sides[0].setZIndex(getDepth());
        sides[3].setZIndex(getDepth());

        weapons = new ArrayList<StageSprite>(){{
            add(new StageSprite(25, 185, 50, 221, getSkin("stage58/sabre.png", 64, 256), getDepth()));
            add(new StageSprite(115, 41, 254, 50, getSkin("stage58/rifle.png", 256, 64), getDepth()));
            add(new StageSprite(409, 179, 50, 131, getSkin("stage58/knife.png", 64, 256), getDepth()));
        }};

        // Invisible touch area that acts as the trash.
        trashButton = new UnseenButton(378, 370, 96, 154, getDepth());

        attachChild(coverTop);
        attachChild(coverBottom);

        for(StageSprite weapon : weapons){
            attachAndRegisterTouch(weapon);
        }

        attachAndRegisterTouch(trashButton);

        mainScene.sortChildren();
        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (pSceneTouchEvent.isActionDown() && !isLock && !isLevelComplete && !Constants.IS_AD_DISPLAYED){
            for (StageSprite weapon : weapons){
                if (weapon.equals(pTouchArea)){
                    // An item already in the inventory is skipped here, so a second tap on it
                    // reaches super.
                    if (!isInventoryItem(weapon)){
                        // Each side is capped at 80 on its own, so the sabre's 50 by 221 becomes
                        // 50 by 80 and the rifle's 254 by 50 becomes 80 by 50.
                        if (weapon.getWidth() > StagePosition.applyH(80)){
                            weapon.setWidth(StagePosition.applyH(80));
                        }
                        if (weapon.getHeight() > StagePosition.applyV(80)){
                            weapon.setHeight(StagePosition.applyV(80));
                        }
                        addItem(weapon);
                        return true;
                    }
                }
            }

            // Needs a selected item; the success sound plays on every removal, not only the third.
            if (trashButton.equals(pTouchArea) && getSelectedItem() != null){
                removeSelectedItem();
                deletedItems++;
                if (deletedItems >= 3){
                    openDoors();
                }
                playSuccessSound();
                return true;
            }

            // using an item on the doors briefly closes the shutters and locks input until they reopen
            if (leftDoor.equals(pTouchArea) || rightDoor.equals(pTouchArea)){
                if (getSelectedItem() != null){
                    isLock = true;
                    // The top cover moves from y 23 to 167, so its lower edge at 167 + 134 = 301
                    // meets the bottom cover, which rises from 440 to 300; both covers hold for 1
                    // s and then return, taking 1.4 s in all.
                    coverTop.registerEntityModifier(
                            new SequenceEntityModifier(
                                    new MoveYModifier(0.2f, StagePosition.applyV(23), StagePosition.applyV(167)),
                                    new DelayModifier(1),
                                    new MoveYModifier(0.2f, StagePosition.applyV(167), StagePosition.applyV(23))
                            ));
                    coverBottom.registerEntityModifier(
                            new SequenceEntityModifier(
                                    new MoveYModifier(0.2f, StagePosition.applyV(440), StagePosition.applyV(300)),
                                    new DelayModifier(1),
                                    new MoveYModifier(0.2f, StagePosition.applyV(300), StagePosition.applyV(440), new IEntityModifier.IEntityModifierListener() {
                                        @Override
                                        public void onModifierStarted(IModifier<IEntity> modifier, IEntity entity) {
                                        }

                                        @Override
                                        public void onModifierFinished(IModifier<IEntity> modifier, IEntity entity) {
                                            isLock = false;
                                        }
                                    })

                            ));
                }
            }
        }
        // The door branch does not return true, so the touch still reaches super afterwards.
        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }
}
