/*
 * Runs a two-step shelf puzzle that ends with a key used on the doors. The saw goes into the
 * inventory, and while it is selected, touching the left and right hidden hotspots marks each side
 * as cut. Once both sides are cut, checkWood hides the plank and drops the three middle vases.
 * After that, the first frame in which the shared IS_SHAKE flag is set drops the two outer vases.
 * When the right one lands, the key appears and can be collected and used on either door.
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
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage96 extends TopRoom {

    /**
     * Five vases from left to right: indexes 1 to 3 fall when the plank goes, and indexes 0 and 4
     * fall on shake.
     */
    private ArrayList<StageSprite> vases;
    private StageSprite wood;
    private StageSprite saw;
    private UnseenButton leftSide;
    private boolean isLeftSideComplete;
    private UnseenButton rightSide;
    private boolean isRightSideComplete;
    /**
     * Set once both sides are cut; it gates the shake drop in onEnterFrame.
     */
    private boolean isFalled;
    private StageSprite key;
    /**
     * Makes the shake drop run a single time, even though onEnterFrame keeps being called.
     */
    private boolean isDone;

    public Stage96(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        isLeftSideComplete = false;
        isRightSideComplete = false;
        isFalled = false;
        isDone = false;
        final TextureRegion vaseRegion = getSkin("stage96/vase.png", 64, 128);
        wood = new StageSprite(0, 99, 480, 55, getSkin("stage96/wood_full.jpg", 512, 64), getDepth());
        vases = new ArrayList<StageSprite>(){{
            add(new StageSprite(27, 24, 51, 75, vaseRegion, getDepth()));
            add(new StageSprite(126, 24, 51, 75, vaseRegion.deepCopy(), getDepth()));
            add(new StageSprite(208, 24, 51, 75, vaseRegion.deepCopy(), getDepth()));
            add(new StageSprite(296, 24, 51, 75, vaseRegion.deepCopy(), getDepth()));
            add(new StageSprite(395, 24, 51, 75, vaseRegion.deepCopy(), getDepth()));
        }};
        saw = new StageSprite(421, 386, 182, 52, getSkin("stage96/saw.png", 256, 64), getDepth());
        key = new StageSprite(400, 455, 61, 51, getSkin("stage96/key.png", 64, 64), getDepth());
        // The key is attached and registered but hidden; onAreaTouched checks its visibility
        // before allowing a pickup.
        key.setVisible(false);
        leftSide = new UnseenButton(77, 68, 68, 94, getDepth());
        rightSide = new UnseenButton(338, 68, 68, 94, getDepth());

        attachAndRegisterTouch(wood);
        for (StageSprite vase : vases)
            attachAndRegisterTouch(vase);
        attachAndRegisterTouch(saw);
        attachAndRegisterTouch(key);
        attachAndRegisterTouch(leftSide);
        attachAndRegisterTouch(rightSide);
        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        // Checked every frame; nothing happens until the plank has fallen.
        if (Constants.IS_SHAKE && isFalled && !isDone) {
            vases.get(0).setRotation(90);
            vases.get(4).setRotation(90);
            vases.get(0).registerEntityModifier(new MoveYModifier(1f, vases.get(0).getY(), StagePosition.applyV(440)));
            // Only the right outer vase gets a listener. The key appears when that vase's
            // one-second fall ends, and only that vase is hidden.
            vases.get(4).registerEntityModifier(new MoveYModifier(1f, vases.get(4).getY(), StagePosition.applyV(440), new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {

                }

                @Override
                public void onModifierFinished(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                    iEntity.setVisible(false);
                    key.setVisible(true);
                }
            }));
            isDone = true;
        }
        super.onEnterFrame();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
            if (saw.equals(pTouchArea) && !isInventoryItem(saw)) {
                // Width shrinks to applyH(80) as the saw goes into the inventory; the inventory
                // check above stops a second pickup.
                saw.setWidth(StagePosition.applyH(80));
                addItem(saw);
                return true;
            } else if (key.equals(pTouchArea) && !isInventoryItem(key) && key.isVisible()) {
                addItem(key);
                return true;
            } else if (leftSide.equals(pTouchArea) && isSelectedItem(saw) && !isLeftSideComplete) {
                isLeftSideComplete = true;
                checkWood();
                playSuccessSound();
                return true;
            } else if (rightSide.equals(pTouchArea) && isSelectedItem(saw) && !isRightSideComplete) {
                isRightSideComplete = true;
                checkWood();
                playSuccessSound();
                return true;
            } else if ((leftDoor.equals(pTouchArea) || rightDoor.equals(pTouchArea)) && isSelectedItem(key)) {
                hideSelectedItem();
                openDoors();
                playSuccessSound();
                return true;
            }
        }
        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    private void checkWood() {
        if (isLeftSideComplete && isRightSideComplete && !isFalled) {
            wood.setVisible(false);
            // With five vases the loop covers indexes 1, 2 and 3, leaving the outer two on the
            // shelf for the shake step.
            for (int i = 1; i < vases.size() - 1; i++) {
                vases.get(i).setRotation(90);
                vases.get(i).registerEntityModifier(new MoveYModifier(0.5f, vases.get(i).getY(), StagePosition.applyV(510)));
            }
            isFalled = true;
        }
    }

}
