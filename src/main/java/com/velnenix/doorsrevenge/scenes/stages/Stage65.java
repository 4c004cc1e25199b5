/*
 * Runs a two-wheel puzzle: tapping a wheel turns it 90 degrees, and the other wheel turns with it
 * unless a different wheel is held as currentWheel. The lamps light when the top wheel is at 0 and
 * the bottom wheel at 180, which opens the doors. onSceneTouchEvent detects taps by hit-testing
 * the wheels, while onAreaTouched only clears currentWheel on a touch-up over it.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageCircle;
import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage65 extends TopRoom {
	private StageObject lampTop;
	private StageObject lampBottom;
	private StageCircle wheelTop;
	private StageCircle wheelBottom;
	/**
	 * Wheel that drove the last coupled turn; null means the next tapped wheel also turns the
	 * other one.
	 */
	private StageSprite currentWheel;
	public Stage65(GameScene scene) {
		super(scene);
	}

	@Override
	protected void initRoom() {
		initSides();
		currentWheel = null;
		lampTop = new StageObject(208, 81, 64, 64, getTiledSkin("stage65/lamp.png", 128, 64, 2, 1), 1, getDepth());
		lampBottom = new StageObject(208, 433, 64, 64, getTiledSkin("stage65/lamp.png", 128, 64, 2, 1), 0, getDepth());
		wheelTop = new StageCircle(184, 183, 111, 111, getSkin("stage65/disk.png", 128, 128), getDepth());
		wheelBottom = new StageCircle(184, 305, 111, 111, getSkin("stage65/disk.png", 128, 128), getDepth());
		// Starts at 90 while the top wheel starts at 0, so the bottom lamp begins unlit.
		wheelBottom.setRotation(90);
		
		attachChild(lampTop);
		attachChild(lampBottom);
		attachAndRegisterTouch(wheelTop);
		attachAndRegisterTouch(wheelBottom);
		super.initRoom();
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// Ignores input until the room reports it has loaded.
		if(!isLoaded()) {
			return false;
		}
		if (pSceneTouchEvent.isActionDown() && !isLevelComplete && !Constants.IS_AD_DISPLAYED) {
			if (wheelTop.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
				wheelTop.setRotation(getNextRotation(wheelTop));
				// Example: from top 0 and bottom 90, one coupled tap on the top wheel gives 90 and
				// 180.
				if ((currentWheel == null) || (wheelTop.equals(currentWheel))) {
					wheelBottom.setRotation(getNextRotation(wheelBottom));
					currentWheel = wheelTop;	
				}
				playClickSound();
				checkTheLight();
				return true;
			}
			if (wheelBottom.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
				wheelBottom.setRotation(getNextRotation(wheelBottom));
				if ((currentWheel == null) || (wheelBottom.equals(currentWheel))) {
					wheelTop.setRotation(getNextRotation(wheelTop));
					currentWheel = wheelBottom;
				}
				playClickSound();
				checkTheLight();
				return true;
			}
		} 
		return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// If the finger lifts elsewhere, currentWheel stays set, so a tap on the other wheel then
		// turns only that wheel.
		if (pSceneTouchEvent.isActionUp() && currentWheel != null && currentWheel.equals(pTouchArea)) {
			currentWheel = null;
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}

	private void checkTheLight() {
		lampTop.setCurrentTileIndex(wheelTop.getRotation() == 0 ? 1 : 0);
		// Tile 1 is the lit tile; exact float comparison works because rotations only move in
		// 90-degree steps from 0 or 90.
		lampBottom.setCurrentTileIndex(wheelBottom.getRotation() == 180 ? 1 : 0);
		if (lampTop.getCurrentTileIndex() == 1 && lampBottom.getCurrentTileIndex() == 1) {
			wheelBottom.hide();
			wheelTop.hide();
			openDoors();
			playSuccessSound();	
		}
	}
	
	private float getNextRotation(StageSprite pWheel) {
		// Wraps 270 to 0 instead of 360 so the equality checks in checkTheLight can match.
		return pWheel.getRotation() + 90 == 360 ? 0 : pWheel.getRotation() + 90;
	}
	
@Override
	public void passLevel() {
		super.passLevel();
		lampTop.hide();
		lampBottom.hide();
		wheelTop.hide();
		wheelBottom.hide();
	}
}
