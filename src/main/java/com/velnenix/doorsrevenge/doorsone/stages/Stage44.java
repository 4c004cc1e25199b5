package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.utils.StagePosition;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage44 extends TopRoom2 {

	private UnseenButton openDoorButton;

	private StageSprite key;
	private StageSprite spehere;
	private StageSprite spehereIce;
	private StageSprite spehereFire;

	public Stage44(GameScene2 mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();

		clickedData = "";
		// Nine alternating visits, starting and ending at the ice spot; because checkTheCode uses
		// contains, earlier stray visits do not matter, so FIFIFIFIFI still matches.
		code = "IFIFIFIFI";

		key = new StageSprite(214f, 254f, 64f, 64f, getSkin("reborn/level44/key.png", 64, 64), getDepth());

		// All three spheres share one frame and are attached to the key, so they travel with it
		// while it is dragged.
		spehere = new StageSprite(-18f, -19f, 106f, 106f, getSkin("reborn/level44/sphere.png", 128, 128), getDepth());
		spehereIce = new StageSprite(-18f, -19f, 106f, 106f, getSkin("reborn/level44/ice.png", 128, 128), getDepth());
		spehereFire = new StageSprite(-18f, -19f, 106f, 106f, getSkin("reborn/level44/fire.png", 128, 128), getDepth());

		openDoorButton = new UnseenButton(194f, 231f, 85f, 114f, getDepth());

		spehere.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		spehereFire.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		spehereIce.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		// The overlays start invisible; onEnterFrame resets their alpha every frame from the key's
		// distance.
		spehereFire.setAlpha(0);
		spehereIce.setAlpha(0);

		key.attachChild(spehere);
		key.attachChild(spehereIce);
		key.attachChild(spehereFire);

		attachAndRegisterTouch(key);
		attachAndRegisterTouch(openDoorButton);

		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (!isLoaded() || pSceneTouchEvent.getPointerID() > 0)
			return false;
		if (pSceneTouchEvent.isActionDown() && !isLevelComplete() && !mainScene.getInventory().isSkipLevelDialogShown()) {
			if (key.equals(pTouchArea)) {
				// The plain sphere's selected flag means the code is solved: until then touch-down
				// starts a drag, and afterwards it adds the key to the inventory once.
				if (!spehere.isSelected()) {
					// the key is dragged on the scene until the sphere is gone
					key.setShift(pSceneTouchEvent);
					key.setSelected(true);
					playClickSound();
					return true;
				} else {
					if (!isInventoryItem(key)) {
						addItem(key);
						return true;
					}
				}
			}
			if (openDoorButton.equals(pTouchArea) && isSelectedItem(key)) {
				removeSelectedItem();
				openDoors();
				return true;
			}
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}



	@Override
	public void onEnterFrame() {
		if (!isLoaded())
			return;
		// Straight-line distance from the key centre to the ice spot and to the fire spot, both
		// spots given in StagePosition-scaled coordinates.
		float distIce = (float) Math.sqrt(Math.pow(key.getCenterX() - StagePosition.applyH(69), 2) + Math.pow(key.getCenterY() - StagePosition.applyV(521), 2));
		float distFire = (float) Math.sqrt(Math.pow(key.getCenterX() - StagePosition.applyH(422), 2) + Math.pow(key.getCenterY() - StagePosition.applyV(63), 2));
		if (distIce < 400f) {
			// Alpha falls linearly from 1 at distance 0 to 0 at distance 400; at 40 it is 0.9 and
			// at 80 it is 0.8, so the key must come closer than 80 to count as a visit.
			spehereIce.setAlpha((100f - distIce / 4f) / 100f);
			if (spehereIce.getAlpha() > 0.8f && !spehereIce.isSelected()) {
				spehereIce.setSelected(true);
				clickedData += "I";
				checkTheCode();
			}
		} else {
			spehereIce.setAlpha(0f);
			spehereIce.setSelected(false);
		}

		if (distFire < 400f) {
			spehereFire.setAlpha((100f - distFire / 4f) / 100f);
			if (spehereFire.getAlpha() > 0.8f && !spehereFire.isSelected()) {
				spehereFire.setSelected(true);
				clickedData += "F";
				checkTheCode();
			}
		} else {
			spehereFire.setAlpha(0f);
			spehereFire.setSelected(false);
		}

		super.onEnterFrame();
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// Only the first pointer is handled; extra pointers are ignored.
		if (!isLoaded() || pSceneTouchEvent.getPointerID() > 0)
			return false;
		if (!mainScene.getInventory().isSkipLevelDialogShown()) {

			if (pSceneTouchEvent.isActionMove()) {
				if (key.isSelected()) {
					// key.selected is the drag flag set on touch-down; any release clears it, so a
					// fresh touch-down is needed to drag again.
					key.drag(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
				}
			}

			if (pSceneTouchEvent.isActionUp()) {
				key.setSelected(false);
			}

			return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
		}
		return false;
	}

	private void checkTheCode() {
		// The spehere check makes the solve run once, even though clickedData keeps growing and
		// still contains the code on later visits.
		if (clickedData.contains(code) && !spehere.isSelected()) {
			spehereFire.setVisible(false);
			spehereIce.setVisible(false);
			spehere.hide();
			spehere.setSelected(true);
		}
	}

}
