/*
 * Rope-and-box room. Dragging the rope up lifts a box, which is taken into the inventory, set on a
 * target spot and smashed with a sabre; the third smash reveals a key that opens the doors.
 * onAreaTouched handles grabbing, inventory use and placing, and onSceneTouchEvent drags the rope.
 * onEnterFrame lets the released rope fall back, carries the free box with it, and slides the
 * sabre in when the device tilts. The isBoxPlaced and isRopePressed flags link these three
 * methods.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;

import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage85 extends TopRoom {
	
	private StageSprite saber;
	private StageSprite rope;
	private StageSprite key;
	private StageSprite box;
	
	private UnseenButton boxPlace;
	private StageSprite waterCover;
	/**
	 * Offset from the rope's top to the finger, so the rope does not jump when grabbed.
	 */
	private float shiftY;
	
	private boolean isBoxPlaced;
	private boolean isRopePressed;
	private boolean isSabreVisible;
	/**
	 * Count of smashes; the key appears on exactly the third.
	 */
	private int boxBroken;
	
	public Stage85(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		
		Constants.isPreludeDismiss = true;
		
		isRopePressed = false;
		isBoxPlaced = false;
		shiftY = 0;
		boxBroken = 0;
		isSabreVisible = false;
		
		rope = new StageSprite(24, 0, 50, 1024, getSkin("stage85/rope.png", 64, 512), getDepth());
		box = new StageSprite(0, 385, 105, 98, getSkin("stage85/box.png", 128, 128), getDepth());
		waterCover = new StageSprite(0, 335, 127, 265, getSkin("stage85/hide_place.jpg", 128, 512), getDepth());
		saber = new StageSprite(480, 46, 286, 51, getSkin("stage85/sabre.png", 512, 64), getDepth());
		key = new StageSprite(398, 361, 61, 51, getSkin("stage85/key.png", 64, 64), getDepth());
		key.setVisible(false);
		
		boxPlace = new UnseenButton(350, 283, 129, 137, getDepth());
		
		attachAndRegisterTouch(rope);
		attachChild(waterCover);
		
		attachAndRegisterTouch(box);
		attachAndRegisterTouch(saber);
		attachAndRegisterTouch(boxPlace);
		attachAndRegisterTouch(key);
		
	    super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea area, float localX, float localY) {
		// Inventory taps take priority and end the touch here.
		if(mainScene.getInventory().processItemClick(area)) return true;

		if (event.isActionDown() && !isLevelComplete && !Constants.IS_AD_DISPLAYED) {
			if(rope.equals(area)) {
				isRopePressed = true;
				shiftY = event.getY() - rope.getY();
				return true;
			} else if (box.equals(area) && !isInventoryItem(box) && !isBoxPlaced) {
				box.setSize(StagePosition.applyH(80), StagePosition.applyV(80));
				addItem(box);
				return true;
			} else if (boxPlace.equals(area) && isSelectedItem(box)) { 
				hideSelectedItem();
				box.setVisible(true);
				
				box.setSize(StagePosition.applyH(105), StagePosition.applyV(98));
				// Restored to full size on the spot; from here only the sabre branch below can
				// move it.
				box.setPosition(StagePosition.applyH(375), StagePosition.applyV(298));
				isBoxPlaced = true;
				
				playSuccessSound();
				return true;
			} else if (saber.equals(area) && !isInventoryItem(saber)) {
				saber.setSize(StagePosition.applyH(80), StagePosition.applyV(60));
				addItem(saber);
				
				playClickSound();
				return true;
			} else if (box.equals(area) && isBoxPlaced && isSelectedItem(saber)) {
				// The box drops back to the bottom in raw coordinates, and isBoxPlaced becomes
				// false so the rope can lift it for another round.
				box.setPosition(0, 355);
				rope.setZIndex(getDepth());
				box.setZIndex(getDepth());
				waterCover.setZIndex(getDepth());
				// The new z-indices take effect only after the children are sorted.
				mainScene.sortChildren();
				isBoxPlaced = false;
				boxBroken++;
				
				if(boxBroken == 3) {
					key.setVisible(true);
				}
				
				playSuccessSound();
				return true;
			} else if (key.equals(area) && !isInventoryItem(key) && key.isVisible()) {
				addItem(key);
				return true;
			} else if ((leftDoor.equals(area) || rightDoor.equals(area)) && isSelectedItem(key)) {
				openDoors();
				playSuccessSound();
			}
		}
			
		return super.onAreaTouched(event, area, localX, localY);
	}
	
	@Override
	public void onEnterFrame() {
		// Tilting below -5 on the x axis slides the sabre in over half a second; the flag makes
		// this happen only once.
		if(Constants.ACC_X < -5 && !isSabreVisible) {
			saber.registerEntityModifier(new MoveXModifier(0.5f, saber.getX(), StagePosition.applyH(290)));
			isSabreVisible = true;
		}
		
		// While released, the rope moves down 5 scaled units per frame until its top is back at 0.
		if(!isRopePressed && rope.getY() < 0) {
			rope.setPosition(rope.getX(), rope.getY() + StagePosition.applyV(5));
		}
		
		// Once the rope is pulled above -630, the free box hangs 10 units above its lower end.
		// Ignoring scaling, a rope top at -700 with height 1024 puts the box at y 314.
		if(rope.getY() < StagePosition.applyV(-630) && !isBoxPlaced && !isInventoryItem(box)) {
			box.setPosition(box.getX(), rope.getY() + rope.getHeight() - StagePosition.applyV(10));
		}
	    super.onEnterFrame();
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent event) {
		if (!isLoaded()) return false;

		if(event.isActionMove() && isRopePressed) {
			rope.setPosition(rope.getX(), event.getY() - shiftY);
		}
		
		// Any touch-up releases the rope, and onEnterFrame then lets it fall back.
		if(event.isActionUp()) {
			isRopePressed = false;
		}
		
		return super.onSceneTouchEvent(pScene, event);
	}
}
