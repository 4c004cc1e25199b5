/*
 * Runs a weighing puzzle with eleven draggable items, five valued 100 and six valued 510. A touch
 * on an item picks it up in onAreaTouched and stores the grab offset. onSceneTouchEvent drags the
 * item and, on release, snaps it into the place box if it overlaps that box. checkTheWin then adds
 * up the values of every item overlapping place and opens the doors when the total is exactly 500.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage30 extends TopRoom {
	
	private ArrayList<StageSprite> toys;
	private StageSprite currentItem;
	/**
	 * Offset from the item's corner to the finger at pick-up, so the item keeps its position
	 * relative to the finger while dragged.
	 */
	private float shiftX, shiftY;
	private UnseenButton place;

	public Stage30(GameScene gameScene) {
		super(gameScene);
	}

	@Override
	protected void initRoom() {
		
		initSides();
		
		Constants.isPreludeDismiss = true;
		
		currentItem = null;
		shiftX = 0;
		shiftY = 0;
		
		// Apple, wrench, bear, bear_2 and ball carry 100 each; every other item carries 510, so
		// any one of those overshoots 500 on its own.
		toys = new ArrayList<StageSprite>(){{
			add(new StageSprite(0, 493, 100, 100, getSkin("stage30/apple.png", 128, 128), getDepth()).setValue(100));
			add(new StageSprite(100, 493, 100, 100, getSkin("stage30/wheel.png", 128, 128), getDepth()).setValue(510));
			add(new StageSprite(200, 493, 100, 100, getSkin("stage30/pan.png", 128, 128), getDepth()).setValue(510));
			add(new StageSprite(280, 493, 100, 100, getSkin("stage30/TV.png", 128, 128), getDepth()).setValue(510));
			add(new StageSprite(380, 485, 100, 100, getSkin("stage30/dumbbell.png", 128, 128), getDepth()).setValue(510));
			add(new StageSprite(41, 410, 100, 100, getSkin("stage30/wrench.png", 128, 128), getDepth()).setValue(100));
			
			add(new StageSprite(170, 410, 100, 100, getSkin("stage30/armchair.png", 128, 128), getDepth()).setValue(510));
			add(new StageSprite(374, 393, 100, 100, getSkin("stage30/weight.png", 128, 128), getDepth()).setValue(510));
			add(new StageSprite(374, 253, 100, 100, getSkin("stage30/bear.png", 128, 128), getDepth()).setValue(100));
			add(new StageSprite(0, -46, 100, 100, getSkin("stage30/bear_2.png", 128, 128), getDepth()).setValue(100));
			add(new StageSprite(422, -41, 100, 100, getSkin("stage30/ball.png", 128, 128), getDepth()).setValue(100));
		}};
		
		// place is not attached or registered for touch in this class; it serves only as the box
		// that collidesWith tests against.
		place = new UnseenButton(8, 244, 100, 85, getDepth());
		
		for(StageSprite item : toys){
			attachAndRegisterTouch(item);
		}
		
		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pEvent, Scene.ITouchArea pTouchArea,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if(pEvent.isActionDown() && !Constants.IS_AD_DISPLAYED){
			try{
				for(StageSprite item : toys){
					if(item.equals(pTouchArea)){
						currentItem = item;
						shiftX = pEvent.getX() - item.getX();
						shiftY = pEvent.getY() - item.getY();
						playClickSound();
						return true;
					}
				}
			}catch (Exception e) {}
		}
		return super.onAreaTouched(pEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene,
			org.anddev.andengine.input.touch.TouchEvent pSceneTouchEvent) {
		if(!isLoaded()) return false;
		
		if(pSceneTouchEvent.isActionMove()){
			try{
				// currentItem stays null unless the touch went down on an item, so dragging across
				// the empty scene moves nothing.
				if(currentItem != null){
					currentItem.setPosition(pSceneTouchEvent.getX() - shiftX, pSceneTouchEvent.getY() - shiftY);
				}
			}catch(Exception e){}
		}
		if(pSceneTouchEvent.isActionUp()){
			try{
				if(currentItem != null && currentItem.collidesWith(place)){
					// Every dropped item snaps to the same spot, so items placed here stack on
					// each other.
					currentItem.setPosition(StagePosition.applyH(9), StagePosition.applyV(225));
					checkTheWin();
				}
			}catch (Exception e) {}
			// Cleared on every lift, whether or not the drop landed in place.
			currentItem = null;
		}
		return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
	}
	
	private void checkTheWin() {
		// Since 510k + 100m = 500 only when k = 0 and m = 5, the five 100 items give 500 only when
		// they are all in place with no heavy item; adding the pan makes 1010.
		int sum = 0;
		for(StageSprite item : toys){
			if(item.collidesWith(place)){
				sum+= item.getValue();
			}
		}
		// Dragging an item out of place does not call this method, so the sum is checked again
		// only on the next drop into place.
		if(sum == 500 && !isLevelComplete){
			openDoors();
			playSuccessSound();
		}
	}
}
