/*
 * Runs a multi-step door puzzle driven by drags, tilt, shake and an inventory item. Dragging the
 * cap sideways past a limit uncovers the top, a shake then drops a stick into reach, and the stick
 * is taken into the inventory. Tilting right slides a fake door partly in, dragging it right locks
 * it, and using the stick on the area by the loops hides the real doors and installs the stick.
 * From then on the loops and stick follow the fake door each frame, and dragging it far enough
 * left opens the doors. Empty objData strings mean a step is not done yet.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import android.graphics.PointF;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;

import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage58 extends TopRoom2 {
	private StageSprite stick;
	private StageSprite loops;
	private StageSprite fakeDoor;
	private StageSprite cover;
	private StageSprite topCover;
	private StageSprite topRail;
	private StageSprite botRail;
	private StageSprite stickItem;
	private UnseenButton setupStick;
	private UnseenButton takeStick;
	/**
	 * True once the fake door has been dragged to its stop at x 71 before the stick is installed;
	 * the stick can be installed only while this holds.
	 */
	private boolean isFakeDoorInPlace = false;
	/**
	 * Once set, the fake door drags freely and carries the loops and stick with it.
	 */
	private boolean isStickAttached = false;
	/**
	 * Once the doors have been forced open, this stops all per-frame work, including the base
	 * class's.
	 */
	private boolean isDoorsForceOpened = false;
	
	/**
	 * Installed stick position; its x equals the fake door's stop at 71 plus the 336 offset used
	 * in onEnterFrame.
	 */
	private PointF stickPosition = new PointF(StagePosition.applyH(407), StagePosition.applyV(152));

	public Stage58(GameScene2 scene) {
		super(scene);		
	}

	protected void initRoom() {
		initSides();
		
		// The stick starts fully above the screen (y -302, height 302), and only a shake lowers
		// it.
		stick = new StageSprite(232.0f, -302.0f, 7.0f, 302.0f, getSkin("reborn/level58/stick.jpg", 16, 512), getDepth());
		stick.setObjData("");
		loops= new StageSprite(395.0f, 153.0f, 21.0f, 299.0f, getSkin("reborn/level58/loops.png", 32, 512), getDepth());
		// The fake door starts almost entirely past the left edge; only its last 9 units lie at x
		// 0 or more.
		fakeDoor = new StageSprite(-336.0f, 136.0f, 345.0f, 337.0f, getSkin("reborn/level58/fake_door.png", 512, 512), getDepth());
		fakeDoor.setObjData("");
		topRail = new StageSprite(0.0f, 136.0f, 76.0f, 5.0f, getSkin("reborn/level58/up_rail.jpg", 128, 8), getDepth());
		botRail = new StageSprite(0.0f, 471.0f, 76.0f, 5.0f, getSkin("reborn/level58/bottom_rail.jpg", 128, 8), getDepth());
		topCover = new StageSprite(177.0f, 0.0f, 124.0f, 40.0f, getSkin("reborn/level58/up_block.png", 128, 64), getDepth());
		topCover.setVisible(false);
		cover = new StageSprite(175.0f, 18.0f, 127.0f, 46.0f, getSkin("reborn/level58/cap.png", 128, 64), getDepth());
		cover.setObjData("");
		
		stickItem = new StageSprite(0, 0, 80.0f, 80.0f, getSkin("reborn/level58/stick_item.png", 128, 128), getDepth());
		stickItem.setStartVisible(false);
		takeStick = new UnseenButton(170.0f, 17.0f, 137.0f, 105.0f, getDepth());
		setupStick = new UnseenButton(379.0f, 146.0f, 67.0f, 312.0f, getDepth());
		
		attachChild(stick);
		attachChild(loops);
		attachAndRegisterTouch(fakeDoor);
		attachChild(topRail);
		attachChild(botRail);
		attachChild(topCover);
		attachAndRegisterTouch(cover);
		attachAndRegisterTouch(stickItem);
		attachAndRegisterTouch(takeStick);
		attachAndRegisterTouch(setupStick);
		super.initRoom();

	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (!isLoaded()||isScreenLocked()||pSceneTouchEvent.getPointerID()>0) {
			return false;
		} else if (pSceneTouchEvent.isActionDown()&&!mainScene.getInventory().isSkipLevelDialogShown()) {
			// The cap can be grabbed only until it has been pushed past a limit, which makes its
			// objData non-empty.
			if (cover.equals(pTouchArea)&& !cover.isSelected() && cover.getObjData().length()==0) {
				cover.setShift(pSceneTouchEvent);
				cover.setSelected(true);
				playClickSound();
				return true;
			} else if (takeStick.equals(pTouchArea) && stick.isSelected() && stick.getObjData().length()==0 && !isInventoryItem(stickItem)) {
				stick.setVisible(false);
				// mark the stick as taken so it can be picked up only once
				stick.setObjData("1");
				addItem(stickItem);
				return true;
			} else if (setupStick.equals(pTouchArea) && isFakeDoorInPlace && isSelectedItem(stickItem)) {
				removeSelectedItem();
				playSuccessSound();
				stick.setPosition(stickPosition.x, stickPosition.y);
				stick.setVisible(true);
				isStickAttached = true;
				leftDoor.setVisible(false);
				rightDoor.setVisible(false);
				return true;
			} else if (fakeDoor.equals(pTouchArea)&&fakeDoor.getObjData().length()>0&& !fakeDoor.isSelected()) {
				fakeDoor.setShift(pSceneTouchEvent);
				fakeDoor.setSelected(true);
				playClickSound();
				return true;
			} else {
				return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX,	pTouchAreaLocalY);
			}
		} else {
			return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX,	pTouchAreaLocalY);
		}
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if (!isLoaded()) {
			return false;
		} else if (!isScreenLocked()) {
			if (!mainScene.getInventory().isSkipLevelDialogShown()) {
				if (pSceneTouchEvent.isActionMove()) {
					if (cover.isSelected() && cover.getObjData().length()==0) {
						// Drag is horizontal only. Once the cap's x leaves the 50 to 301 range (it
						// starts at 175), it is released for good and the top block is shown in
						// its place.
						cover.drag(pSceneTouchEvent.getX(), 0);
						if (cover.getX()<StagePosition.applyH(50)
							|| cover.getX()>StagePosition.applyH(301)) {
							cover.setObjData("1");
							cover.setSelected(false);
							topCover.setVisible(true);
						}
					}

					if (fakeDoor.isSelected()) {
						fakeDoor.drag(pSceneTouchEvent.getX(), 0);
						// Before the stick is installed, dragging right is capped at x 71, where
						// the door locks and is released; any position left of that clears the
						// in-place flag.
						if (!isStickAttached) {
							if (fakeDoor.getX()>StagePosition.applyH(71)) {
								fakeDoor.setPosition(StagePosition.applyH(71), fakeDoor.getY());
								fakeDoor.setSelected(false);
								isFakeDoorInPlace = true;
							} else {
								isFakeDoorInPlace = false;
							}
						} else {
							// With the stick installed, the door can be dragged back left; past x
							// -188 the doors open, and the isLevelComplete check keeps later move
							// events from opening them again.
							if (fakeDoor.getX()<StagePosition.applyH(-188)
								&&!isLevelComplete()) {
								openDoors();
							}
						}
					}
				}
				
				// Lifting the finger drops both grabs, so the next drag needs a fresh touch on the
				// object.
				if (pSceneTouchEvent.isActionUp()) {
					cover.setSelected(false);
					fakeDoor.setSelected(false);
				}
				return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
			}
		}
		
		return false;
	}
	
	@Override
	public void forceOpenDoors() {
		isDoorsForceOpened = true;
		stick.setVisible(false);
		// Forced opening hides the stick, moves the loops to x 480 and slides the fake door until
		// its right edge meets x 0.
		loops.registerEntityModifier(new MoveXModifier(0.3f, loops.getX(), StagePosition.applyH(480)));
		fakeDoor.registerEntityModifier(new MoveXModifier(0.3f, fakeDoor.getX(), -fakeDoor.getWidth()));
		super.forceOpenDoors();
	}
	
	@Override
	public void onEnterFrame() {
		if (!isLoaded()||isDoorsForceOpened) {
			return;
		}
		
		if (isStickAttached&&isFakeDoorInPlace) {
			// These offsets keep the parts attached: at the locking x 71 they give loops x 395 and
			// stick x 407, their installed positions.
			loops.setPosition(fakeDoor.getX()+StagePosition.applyH(324), loops.getY());
			stick.setPosition(fakeDoor.getX()+StagePosition.applyH(336), stick.getY());
		}
		
		// Tilting right slides the fake door once from its start to x -263 over half a second; the
		// objData mark makes this one-shot and enables dragging.
		if(Constants.isTiltRight()) {
			if (fakeDoor.getObjData().length()==0) {
				fakeDoor.registerEntityModifier(new MoveXModifier(0.5f, fakeDoor.getX(), StagePosition.applyH(-263)));
				fakeDoor.setObjData("1");
			}
		}
		if (Constants.IS_SHAKE) {
			// A shake after the cap is removed lowers the stick once to y -191, leaving its bottom
			// 111 units visible; the selected flag makes this one-shot and lets the stick be
			// taken.
			if (cover.getObjData().length()>0&&!stick.isSelected()) {
				stick.registerEntityModifier(new MoveYModifier(0.3f, stick.getY(), StagePosition.applyV(-191)));
				stick.setSelected(true);
			}
		}
		
		super.onEnterFrame();
	}

}
