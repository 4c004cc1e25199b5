/*
 * Runs a stacking puzzle. Eight lettered tiles sit in two columns beside a rope, and tapping a
 * loose tile slides it onto the next free slot along the rope, filling from the bottom upwards.
 * items_set keeps the placement order, currentPosition its length and lastItem its top, so only
 * the most recently placed tile can be tapped off again. Once all eight slots are filled, the
 * letters in placement order are compared with the code. A match hides the tiles and the rope and
 * opens the doors.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.MyPointF;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage152 extends TopRoom {

	private StageSprite rope;
	private ArrayList<StageItem> items, items_set;
	private ArrayList<MyPointF> positions;
	private String code, clickedData;
	private int currentPosition;
	private StageItem lastItem;
	
	public Stage152(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		
		clickedData = "";
		code = "ABCDEFGH";
		lastItem = null;
		currentPosition = 0;
		// Slot positions along the rope from bottom (y 527) to top (y 0), about 75 apart;
		// currentPosition indexes the next free one.
		positions = new ArrayList<MyPointF>(){{
			add(new MyPointF(201,527));
			add(new MyPointF(201,451));
			add(new MyPointF(201,376));
			add(new MyPointF(201,301));
			add(new MyPointF(201,226));
			add(new MyPointF(201,150));
			add(new MyPointF(201,75));
			add(new MyPointF(201,0));
		}};
		
		rope = new StageSprite(225, 0, 26, 643,
				getSkin("stage152/rope.png", 32,1024), getDepth());
		items_set = new ArrayList<StageItem>();
		
		items = new ArrayList<StageItem>(){{
			add(new StageItem(19,121,72,72,
					getSkin("stage152/screen.jpg", 128,128),
					getDepth(), "G"));
			add(new StageItem(19,196,72,72,
					getSkin("stage152/shaft.jpg", 128,128),
					getDepth(), "C"));
			add(new StageItem(19,272,72,72,
					getSkin("stage152/tabacco.jpg", 128,128),
					getDepth(), "F"));
			add(new StageItem(19,347,72,72,
					getSkin("stage152/coal.jpg", 128,128),
					getDepth(), "H"));
			
			add(new StageItem(390,121,72,72,
					getSkin("stage152/kolb.jpg", 128,128),
					getDepth(), "A"));
			add(new StageItem(390,196,72,72,
					getSkin("stage152/pipe.jpg", 128,128),
					getDepth(), "D"));
			add(new StageItem(390,272,72,72,
					getSkin("stage152/water.jpg", 128,128),
					getDepth(), "B"));
			add(new StageItem(390,347,72,72,
					getSkin("stage152/cup.jpg", 128,128),
					getDepth(), "E"));
		}};
		
		attachChild(rope);
		
		for (StageItem item: items){
			attachAndRegisterTouch(item);
		}
		
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		
		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY))
			return true;
		
		try{
			if (!pSceneTouchEvent.isActionDown() || Constants.IS_AD_DISPLAYED)
				return false;
			
			for (StageItem item: items){
				if (item.equals(pTouchArea)){
					
					// Only the top of the stack can be removed; tapping a lower placed tile
					// matches neither branch and just consumes the touch.
					if (item.isPlaced() && item.equals(lastItem)){
						items_set.remove(item);
						item.goBack();
						--currentPosition;
						if (items_set.size() > 0){
							// The new top is the previous entry in placement order, or null when
							// the stack is empty.
							lastItem = items_set.get(items_set.size()-1);
						} else {
							lastItem = null;
						}
						
						//sfx
						SoundsEnum.playSound(SoundsEnum.CLICK);
					}
					
					else if (!item.isPlaced()){
						// currentPosition is below positions.size() here, because once all eight
						// are placed no tile is left unplaced.
						item.goToMid(positions.get(currentPosition));
						lastItem = item;
						items_set.add(item);
						++currentPosition;
						
						// Checks only when full. A wrong full stack stays in place, and the player
						// must pop tiles from the top to retry.
						if (currentPosition == positions.size()){
							clickedData = "";
							// Rebuilds the letter string from scratch in placement order. A match
							// needs A to H: kolb, water, shaft, pipe, cup, tabacco, screen, coal.
							for (int i=0;i<items_set.size();i++){
								clickedData += items_set.get(i).getObjData(); 
							}
							
							//code completed
							if (clickedData.equals(code) && !isLevelComplete) {
								//hide items around
								for (StageItem it: items){
									it.hide();
								}
								rope.hide();
								openDoors();
								SoundsEnum.playSound(SoundsEnum.SUCCESS);
							} else {
								SoundsEnum.playSound(SoundsEnum.CLICK);
							}
							
						} else {
							SoundsEnum.playSound(SoundsEnum.CLICK);
						}
					}
					
					return true;
				}
			}
			
		} catch (Exception e){}
		
		return false;
	}
	
	@Override
	public void passLevel() {
		super.passLevel();
		rope.hide();
	}
	
	private class StageItem extends StageSprite {

		private boolean isPlaced;
		private float remX, remY;
		
		private StageItem(float pX, float pY, float pWidth, float pHeight,
				TextureRegion tRegion, int zIndex, String data) {
			super(pX, pY, pWidth, pHeight, tRegion, zIndex);
			setObjData(data);
			isPlaced = false;
			// The start position is saved once, so goBack always returns the tile to its original
			// column slot.
			remX = getX();
			remY = getY();
		}
		
		public void goToMid(MyPointF point) {
			registerEntityModifier(new MoveModifier(0.5f, getX(), point.x, getY(), point.y));
			
			// The flag flips at once, before the 0.5 s move ends, so a tap during the slide
			// already treats the tile as placed.
			isPlaced = true;
		}
		
		public void goBack(){
			registerEntityModifier(
					new MoveModifier(0.5f, getX(), remX, getY(), remY));
			isPlaced = false;
		}
		
		public boolean isPlaced(){
			return isPlaced;
		}
		
	}
	
	
}
