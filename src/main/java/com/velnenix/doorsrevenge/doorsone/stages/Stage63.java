/*
 * Runs a column puzzle in which tapping any of the visible items pushes a new item in at the top
 * and slides the whole column down one slot. The tapped item's tile picks the new item's tile
 * through the values table. If the new tile equals the tile the light shows at that moment, it
 * counts as a success, and three successes open the doors. A rate dialog with two invisible yes
 * and no buttons sits above the room. While that dialog is visible, it takes the taps instead of
 * the column.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.activity.ActivityAction;
import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.objects.StageObjectCircle;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage63 extends TopRoom2 {

	/**
	 * Six-tile sheet (2 by 3); every item after the first gets a deepCopy, so each item keeps its
	 * own current tile.
	 */
	private TiledTextureRegion itemTexture;

	/**
	 * Maps the tapped item's tile to the tile of the item that is pushed in: tapping an item on
	 * tile 2 inserts an item on tile values[2] = 1.
	 */
	private int[] values = new int[]{3, 5, 1, 4, 2, 0};

	private StageSprite coverUp;
	private StageSprite coverBot;
	private StageObjectCircle mainLight;
	private ArrayList<StageObject> items;

	/**
	 * Successes add up over all taps; a tap that does not match never resets the count.
	 */
	private int successCount = 0;
	private int toWin = 3;


	private StageSprite rateDialog;
	private UnseenButton rateYes;
	private UnseenButton rateNo;

	public Stage63(GameScene2 mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();

		successCount = 0;
		toWin = 3;

		itemTexture = getTiledSkin("reborn/level63/items.png", 512, 256, 2, 3);

		// Five items at y 142 to 406, each 66 apart and on tiles 0 to 4; addItem shifts items by
		// this same 66-unit step.
		items = new ArrayList<StageObject>() {

			{
				add(new StageObject(159, 142, 160, 68, itemTexture, 0, getDepth()));
				add(new StageObject(159, 208, 160, 68, itemTexture.deepCopy(), 1, getDepth()));
				add(new StageObject(159, 274, 160, 68, itemTexture.deepCopy(), 2, getDepth()));
				add(new StageObject(159, 340, 160, 68, itemTexture.deepCopy(), 3, getDepth()));
				add(new StageObject(159, 406, 160, 68, itemTexture.deepCopy(), 4, getDepth()));

			}
		};

		// The top cover spans y 0 to 147 and hides the new slot at y 76; the bottom cover starts
		// at 470 and hides the item pushed to y 472 before it is removed.
		coverUp = new StageSprite(159, 0, 159, 147, getSkin("reborn/level63/up.jpg", 256, 256), getDepth());
		coverBot = new StageSprite(159, 470, 159, 130, getSkin("reborn/level63/down.jpg", 256, 256), getDepth());
		mainLight = new StageObjectCircle(210, 51, 58, 58, getTiledSkin("reborn/level63/light.png", 256, 128, 3, 2), 0, getDepth());

		rateDialog = new StageSprite(0, 0, 480, 800, getSkin("inventory/rate.png", 512, 1024), getDepth());
		rateYes = new UnseenButton(71, 272, 120, 135, getDepth());
		rateNo = new UnseenButton(291, 272, 120, 135, getDepth());

		for (int i = 0; i < items.size(); i++) {
			attachAndRegisterTouch(items.get(i));
		}

		attachChild(coverUp);
		attachChild(coverBot);

		attachChild(mainLight);


		attachChild(rateDialog);
		attachAndRegisterTouch(rateYes);
		attachAndRegisterTouch(rateNo);
		super.initRoom();
	}

	/**
	 * Inserts at index 0, so the list stays ordered from top to bottom and its last element is
	 * always the item about to leave.
	 */
	private void addItem(int mainIndex) {

		StageObject obj = new StageObject(159, 76, 160, 68, itemTexture.deepCopy(), values[mainIndex], getDepth());
		items.add(0, obj);
		attachAndRegisterTouch(obj);
		// Depths are set again after the new item is attached so the covers and light keep drawing
		// over it once sortChildren runs at the end.
		coverUp.setZIndex(getDepth());
		coverBot.setZIndex(getDepth());
		mainLight.setZIndex(getDepth());

		// Locks touches for 1.1 s, which is longer than the 1 s slide, so no tap can insert
		// another item while the removal below still expects the old bottom item to be last.
		coverUp.registerEntityModifier(new DelayModifier(1.1f, new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
				lockScreen();
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
				unlockScreen();
			}
		}));

		// Shift every item down one slot; the bottom one is removed once it slides out
		for (int i = 0; i < items.size(); i++) {

			// After the insert the list holds six items, and this last one is the old bottom item
			// being pushed under the bottom cover.
			if (i == items.size() - 1) {

				items.get(i).registerEntityModifier(new MoveYModifier(1, items.get(i).getY(), items
						.get(i).getY() + StagePosition.applyV(66), new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {

					}

					@Override
					public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
						items.get(items.size() - 1).setVisible(false);

						// Removal is posted to the update thread instead of detaching the entity
						// while its own modifier is still being processed.
						Constants.defaultEngine.runOnUpdateThread(new Runnable() {

							@Override
							public void run() {
								StageObject removed = items.remove(items.size() - 1);
								mainScene.unregisterTouchArea(removed);
								removed.detachSelf();
							}
						});

					}
				}));

			} else {

				items.get(i).registerEntityModifier(new MoveYModifier(1, items.get(i).getY(), items
						.get(i).getY() + StagePosition.applyV(66)));
			}
		}

		// The light has not advanced yet (onAreaTouched calls nextTile after addItem), so the new
		// tile is compared with the tile the player saw when tapping.
		if (obj.getCurrentTileIndex() == mainLight.getCurrentTileIndex()) {
			successCount++;
			if (successCount == toWin) {
				openDoors();
			}
		}

		mainScene.sortChildren();

	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {

		if (!isLoaded() || isScreenLocked()) {

			return false;
		}

		if (pSceneTouchEvent.getPointerID() > 0) {
			return false;
		}

		if (pSceneTouchEvent.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {

			// While the dialog is visible only yes and no are handled; any other tap falls through
			// to super.
			if (rateDialog.isVisible()) {

				if (rateYes.equals(pTouchArea)) {
					rateDialog.setVisible(false);
					ActivityAction.rateGame();
					return true;

				} else if (rateNo.equals(pTouchArea)) {
					rateDialog.setVisible(false);
					return true;
				}

			} else {

				// Any item in the column can be tapped, including one that is still sliding,
				// because the screen lock is what blocks taps during the shift.
				for (StageObject obj : items) {

					if (obj.equals(pTouchArea)) {
						addItem(obj.getCurrentTileIndex());
						mainLight.nextTile();
						playClickSound();
						return true;
					}

				}
			}

		}

		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}

	@Override
	protected void openDoors() {

		// Hides the whole column, including an item still waiting for its deferred removal.
		for (StageObject obj : items) {
			obj.setVisible(false);
		}

		super.openDoors();
	}
}
