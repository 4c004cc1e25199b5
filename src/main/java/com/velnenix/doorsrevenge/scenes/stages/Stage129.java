/*
 * Runs a spelling stage in which ten letter sprites can be dragged onto four hidden slots labelled
 * D, O, O and R. onAreaTouched picks up a letter on touch-down. onSceneTouchEvent drags it and, on
 * release, either snaps it into a slot or leaves it loose, then runs checkTheWin. The held letter
 * lives in currentItem and is cleared on every release.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage129 extends TopRoom{

	private ArrayList<UnseenButton> places;
	private ArrayList<StageSprite> items;
	
	private StageSprite currentItem;
	
	public Stage129(GameScene gameScene) {
		super(gameScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		
		places = new ArrayList<UnseenButton>(){
			{
				add(new UnseenButton(15, 232, 78, 97, getDepth(), "D"));
				add(new UnseenButton(150, 232, 78, 97, getDepth(), "O"));
				add(new UnseenButton(251, 232, 78, 97, getDepth(), "O"));
				add(new UnseenButton(385, 232, 78, 97, getDepth(), "R"));
			}
		};
		
		items = new ArrayList<StageSprite>(){
			{
				add(new StageSprite(8, 106, 83, 110, getSkin("stage129/T.png", 128, 128), getDepth()).setObjData("T"));
				add(new StageSprite(396, 106, 62, 107, getSkin("stage129/L.png", 128, 128), getDepth()).setObjData("L"));
				add(new StageSprite(22, 349, 48, 110, getSkin("stage129/A.png", 128, 128), getDepth()).setObjData("A"));
				add(new StageSprite(137, 349, 39, 109, getSkin("stage129/I.png", 128, 128), getDepth()).setObjData("I"));
				add(new StageSprite(265, 358, 61, 105, getSkin("stage129/B.png", 128, 128), getDepth()).setObjData("B"));
				add(new StageSprite(393, 345, 63, 111, getSkin("stage129/R.png", 128, 128), getDepth()).setObjData("R"));
				add(new StageSprite(15, 475, 71, 112, getSkin("stage129/C.png", 128, 128), getDepth()).setObjData("C"));
				add(new StageSprite(154, 475, 64, 110, getSkin("stage129/D.png", 128, 128), getDepth()).setObjData("D"));
				add(new StageSprite(267, 489, 90, 98, getSkin("stage129/O2.png", 128, 128), getDepth()).setObjData("O"));
				add(new StageSprite(373, 490, 88, 86, getSkin("stage129/O1.png", 128, 128), getDepth()).setObjData("O"));
			}
		};
		
		for(StageSprite item : items)
			attachAndRegisterTouch(item);
		
		for(UnseenButton place : places)
			attachAndRegisterTouch(place);
		
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX,
				pTouchAreaLocalY))
			return true;
		
		try {
			if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
				// Only one letter can be held at a time; while one is held, any further down touch
				// is consumed without picking up another.
				if(currentItem == null){
					for(StageSprite item : items)
						if(item.equals(pTouchArea)){
							currentItem = item;
							SoundsEnum.playSound(SoundsEnum.CLICK);
							return true;
						}
					return false;
				}
				
				return true;
			}
		} catch (Exception e) {
		}

		return false;
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent e) {
		
		if (!isLoaded())
			return false;

		if (super.onSceneTouchEvent(pScene, e))
			return true;
		
		if(e.isActionMove()){
			if(currentItem != null){
				// The letter is placed with its bottom-right corner at the finger, so the finger
				// does not cover it.
				currentItem.setPosition(e.getX() - currentItem.getWidth(), e.getY() - currentItem.getHeight());
			}
		}
		
		if(e.isActionUp()){
			
			if(currentItem != null){
				
				boolean isPlaced = false;
				for(UnseenButton place : places){
					// The letter's top-left sits one full size above and left of the finger, so
					// the finger minus half the size is the letter's centre. A drop counts only
					// when the letter overlaps a slot and its centre lies inside that slot. The
					// letter is then centred in the slot and stores the slot in its user data.
					if(place.collidesWith(currentItem) && place.contains(e.getX() - currentItem.getWidth() / 2, e.getY() - currentItem.getHeight() / 2)){
						currentItem.setPosition(place.getX() + place.getWidth() / 2  - currentItem.getWidth() / 2, 
												place.getY() + place.getHeight() / 2 - currentItem.getHeight() / 2);
						currentItem.setUserData(place);
						checkTheWin();
						isPlaced = true;
						break;
					}	
				}
				
				if(!isPlaced){
					// A letter dropped outside every slot loses its old slot, which can change the
					// result of checkTheWin.
					currentItem.setUserData(null);
					checkTheWin();
				}

			}
			
			currentItem = null;
		}
		
		return false;
	}
	
	/**
	 * Counts the distinct slots that hold a letter with the same label. A letter resting on a slot
	 * with a different label ends the check with no win. The filled list stops two letters in one
	 * slot from counting twice, so a count of 4 means all four slots are correct.
	 */
	private void checkTheWin(){
		
		int count = 0;
		boolean isEmpty = false;
		ArrayList<Object> filled = new ArrayList<Object>();
		for(StageSprite item : items){
			if(item.getUserData() != null && item.getObjData().equals(((UnseenButton)item.getUserData()).getData())){
				if(!filled.contains(item.getUserData())){
					filled.add(item.getUserData());
					count++;
				}
			}
			else if(item.getUserData() != null){
				isEmpty = true;
				break;
			}
		}
		
		if(!isEmpty && count >= 4){
			// The letters are hidden only while the level is not yet complete, before openDoors
			// runs.
			if(!isLevelComplete)
				for(StageSprite item : items)
					item.hide();
			openDoors();
		}
	}
	
}
