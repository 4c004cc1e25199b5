/*
 * Runs a press puzzle driven by device tilt. Tilting one way raises the press and tilting the
 * other lowers it, and an item left under the raised press counts as crushed the moment the press
 * starts to fall. The player takes a box and a ball into the inventory, places the selected one
 * under the raised press, then tilts to drop it. Each crushed box appends R and each crushed ball
 * appends C, and the doors open once that record contains the target. The flags are shared by the
 * frame loop, the touch handler and the modifier callbacks, so only one move runs at a time and
 * only one item goes in per drop.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.MyPointF;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage171 extends TopRoom {
    private StageSprite press;
    private StageSprite box;
    private StageSprite ball;
    private UnseenButton place;
    private UnseenButton takeBall;
    private UnseenButton takeBox;
    /**
     * Letters are appended in crush order and only reset in initRoom, so earlier presses stay in
     * the record and the target only has to appear as a substring.
     */
    private String clickedData;
    /**
     * Compared with clickedData by contains; crushing box, ball, ball, ball, box in that order
     * produces it.
     */
    private String code;
    private boolean isPressOnTop;
    private boolean isPressOnBottom;
    /**
     * True while a MoveYModifier runs, so a held tilt does not register a new move on every frame.
     */
    private boolean isMoveActive;
    private float bottomY;
    private float topY;
    /**
     * Set when an item is dropped under the raised press and cleared as the press starts down,
     * which allows one item per drop.
     */
    private boolean isPlaced;
    private MyPointF itemPos;

    public Stage171(GameScene activity) {
        super(activity);
    }

    @Override
    protected void initRoom() {
        initSides();

        clickedData = "";
        code = "RCCCR";
        isMoveActive = false;
        isPressOnTop = false;
        // The press sprite is created at y 199, the same value bottomY is scaled from, so the room
        // starts in the lowered state.
        isPressOnBottom = true;
        isPlaced = false;
        bottomY = StagePosition.applyV(199);
        topY = StagePosition.applyV(137);
        // Spot under the press where a placed item is shown.
        itemPos = new MyPointF(206, 373);

        box = new StageSprite(0, 0, 69, 66, getSkin("stage171/box.png", 128, 128), getDepth());
        ball = new StageSprite(0, 0, 68, 68, getSkin("stage171/ball.png", 128, 128), getDepth());
        press = new StageSprite(135, 199, 207, 242, getSkin("stage171/press.jpg", 256, 256), getDepth());

        // The box and ball stay hidden until taken, and the take branches also use visibility to
        // decide whether an item can be taken again.
        box.setVisible(false);
        ball.setVisible(false);

        place = new UnseenButton(136, 362, 206, 85, getDepth());
        takeBall = new UnseenButton(0, 393, 102, 127, getDepth());
        takeBox = new UnseenButton(357, 342, 116, 165, getDepth());

        attachAndRegisterTouch(box);
        attachAndRegisterTouch(ball);

        attachAndRegisterTouch(place);
        attachAndRegisterTouch(takeBall);
        attachAndRegisterTouch(takeBox);

        // The press is attached after the items and buttons, so it is drawn above them.
        attachChild(press);

        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        if (!isMoveActive && !isLevelComplete) {
            // Lowering needs a Y acceleration above 5 and raising needs one below -6; between
            // those values nothing moves.
            if (Constants.ACC_Y > 5.0f) {
                if (isPressOnTop) {
                    // Scoring happens in onModifierStarted, so the item is counted and hidden as
                    // soon as the press begins to fall, not when it lands.
                    press.registerEntityModifier(new MoveYModifier(1.0f, press.getY(), bottomY, new IEntityModifier.IEntityModifierListener() {
                        @Override
                        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                            isMoveActive = true;
                            if (isPlaced) {
                                // An item counts only if it is visible and not in the inventory,
                                // which here means it is lying under the press.
                                if (box.isVisible() && !isInventoryItem(box)) {
                                    box.setVisible(false);
                                    SoundsEnum.playSound(SoundsEnum.SUCCESS);
                                    clickedData += "R";
                                }

                                if (ball.isVisible() && !isInventoryItem(ball)) {
                                    ball.setVisible(false);
                                    SoundsEnum.playSound(SoundsEnum.SUCCESS);
                                    clickedData += "C";
                                }

                                if (clickedData.contains(code)) {
                                    openDoors();
                                    press.hide();
                                    SoundsEnum.playSound(SoundsEnum.SUCCESS);
                                }
                            }
                            // Cleared even when nothing was placed, so the next raise accepts a
                            // new item.
                            isPlaced = false;
                        }

                        @Override
                        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                            isPressOnTop = false;
                            isPressOnBottom = true;
                            isMoveActive = false;
                        }
                    }));
                }
            } else if (Constants.ACC_Y < -6.0f) {
                if (isPressOnBottom) {
                    press.registerEntityModifier(new MoveYModifier(1.0f, press.getY(), topY, new IEntityModifier.IEntityModifierListener() {
                        @Override
                        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                            isMoveActive = true;
                        }

                        @Override
                        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                            isPressOnTop = true;
                            isPressOnBottom = false;
                            isMoveActive = false;
                        }
                    }));
                }
            }

            super.onEnterFrame();
        }
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }

        if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
            // After a crush the item is hidden and not in the inventory, so this branch lets it be
            // taken and crushed again.
            if (takeBox.equals(pTouchArea) && !isInventoryItem(box) && !box.isVisible()) {
                box.setVisible(true);
                addItem(box);
                return true;
            } else if (takeBall.equals(pTouchArea) && !isInventoryItem(ball) && !ball.isVisible()) {
                ball.setVisible(true);
                addItem(ball);
                return true;
            } else if (place.equals(pTouchArea) && mainScene.getInventory().getSelectedItem() != null && isPressOnTop && !isPlaced) {
                StageSprite selectedItem = mainScene.getInventory().getSelectedItem();
                hideSelectedItem();
                // The selected sprite itself is reused as the placed item and shown at itemPos.
                selectedItem.setVisible(true);
                selectedItem.setPosition(itemPos.x, itemPos.y);
                isPlaced = true;
            }
        }

        // The place branch does not return true, so it also falls through to here.
        return false;
    }

    @Override
    public void passLevel() {
        super.passLevel();

        // The press is hidden the same way as when the code is solved.
        press.hide();
    }
}
