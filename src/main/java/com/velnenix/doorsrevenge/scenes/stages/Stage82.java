/*
 * Card-suit lock puzzle. The player drags one of three suit sprites onto a wheel to choose the
 * suit it shows, taps the wheel to turn it in quarter steps, and taps a hidden print button to
 * record the current suit and angle. initRoom builds the pieces and stores each sprite's home
 * position. onAreaTouched picks up sprites, turns the wheel and records prints, and
 * onSceneTouchEvent moves and drops the picked sprite. The doors open once the recorded history
 * contains the code string.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import android.graphics.PointF;
import android.util.Log;

import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.objects.StageObjectCircle;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage82 extends TopRoom {
	/**
	 * Each sprite's value equals its index in this list, so a wheel tile index set from a value
	 * maps back to that sprite's letter.
	 */
	private ArrayList<StageSprite> types;
	
	private StageObject wheel;
	
	private UnseenButton printButton;
	private StageSprite currentItem;
	
	/**
	 * Offset from the sprite's corner to the finger, so a dragged sprite keeps its grip point
	 * instead of jumping to the touch.
	 */
	private float shiftX;
	private float shiftY;
	
	private String clickedData;
	private String code;
	
	public Stage82(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		
		clickedData = "";
		// Each print adds one letter plus the rounded angle in degrees, so the code is a run of
		// such tokens. The history is never cleared, so the code may end anywhere in it.
		code = 	   "B0B0B180P270B0B180B180C0B180B0B180P90B0B180B180C180";
		currentItem = null;
		shiftX = 0;
		shiftY = 0;
		
		wheel = new StageObjectCircle(181, 241, 117, 117, getTiledSkin("stage82/wheel.png", 512, 128, 3, 1), 0, getDepth());
		types = new ArrayList<StageSprite>() {{
			add(new StageSprite(386, 500, 80, 85, getSkin("stage82/cherva.png", 128, 128), getDepth()).setValue(0).setObjData("C"));
			add(new StageSprite(10, 500, 80, 85, getSkin("stage82/pika.png", 128, 128), getDepth()).setValue(1).setObjData("P"));
			add(new StageSprite(202, 8, 80, 85, getSkin("stage82/bubi.png", 128, 128), getDepth()).setValue(2).setObjData("B"));
		}};
		
		// The first suit starts out as the one shown on the wheel
		types.get(0).setVisible(false);
		
		printButton = new UnseenButton(378, 70, 96, 85, getDepth());
		
		attachAndRegisterTouch(wheel);
		
		for(StageSprite item: types) {
			// Home position, read back to snap sprites home after every drop.
			item.setUserData(new PointF(item.getX(), item.getY()));
			attachAndRegisterTouch(item);
		}
		
		attachAndRegisterTouch(printButton);
				
	    super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea area, float localX, float localY) {
		try {
			if (event.isActionDown() && !isLevelComplete && !Constants.IS_AD_DISPLAYED) {
				for (StageSprite item: types) {
					if(item.equals(area) && item.isVisible()) {
						currentItem = item;
						shiftX = event.getX() - item.getX();
						shiftY = event.getY() - item.getY();
						playClickSound();
						return true;
					} else if(wheel.equals(area)) {
						wheel.setRotation(getNextRotation(wheel));
						playClickSound();
						return true;
					} else if(printButton.equals(area)) {
						// The tile index picks the letter; for example, tile 2 at 180 degrees
						// appends "B180".
						clickedData += types.get(wheel.getCurrentTileIndex()).getObjData();
						clickedData += new Integer(Math.round(wheel.getRotation())).toString();
						
						Log.i(TAG, "DATA: " + clickedData + " " + code);
						if(clickedData.contains(code)) {
							wheel.hide();
							openDoors();
							playSuccessSound();
						} else {
							playClickSound();
						}
						return true;
					}
				}
			}
		} catch(Exception e) { }
		return super.onAreaTouched(event, area, localX, localY);
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent event) {
		if (!isLoaded()) return false;
		
		if(event.isActionMove() && currentItem != null) {
			currentItem.setPosition(event.getX() - shiftX, event.getY() - shiftY);
		}
		if(event.isActionUp() && currentItem != null) {
			// Dropping on the wheel swaps suits: the wheel takes the dropped suit, every sprite
			// goes home, and only the dropped one stays hidden, so the suit shown before becomes
			// draggable again.
			if(currentItem.collidesWith(wheel)) {
				wheel.setCurrentTileIndex(currentItem.getValue());
				for(StageSprite item : types) {
					final PointF pt = (PointF)item.getUserData();
					item.setPosition(pt.x, pt.y);
					item.setVisible(!item.equals(currentItem));
				}
				currentItem.setVisible(false);
			} else {
				final PointF pt = (PointF)currentItem.getUserData();
				currentItem.setPosition(pt.x, pt.y);
			}
			currentItem = null;
		}
		
		return super.onSceneTouchEvent(pScene, event);
	}
	
	/**
	 * Steps through 0, 90, 180 and 270, then back to 0 (270 + 90 = 360 wraps to 0), which keeps
	 * printed angles within the forms the code uses.
	 */
	private float getNextRotation(StageObject stageObj) {
		return ((stageObj.getRotation() + 90) == 360) ? 0 : (stageObj.getRotation() + 90);
	}
	
	@Override
	public void passLevel() {
		super.passLevel();
		
		wheel.hide();
		for(StageSprite item: types) {
			item.hide();
		}
	}
}
