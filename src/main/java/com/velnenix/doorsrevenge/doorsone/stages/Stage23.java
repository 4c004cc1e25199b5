/*
 * Runs a two-button timing puzzle: the player must press the hidden left button, then the right,
 * then both at once. onAreaTouched claims a button for the touching pointer, onSceneTouchEvent
 * frees it on release, and onEnterFrame, after an 80 ms settle, turns the held state into a letter
 * appended to clickedData and lights the matching lamp. Presses must follow each other within 300
 * ms or the lights and recorded letters reset.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.utils.ShowLog;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage23 extends TopRoom2 {

	private UnseenButton leftButton;
	private UnseenButton rightButton;
	private ArrayList<StageSprite> greenLights;
	/**
	 * Time of the last press or last both-press; onEnterFrame wipes the sequence once more than
	 * 300 ms pass since it.
	 */
	private long lastSavedTime = 0;
	/**
	 * Time of the last press; no letter is read until 80 ms after it, giving a second finger time
	 * to land so a two-finger press reads as B, not L or R.
	 */
	private long lastButtonTime = 0;
	
	public Stage23(GameScene2 mainScene) {
		super(mainScene);
	}
	
	@Override
	protected void initRoom() {
		initSides();
		
		clickedData = "";
		// Sequence to match: L for left alone, R for right alone, B for both.
		code = "LRB";
		
		final TextureRegion lightTexture = getSkin("reborn/level23/light.png", 64, 64);
		
		greenLights = new ArrayList<StageSprite>() {{
			add(new StageSprite(114, 90, 46, 46, lightTexture, getDepth()));
			add(new StageSprite(215, 90, 46, 46, lightTexture.deepCopy(), getDepth()));
			add(new StageSprite(316, 90, 46, 46, lightTexture.deepCopy(), getDepth()));
		}};
		
		leftButton = new UnseenButton(39, 498, 101, 73, getDepth());
		// A value of -1 marks a free button; otherwise it holds the ID of the pointer pressing it,
		// so the matching release can free it.
		leftButton.setValue(-1);
		rightButton = new UnseenButton(340, 498, 101, 73, getDepth());
		rightButton.setValue(-1);
		
		for(StageSprite sprite : greenLights) {
			sprite.setVisible(false);
			attachChild(sprite);
		}
		
		attachAndRegisterTouch(leftButton);
		attachAndRegisterTouch(rightButton);
		
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea touchArea,
			float pX, float pY) {
		// There is no screen-lock or pointer check here, so a second finger can press the other
		// button.
		if(!isLoaded()) {
			return false;
		}
		
		if (event.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {
			if (leftButton.equals(touchArea)) {
				if (leftButton.getValue() == -1) {
					lastButtonTime = System.currentTimeMillis();
					lastSavedTime = System.currentTimeMillis();
					leftButton.setValue(event.getPointerID());
					leftButton.setSelected(true);
					playClickSound();
					return true;
				}
			} else if (rightButton.equals(touchArea)) {
				if (rightButton.getValue() == -1) {
					lastSavedTime = System.currentTimeMillis();
					lastButtonTime = System.currentTimeMillis();
					rightButton.setValue(event.getPointerID());
					rightButton.setSelected(true);
					playClickSound();
					return true;
				}
			}
		}
		
		return super.onAreaTouched(event, touchArea, pX, pY);
	}
	
	/**
	 * Uses contains, so extra leading letters are tolerated: RLRB opens the doors, while a failed
	 * attempt such as LB clears the record.
	 */
	private void checkThirdLamp() {
		ShowLog.show("DATA " + clickedData); 
		if(clickedData.contains(code)) {
			openDoors();
		} else {
			clickedData = "";
			return;
		}
	}
	
	private void hideLights() {
		for (StageSprite lamps : greenLights) {
			lamps.setVisible(false);
		} 
	}
	
	@Override
	public void onEnterFrame() {
		if(!isLoaded() || isLevelComplete()) {
			return;
		}

		long currentTime = System.currentTimeMillis();
		
		if(System.currentTimeMillis() - lastButtonTime > 80) {
			// A lone press is used up at once: its value returns to -1 and it is deselected even
			// if the finger stays down, so holding counts as one letter.
			if (leftButton.isSelected() && !rightButton.isSelected() && leftButton.getValue() != -1) {
				greenLights.get(0).setVisible(true);
				clickedData += "L";
				leftButton.setValue(-1);
				leftButton.setSelected(false);
			}		
			if (rightButton.isSelected() && !leftButton.isSelected() && rightButton.getValue() != -1) {
				greenLights.get(1).setVisible(true);
				clickedData += "R";
				rightButton.setValue(-1);
				rightButton.setSelected(false);
			}
			// Example: left down at 0 ms and right at 50 ms move lastButtonTime to 50, so at about
			// 130 ms both are held and B is recorded. The values stay set here; only the release
			// handler frees them.
			if (rightButton.getValue() != -1 && leftButton.getValue() != -1) {
				if(rightButton.isSelected() && leftButton.isSelected()) {
					greenLights.get(2).setVisible(true);
					clickedData += "B";
					checkThirdLamp();
					lastSavedTime = System.currentTimeMillis();
					lastButtonTime = System.currentTimeMillis();
					rightButton.setSelected(false);
					leftButton.setSelected(false);
				}
			}
		}
		
		// Runs after the letter checks; because each press and each B refresh lastSavedTime, only
		// a gap over 300 ms clears the lights and the sequence.
		if(currentTime - lastSavedTime > 300) {
			lastSavedTime = currentTime;
			hideLights();
			clickedData = "";
		}
		
		super.onEnterFrame();
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene arg0, TouchEvent event) {
		if (isLoaded() && !isScreenLocked() && !isLevelComplete()) {
			if (event.isActionUp() && !mainScene.getInventory().isSkipLevelDialogShown()) {
				// Only the button owned by the lifted pointer is released.
				if (leftButton.getValue() == event.getPointerID()) {
					leftButton.setSelected(false);
					leftButton.setValue(-1);
				}
				if (rightButton.getValue() == event.getPointerID()) {
					rightButton.setSelected(false);
					rightButton.setValue(-1);
				}
			}
			return super.onSceneTouchEvent(arg0, event);
		} else {
			return false;
		}
	}

	@Override
	public void forceOpenDoors() {
		super.forceOpenDoors();
	}
}
