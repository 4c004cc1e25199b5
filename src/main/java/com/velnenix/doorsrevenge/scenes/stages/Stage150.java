/*
 * Runs a six-button sequence lock. Each tap on one of the invisible buttons, laid out two across
 * and three down with letters A to F, appends its letter to clickedData, and the doors open when
 * that history contains the code. The base room gets each touch first and keeps it if it handles
 * it.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage150  extends TopRoom {

	private String code, clickedData;
	private ArrayList<UnseenButton> animals;
	
	public Stage150(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		
		initSides();
		clickedData = "";
		code = "DBCEAF";
				
		animals = new ArrayList<UnseenButton>(){{
			//unseen buttons
			add(new UnseenButton(146,170,80,78,getDepth(),"A"));
			add(new UnseenButton(251,170,80,78,getDepth(),"B"));
			add(new UnseenButton(146,258,80,78,getDepth(),"C"));
			add(new UnseenButton(251,258,80,78,getDepth(),"D"));
			add(new UnseenButton(146,345,80,78,getDepth(),"E"));
			add(new UnseenButton(251,345,80,78,getDepth(),"F"));			
		}};
		
		for (UnseenButton animal: animals){
			attachAndRegisterTouch(animal);
		}
		
		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		
		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY))
			return true;
		
		if (!pSceneTouchEvent.isActionDown() || Constants.IS_AD_DISPLAYED)
			return false;
		
		for (UnseenButton animal: animals){
			if (animal.equals(pTouchArea) && !isLevelComplete){
				clickedData += animal.getData();
				// Uses contains and never resets clickedData, so earlier wrong taps don't matter;
				// only the last six taps must be D B C E A F. For example, the history ADBCEAF
				// opens. On the grid that order is right-middle, right-top, left-middle,
				// left-bottom, left-top, right-bottom.
				if (clickedData.contains(code)) {
					openDoors();
					SoundsEnum.playSound(SoundsEnum.SUCCESS);
				} else {
					SoundsEnum.playSound(SoundsEnum.CLICK);
				}
				return true;
			}
		}
		
		return false;
	}
}
