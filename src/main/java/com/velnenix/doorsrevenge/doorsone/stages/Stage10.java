/*
 * Runs a room where five pedestals scroll sideways as one strip that the player drags, with a key
 * resting on the leftmost pedestal. Pressing a pedestal records where the strip and the finger
 * start. onSceneTouchEvent then moves the strip by the finger's travel while any pedestal is
 * selected, and lifting the finger deselects them all. Tapping the key moves it out of the strip
 * into the inventory, and using it on the keyhole opens the doors. While the rating dialog is
 * visible, the puzzle ignores presses and only the dialog's two buttons respond.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.activity.ActivityAction;
import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageEntity;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.utils.StagePosition;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage10 extends TopRoom2 {
    private StageSprite base1;
    private StageSprite base2;
    private StageSprite base3;
    private StageSprite base4;
    private StageSprite base5;

    private UnseenButton keyHole;
    private StageSprite key;

	private StageEntity baseContainer;
	private ArrayList<StageSprite> bases;

    /**
     * Both values are captured at press. A drag places the strip at lastContainerX plus the
     * finger's offset from lastMouseX, so the strip follows the finger exactly and errors don't
     * build up between move events.
     */
    private float lastContainerX;
    private float lastMouseX;

    private UnseenButton rateNo;
    private UnseenButton rateYes;
    private StageSprite rateDialog;

	public Stage10(GameScene2 mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();

		keyHole = new UnseenButton(208, 249, 68, 74, getDepth());
		TextureRegion pedestal = getSkin("reborn/level10/pedestal.png", 256, 512);
		// The pedestals are spaced 480 apart, from -830 up to 1090, and each one gets its own copy
		// of the texture region.
		bases = new ArrayList<StageSprite>(){{
			add(base1 = new StageSprite(130, 0, 220, 264, pedestal, getDepth()));
			add(base2 = new StageSprite(610, 0, 220, 264, pedestal.deepCopy(), getDepth()));
			add(base3 = new StageSprite(1090, 0, 220, 264, pedestal.deepCopy(), getDepth()));
			add(base4 = new StageSprite(-350, 0, 220, 264, pedestal.deepCopy(), getDepth()));
			add(base5 = new StageSprite(-830, 0, 220, 264, pedestal.deepCopy(), getDepth()));
        }};
		key = new StageSprite(480, 300, 66, 32, getSkin("reborn/level10/key.png", 128, 32), getDepth());
		// The key is placed relative to base5, the leftmost pedestal, so it rides along with that
		// pedestal inside the container. Bringing it to where base3 starts takes a drag of two
		// spacings (960) to the right.
		key.setPosition(base5.getX() + StagePosition.applyH(74), base5.getY() - StagePosition.applyV(8));

		// Children take coordinates local to the container, whose Y of 327 puts them all on one
		// row. Moving the container moves the whole strip together.
		baseContainer = new StageEntity(0, 327, getDepth());
		baseContainer.attachChild(key);
        registerTouchArea(key);
		for (StageSprite base : bases) {
			baseContainer.attachChild(base);
            registerTouchArea(base);
		}

        rateDialog = new StageSprite(0, 0, 480, 800, getSkin("inventory/rate.png", 512, 1024), getDepth());
        rateYes = new UnseenButton(71, 272, 120, 135, getDepth());
        rateNo = new UnseenButton(291, 272, 120, 135, getDepth());

		attachChild(baseContainer);

		attachAndRegisterTouch(keyHole);
        attachChild(rateDialog);
        attachAndRegisterTouch(rateYes);
        attachAndRegisterTouch(rateNo);

        // Reorders the container's children by z-index, so draw order no longer depends on the key
        // having been attached before the pedestals.
        baseContainer.sortChildren();

		super.initRoom();
	}

    @Override
	public void onEnterFrame() {
        if (!isLoaded())
            return;

		super.onEnterFrame();
	}

    @Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {

		if (!isLoaded() || isScreenLocked() || pSceneTouchEvent.getPointerID() > 0)
            return false;

        // Only presses drive the puzzle. Moves, releases and any touch while the skip-level dialog
        // is open go to the parent.
        if (!pSceneTouchEvent.isActionDown() || mainScene.getInventory().isSkipLevelDialogShown()) {
            return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
        }


        if (rateDialog.isVisible()) {
            if (rateYes.equals(pTouchArea)) {
                rateDialog.setVisible(false);
                ActivityAction.rateGame();
                return true;
            }

            if (rateNo.equals(pTouchArea)) {
                rateDialog.setVisible(false);
                return true;
            }
        } else {
            for (StageSprite base : bases) {
                if (base.equals(pTouchArea)) {
                    lastContainerX = baseContainer.getX();
                    lastMouseX = pSceneTouchEvent.getX();

                    base.setShift(pSceneTouchEvent);
                    base.setSelected(true);

                    playClickSound();

                    return true;
                }
            }

            // Moving the key from the container to the room stops it from scrolling with the
            // pedestals. The inventory check stops a second tap from adding it again.
            if (key.equals(pTouchArea) && !isInventoryItem(key)) {
                key.detachSelf();
                attachChild(key);

                addItem(key);

                return true;
            }

            // The doors open only when the key is the selected inventory item; simply owning it is
            // not enough.
            if (keyHole.equals(pTouchArea) && isSelectedItem(key)) {
                removeSelectedItem();

                openDoors();

                return true;
            }
        }

		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}

    @Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {

        if (!isLoaded() || isScreenLocked())
            return false;

        if (mainScene.getInventory().isSkipLevelDialogShown())
            return false;

        // Each selected pedestal sets the same position, so the strip ends up in the same place
        // whether one pedestal or several are selected.
        if (pSceneTouchEvent.isActionMove()) {
            for (StageSprite base : bases) {
                if (base.isSelected()) {
                    baseContainer.setPosition(
                            lastContainerX + (pSceneTouchEvent.getX() - lastMouseX),
                            baseContainer.getY());
                }
            }
        }

        // Release clears every pedestal's selection, which ends the drag even if the finger has
        // slid off the pedestal it pressed.
        if (pSceneTouchEvent.isActionUp()) {
            for (StageSprite base : bases) {
                base.setSelected(false);
            }
        }

		return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
	}
}
