/*
 * Runs a chain of item steps: pick up the rock, use it on the glass case to free the axe, and hit
 * the wooden plank ten times with the axe to remove it. With the plank gone, a shake sensed
 * through Constants.IS_SHAKE reveals the pile and a key. Using the key on the keyhole opens the
 * doors. Each touch step needs the earlier one, through the selected inventory item or the glass
 * tile index, and onEnterFrame watches for the shake once per frame.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.vo.Constants;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage33 extends TopRoom2 {
	
	/**
	 * The axe sprite starts hidden and only reaches the player through addItem when the broken
	 * case is tapped.
	 */
	private StageSprite axeItem;
	private StageSprite trash_left;
	private StageSprite trash_right;
	private StageSprite key;
	private StageSprite rock;
	private StageSprite wood1;
	private StageSprite wood2;
	private StageObject axeGlass;
	private UnseenButton keyHole;
 	
	public Stage33(GameScene2 mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		
		// The case has three tiles: 0 intact, 1 after the rock breaks it, and 2 once the axe has
		// been taken.
		axeGlass = new StageObject(407,202,73,97,
				getTiledSkin("reborn/level33/axe_glass.jpg", 256, 128, 3,1), 0, getDepth());
		axeItem = new StageSprite(0,0,80,80,
				getSkin("reborn/level33/axe.png", 128, 128), getDepth()).setStartVisible(false);
		trash_left = new StageSprite(0,379,86,221,
				getSkin("reborn/level33/shake_left.jpg", 128, 256), getDepth()).setStartVisible(false);
		key = new StageSprite(52,532,64,55,
				getSkin("reborn/level33/key.png", 64, 64), getDepth()).setStartVisible(false);
		trash_right = new StageSprite(86,462,180,138,
				getSkin("reborn/level33/shake_right.jpg", 256, 256), getDepth()).setStartVisible(false);
		rock = new StageSprite(27,538,89,62,
				getSkin("reborn/level33/rock.png", 128, 64), getDepth());
		// The value counts the axe hits left, starting at 10.
		wood1 = new StageSprite(27,266,430,82,
				getSkin("reborn/level33/wood.png", 512, 128), getDepth()).setValue(10);
		// An invisible target; only a selected key has any effect here.
		keyHole = new UnseenButton(204,254,75,89,getDepth());
		
		
		attachAndRegisterTouch(axeGlass);
		attachAndRegisterTouch(axeItem);
		attachChild(trash_left);
		attachAndRegisterTouch(key);
		attachChild(trash_right);
		attachAndRegisterTouch(rock);
		attachAndRegisterTouch(wood1);
		attachAndRegisterTouch(keyHole);

		super.initRoom();
	}

	@Override
	public void onEnterFrame() {
		// Frames before loading do nothing and skip the base frame handling too.
		if(!isLoaded()) {
			return;
		}
		
		// The reveal needs the plank hidden, and it runs once, because trash_left being visible
		// blocks it on later frames.
		if(Constants.IS_SHAKE
				&& !trash_left.isVisible()
				&& !wood1.isVisible()) {
			trash_left.setVisible(true);
			trash_right.setVisible(true);
			key.setVisible(true);
		}
		
		super.onEnterFrame();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if(isLoaded() && !isScreenLocked() && pSceneTouchEvent.getPointerID() <= 0) {
			if(pSceneTouchEvent.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {
				
				// The rock can be picked up only while it is not already in the inventory.
				if(rock.equals(pTouchArea) && !isInventoryItem(rock)) {
					addItem(rock);
					return true;
				}
				// The first use needs the rock selected. It uses up the rock and moves the case to
				// tile 1.
				if(axeGlass.equals(pTouchArea) && axeGlass.getCurrentTileIndex() == 0
						&& isSelectedItem(rock)) {
					removeSelectedItem();
					axeGlass.nextTile();
					playSuccessSound();
					return true;
				}
				// A tap on the broken case takes the axe and moves to tile 2, so this branch
				// cannot run a second time.
				if(axeGlass.equals(pTouchArea) && axeGlass.getCurrentTileIndex() == 1) {
					axeGlass.nextTile();
					addItem(axeItem);
					return true;
				}
				if(wood1.equals(pTouchArea)
						&& isSelectedItem(axeItem)) {
					// Each axe hit takes one off the value. On the tenth hit it reaches 0, so the
					// plank hides and the axe is removed; earlier hits only click.
					wood1.setValue(wood1.getValue()-1);
					if(wood1.getValue() == 0) {
						removeSelectedItem();
						wood1.setVisible(false);
						playSuccessSound();
					} else {
						playClickSound();
					}
					return true;
				}
				// The key must be visible, which happens only after the shake reveal, and not
				// already picked up.
				if(key.equals(pTouchArea) && key.isVisible() && !isInventoryItem(key)) {
					addItem(key);
					return true;
				}
				// The key is used up, and the doors open straight away.
				if(keyHole.equals(pTouchArea) && isSelectedItem(key)) {
					removeSelectedItem();
					openDoors();
					return true;
				}
			}
		} else
			return false;
		
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}
	
	@Override
	public void forceOpenDoors() {
		// The plank is hidden before the base opens the doors.
		wood1.setVisible(false);
		super.forceOpenDoors();
	}
	
}
