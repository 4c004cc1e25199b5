/*
 * Runs a room where the player swipes a hanging lamp to the right until it drops, then uses the
 * key revealed under the wreck. onAreaTouched grabs the lamp or carpet and handles the key,
 * onSceneTouchEvent turns rightward drags into lamp steps and sideways carpet drags, and
 * onEnterFrame animates the fall. The flags isLampFall and isLampFallen move the lamp from hanging
 * to falling to fallen, and the screen stays locked while it falls.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.utils.StagePosition;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage20 extends TopRoom2 {

	private StageObject lamp;
	/**
	 * X of the last drag point that advanced the lamp; a step fires only when the finger is more
	 * than applyH(30) right of it, so leftward motion never counts and each step needs a fresh
	 * 30-unit stretch.
	 */
	private float lastTouchedX = 0;
	private StageSprite crash;
	private StageSprite key;
	private StageSprite carpet;
	private StageSprite keyIn;
	private StageSprite patron;
	
	private boolean isLampFall = false;
	private boolean isLampFallen = false;
	/**
	 * Fall offset per frame, growing by 0.05 each frame (1, 1.05, 1.10, ...), so the drop speeds
	 * up.
	 */
	private float speed = 1.0f;
	
	public Stage20(GameScene2 mainScene) {
		super(mainScene);
	}
	
	@Override
	protected void initRoom() {
		initSides();
		
		crash = new StageSprite(0, 462, 480, 138, getSkin("reborn/level20/lamp_broken.jpg", 512, 256), getDepth())
				.setStartVisible(false);
		lamp = new StageObject(186, -19, 103, 152, getTiledSkin("reborn/level20/lamp.png", 512, 256, 3, 1),
				0, getDepth());
		patron = new StageSprite(222, 0, 33, 20, getSkin("reborn/level20/patro.png", 64, 32), getDepth());
		key = new StageSprite(261, 463, 60, 55, getSkin("reborn/level20/key.png", 64, 64), getDepth())
				.setStartVisible(false);
		carpet = new StageSprite(116, 524, 249, 64, getSkin("reborn/level20/carpet.png", 256, 64), getDepth());
		keyIn = new StageSprite(206, 489, 64, 111, getSkin("reborn/level20/key_in.jpg", 64, 128), getDepth())
				.setStartVisible(false);
		
		attachChild(crash);
		attachAndRegisterTouch(lamp);
		attachChild(patron);
		attachAndRegisterTouch(key);
		attachAndRegisterTouch(carpet);
		attachAndRegisterTouch(keyIn);
		
		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea touchArea,
			float pX, float pY) {
		// Pointer IDs above 0 are ignored, so only the first finger drives this room.
		if (isLoaded() && !isScreenLocked() && event.getPointerID() <= 0) {
			if (event.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {
				// The lamp can be grabbed only while it still hangs; once falling or fallen the
				// touch passes on.
				if (lamp.equals(touchArea) && !isLampFall && !isLampFallen && !lamp.isSelected()) {
					lastTouchedX = event.getX();
					lamp.setSelected(true);
					playClickSound();
					return true;
				} else if (carpet.equals(touchArea)) {
					carpet.setShift(event);
					carpet.setSelected(true);
					playClickSound();
					return true;
				} else if (key.equals(touchArea) && key.isVisible() && !isInventoryItem(key)) {
					addItem(key);
					return true;
				} else if (keyIn.equals(touchArea) && !keyIn.isVisible() && isSelectedItem(key)) {
					// The slot takes the key only when the carpet has been dragged off it; while
					// they overlap, the touch goes to the parent handler and the key stays
					// selected.
					if (!carpet.collidesWith(keyIn)) {
						removeSelectedItem();
						keyIn.setVisible(true);
						openDoors();
						return true;
					}
				}
			}
			return super.onAreaTouched(event, touchArea, pX, pY);
		} else {
			return false;
		}
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene arg0, TouchEvent event) {
		if (isLoaded() && !isScreenLocked() && event.getPointerID() <= 0) {
			if (event.isActionMove() && !mainScene.getInventory().isSkipLevelDialogShown()) {
				if (lamp.isSelected()) {
					// Each step shows the next of the lamp's three tiles and lowers it by
					// applyV(1); once its Y passes applyV(5) the grab ends and onEnterFrame takes
					// over the fall.
					if (event.getX() - lastTouchedX > StagePosition.applyH(30)) {
						lastTouchedX = event.getX();
						lamp.nextTile();
						lamp.setPosition(lamp.getX(), lamp.getY() + StagePosition.applyV(1));
						if (lamp.getY() > StagePosition.applyV(5)) {
							lamp.setSelected(false);
							isLampFall = true;
						}
					}
				}
				if (carpet.isSelected()) {
					// The y argument is 0, so the carpet slides only sideways.
					carpet.drag(event.getX(), 0);
				}
			}
			// Lifting the finger drops both grabs, so a lamp swipe must be one continuous drag.
			if (event.isActionUp()) {
				lamp.setSelected(false);
				carpet.setSelected(false);
			}
			return super.onSceneTouchEvent(arg0, event);
		} else {
			return false;
		}
	}
	
	@Override
	public void onEnterFrame() {
		if(!isLoaded()) {
			return;
		}
		
		if(isLampFall) {
			// Input stays locked on every frame of the fall; unlockScreen runs only once the lamp
			// passes applyV(353), when the wreck and key appear.
			lockScreen();
			lamp.setPosition(lamp.getX(), lamp.getY()+StagePosition.applyV(speed));
			speed += 0.05f;
			if(lamp.getY() > StagePosition.applyV(353)) {
				lamp.setVisible(false);
				isLampFallen = true;
				isLampFall = false;
				crash.setVisible(true);
				key.setVisible(true);
				unlockScreen();
			}			
		}
		
		super.onEnterFrame();
	}
}
