/*
 * Runs a chained item puzzle: take the nail puller, use it on the tile to hide the tile, take the
 * oil can, use the can to show the oil, then drag the block left. onAreaTouched moves the chain
 * forward by checking inventory state and sprite visibility. Once a grab has set isBlockTouched
 * and shiftX, onSceneTouchEvent moves the block, and the doors open when the block's x falls below
 * leftBorder.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage28 extends TopRoom {
	
	private StageSprite nailPuller;
	
	private StageSprite oil_bottle;
	private StageSprite tile;
	private StageSprite oil;
	private StageSprite block;
	
	private boolean isBlockTouched;
	private float leftBorder;
	/**
	 * Horizontal gap between the finger and the block's x at grab time, so the block keeps its
	 * offset instead of jumping under the finger.
	 */
	private float shiftX;

	public Stage28(GameScene gameScene) {
		super(gameScene);
	}

	@Override
	protected void initRoom() {
		
		initSides();
		
		shiftX = 0;
		leftBorder = StagePosition.applyH(-100f);
		isBlockTouched = false;
		
		nailPuller = new StageSprite(148, 69, 176, 49, getSkin("stage28/nail_puller.png", 256, 64), getDepth());
		oil_bottle = new StageSprite(67, 311, 46, 51, getSkin("stage28/can.png", 64, 64), getDepth());
		tile = new StageSprite(61, 306, 58, 59, getSkin("stage28/tile.png", 64, 64), getDepth());
		oil = new StageSprite(61, 444, 228, 99, getSkin("stage28/oil.png", 256, 128), getDepth());
		oil.setVisible(false);
		block = new StageSprite(237, 354, 235, 139, getSkin("stage28/block.png", 256, 256), getDepth());
		
		attachAndRegisterTouch(nailPuller);
		attachAndRegisterTouch(oil_bottle);
		attachAndRegisterTouch(tile);
		attachAndRegisterTouch(oil);
		attachAndRegisterTouch(block);
		
		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pEvent, Scene.ITouchArea pTouchArea,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if(pEvent.isActionDown() && !Constants.IS_AD_DISPLAYED){
			try{
				if(nailPuller.equals(pTouchArea) && !isInventoryItem(nailPuller)){
					// Narrowed to applyH(80) before it goes into the inventory.
					nailPuller.setWidth(StagePosition.applyH(80));
					addItem(nailPuller);
					return true;
				}else if(tile.equals(pTouchArea) && isSelectedItem(nailPuller)){
					tile.setVisible(false);
					removeSelectedItem();
					playSuccessSound();
					return true;
				}else if(oil_bottle.equals(pTouchArea) && !isInventoryItem(oil_bottle) && !tile.isVisible()){
					addItem(oil_bottle);
					return true;
				}else if(oil.equals(pTouchArea) && !oil.isVisible() && isSelectedItem(oil_bottle)){
					oil.setVisible(true);
					removeSelectedItem();
					playSuccessSound();
					return true;
				}else if(block.equals(pTouchArea)){
					// A grab counts only once the oil is showing and the block has not yet crossed
					// the border; this branch does not return, so the event still reaches super.
					if(oil.isVisible() && block.getX() >= leftBorder){
						isBlockTouched = true;
						shiftX = pEvent.getX() - block.getX();
					}
				}
			}catch(Exception e){}
		}
		return super.onAreaTouched(pEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene,
			org.anddev.andengine.input.touch.TouchEvent pSceneTouchEvent) {
		if(!isLoaded()) return false;
		
		if(pSceneTouchEvent.isActionMove()){
			if(isBlockTouched){
				try{
					// Moves that would put the block's x at or past applyH(235) are ignored, so
					// the block can be pushed left but not dragged far to the right.
					if(pSceneTouchEvent.getX() - shiftX < StagePosition.applyH(235)){
						block.setPosition(pSceneTouchEvent.getX() - shiftX, block.getY());
						// Example: if leftBorder works out to -100 and shiftX is 50, a finger at
						// -60 puts the block at -110, which ends the drag and opens the doors.
						if(block.getX() < leftBorder){
							isBlockTouched = false;
							openDoors();
							playSuccessSound();
							return true;
						}
					}
				}catch(Exception e){}
			}
		}
		if(pSceneTouchEvent.isActionUp()){
			// Lifting the finger ends the grab, and the block stays where it was released.
			isBlockTouched = false;
		}
		return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
	}
	
	@Override
	public void passLevel() {
		super.passLevel();
		block.hide();
	}
}
