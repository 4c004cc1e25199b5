/*
 * Runs a balloon puzzle: the player picks a small balloon from the corner into the inventory,
 * places it at the spot on the right, and pumps until it grows to medium and then large, after
 * which the large balloon floats up and the doors open. currentBaloonSize is the shared counter:
 * placing the balloon moves it from 0 to 1, every later pump press raises it, and the switch on
 * its value swaps sprites at 5 and 12. Pump presses before the balloon is placed leave the counter
 * at 0 and only play a click.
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
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage195 extends TopRoom {
    private static final String TAG = "Stage134";

    private StageSprite baloonBig;
    private StageSprite baloonMed;
    private StageSprite baloonSmall;
    private StageSprite baloonSmallItem;
    private StageSprite button;
    private StageSprite pump;
    private StageSprite cord;
    private UnseenButton takeBalloonItem;

    /**
     * 0 means no balloon is placed yet; from 1 upward the value is the number of pump presses plus
     * one.
     */
    private int currentBaloonSize = 0;

    public Stage195(final GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        oldDoorX = 118;
        oldDoorY = 170;

        initSides();

        button = new StageSprite(412, 83, 35, 30, getSkin("stage195/button.png", 64, 32), getDepth());
        baloonBig = new StageSprite(386, 247, 85, 146, getSkin("stage195/baloon_big.png", 128, 256), getDepth());
        baloonMed = new StageSprite(406, 320, 46, 70, getSkin("stage195/baloon_med.png", 64, 128), getDepth());
        baloonSmall = new StageSprite(419, 358, 22, 32, getSkin("stage195/baloon_small.png", 32, 32), getDepth());
        cord = new StageSprite(82, 390, 348, 74, getSkin("stage195/cord.png", 512, 128), getDepth());
        pump = new StageSprite(59, 376, 37, 96, getSkin("stage195/pump.png", 64, 128), getDepth());
        // Built from a deep copy of the small balloon's region; it starts turned 90 degrees about
        // its own centre at the bottom-left edge.
        baloonSmallItem = new StageSprite(0, 451, 22, 32, baloonSmall.getTextureRegion().deepCopy(), getDepth());
        takeBalloonItem = new UnseenButton(0, 433, 60, 68, getDepth());

        // All three balloon sizes start hidden; only placing the balloon and then pumping reveals
        // them.
        baloonBig.setVisible(false);
        attachChild(baloonBig);
        baloonMed.setVisible(false);
        attachChild(baloonMed);
        attachChild(baloonSmall);
        baloonSmall.setVisible(false);
        mainScene.attachChild(baloonSmallItem);
        baloonSmallItem.setRotationCenter(baloonSmallItem.getWidth() / 2, baloonSmallItem.getHeight() / 2);
        baloonSmallItem.setRotation(90);

        mainScene.attachChild(button);
        mainScene.attachChild(cord);
        mainScene.attachChild(pump);

        attachAndRegisterTouch(takeBalloonItem);
        registerTouchArea(baloonSmall);
        registerTouchArea(baloonSmallItem);
        registerTouchArea(pump);

        super.initRoom();
    }


    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea touchArea, float x, float y) {
        if (super.onAreaTouched(touchEvent, touchArea, x, y))
            return true;

        try {
            if (touchEvent.isActionDown() && !isLevelComplete && !Constants.IS_AD_DISPLAYED) {
                // Both the unregistered pickup zone and the inventory check keep the balloon from
                // being added twice; on pickup it is turned upright and resized to 50 by 70
                // through StagePosition before going into the inventory.
                if (takeBalloonItem.equals(touchArea) && !isInventoryItem(baloonSmallItem)) {

                    mainScene.unregisterTouchArea(takeBalloonItem);
                    baloonSmallItem.setRotation(0);
                    baloonSmallItem.setSize(StagePosition.applyH(50), StagePosition.applyV(70));
                    addItem(baloonSmallItem);

                    return true;
                } else if (baloonSmall.equals(touchArea) && isSelectedItem(baloonSmallItem)) {

                    removeSelectedItem();

                    baloonSmall.setVisible(true);
                    currentBaloonSize++;
                    SoundsEnum.playSound(SoundsEnum.SUCCESS);
                    return true;
                } else if (pump.equals(touchArea)) {
                    // Worked trace: after placing, the counter is 1. Presses that see 1 to 4
                    // change nothing, the fifth press sees 5 and shows the medium balloon, and the
                    // twelfth press sees 12 and starts the large balloon's rise. Values above 13
                    // match no case.
                    switch (currentBaloonSize) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 13:
                            // nothing happens
                            break;
                        case 5:
                            baloonSmall.setVisible(false);
                            baloonMed.setVisible(true);
                            break;
                        case 12:
                            baloonMed.setVisible(false);
                            baloonBig.setVisible(true);

                            // The large balloon moves up from its current y over one second, and
                            // the doors open only when that move finishes.
                            baloonBig.registerEntityModifier(new MoveYModifier(1, baloonBig.getY(), StagePosition.applyV(91), new IEntityModifier.IEntityModifierListener() {
                                @Override
                                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                }

                                @Override
                                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                    openDoors();
                                    SoundsEnum.playSound(SoundsEnum.CLICK);
                                }
                            }));
                            break;
                    }
                    // Once the balloon is placed, the counter grows on every press, including
                    // presses that match no case.
                    if (currentBaloonSize > 0)
                        currentBaloonSize++;
                    SoundsEnum.playSound(SoundsEnum.CLICK);
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

}
