/*
 * Shake puzzle: each device shake, reported through Constants.IS_SHAKE, steps the vase along the
 * shelf, and the third shake makes it fall and reveals a key. Tapping the visible key adds it to
 * the inventory, and tapping either door with the key selected opens the doors. isShakeAvailable
 * allows only one step per shake: it drops after each step and returns only once IS_SHAKE has gone
 * false again.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.LocaleData;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage7 extends TopRoom {
    private int shakeCount;
    private boolean isShakeAvailable;
    private StageSprite vase;
    private StageSprite key;

    public Stage7(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {

        // Chooses the Russian or English background by locale before initSides and super.initRoom
        // run.
        if (LocaleData.isRussian())
            defaultBackName = "stage_back_ru.jpg";
        else
            defaultBackName = "stage_back_en.jpg";

        initSides();

        shakeCount = 0;
        isShakeAvailable = true;

        vase = new StageSprite(430, 67, 64, 111, getSkin("stage7/vase.png", 64, 128), getDepth());
        key = new StageSprite(135, 486, 76, 50, getSkin("stage7/key.png", 64, 64), getDepth());
        // Stays hidden until the vase's fall finishes, and the touch handler checks isVisible, so
        // the key cannot be collected earlier.
        key.setVisible(false);

        attachChild(vase);
        // Only the key is registered for touch, because the vase responds to shaking, not to taps.
        attachAndRegisterTouch(key);

        super.initRoom();
    }


    @Override
    public void onEnterFrame() {
        try {
            // Each shake moves the vase one step; the third one drops it and reveals the key
            if (Constants.IS_SHAKE && isShakeAvailable) {
                // Example: the first two shakes move the vase's x from 430 to 390 and then to 352;
                // the third places it at 230,113, rotated by -90 degrees.
                if (shakeCount == 0) {
                    vase.setPosition(StagePosition.applyH(390), vase.getY());
                    playClickSound();
                    isShakeAvailable = false;
                    shakeCount++;
                    // Returning skips super.onEnterFrame for this frame, and the re-enable check
                    // below waits until a later frame.
                    return;
                }
                if (shakeCount == 1) {
                    vase.setPosition(StagePosition.applyH(352), vase.getY());
                    playClickSound();
                    isShakeAvailable = false;
                    shakeCount++;
                    return;
                }
                if (shakeCount == 2) {
                    vase.setPosition(StagePosition.applyH(230), StagePosition.applyV(113));
                    vase.setRotation(-90);
                    // MoveYModifier slides the vase over 2 seconds from its current y down to 437
                    // scaled, and the key appears only when the slide finishes.
                    vase.registerEntityModifier(new MoveYModifier(2, vase.getY(), StagePosition.applyV(437), new IEntityModifier.IEntityModifierListener() {
                        @Override
                        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                        }

                        @Override
                        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                            key.setVisible(true);
                            SoundsEnum.playSound(SoundsEnum.BALL_FALL);
                        }
                    }));
                    playClickSound();
                    isShakeAvailable = false;
                    shakeCount++;
                    return;
                }
                Constants.IS_SHAKE = false;
            }
        } catch (Exception ex) {
        }

        // After three steps shakeCount is 3, so isShakeAvailable stays false and later shakes do
        // nothing.
        if (shakeCount < 3 && !Constants.IS_SHAKE && !isShakeAvailable)
            isShakeAvailable = true;

        super.onEnterFrame();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
            try {
                if (key.equals(pTouchArea) && !isInventoryItem(key) && key.isVisible()){
                    addItem(key);
                    return true;
                }

                // Either door half accepts the key, but only while it is the selected inventory
                // item.
                if ((leftDoor.equals(pTouchArea) || rightDoor.equals(pTouchArea)) && isSelectedItem(key) && !isLevelComplete) {
                    openDoors();
                    removeSelectedItem();
                    playSuccessSound();
                    return true;
                }
            } catch (Exception e) {
            }
        }

        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }
}
