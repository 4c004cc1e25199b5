/*
 * Two routes on one stage: a hidden showTab toggles a CodeTab for "7914" whose verification opens
 * the doors, and a slide gesture yields a tile. Pressing startSlideButton arms the slide;
 * onSceneTouchEvent then adds the tile to the inventory when a drag moves left of leftX, and the
 * tile used on tile_key's area shows tile_key. isSlideLock makes sure the tile is given only once.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.CodeTab;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.ICodeTabListener;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage102 extends TopRoom implements ICodeTabListener {
	
	private CodeTab tab;
	private UnseenButton showTab;
	
	private UnseenButton startSlideButton;
	private boolean isSlideStart;
	private boolean isSlideLock;
	
	private StageSprite tile;
	private StageSprite tile_key;
	
	private float leftX; 
	
	public Stage102(GameScene gameScene) {
		super(gameScene);
	}

	@Override
	protected void initRoom(){
		initSides();
		isSlideLock = false;
		isSlideStart = false;
		// Screen x left of which a drag counts as a finished slide, converted by
		// StagePosition.applyH from 110.
		leftX = StagePosition.applyH(110);
		
		// tile starts hidden at the origin and only appears once it is added to the inventory.
		tile = new StageSprite(								0, 		0, 	52, 52, getSkin("stage102/tile.png", 64, 64), getDepth());
		tile_key = new StageSprite(							119, 	90, 52, 52, getSkin("stage102/tile_key.png", 64, 64), getDepth());
		startSlideButton = new UnseenButton(				367, 478, 87, 60, getDepth());
		
		tile.setVisible(false);
		tile_key.setVisible(false);
		
		tab = new CodeTab(mainScene, this, this, "7914");
		showTab = new UnseenButton(45, 134, 56, 67, getDepth());	

		
		attachAndRegisterTouch(startSlideButton);
		attachAndRegisterTouch(tile);
		attachAndRegisterTouch(tile_key);
		attachAndRegisterTouch(showTab);
		
		super.initRoom();
	}


	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// TopRoom handles the touch first; only unhandled presses reach the tab and this stage's
		// own areas.
		if(super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) return true;
		if(pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED){
				tab.processButtonsClick(pTouchArea);
				if(showTab.equals(pTouchArea)){
					if(!tab.isVisible()) tab.show();
					else tab.hide();
					return true;
				}
				
				tile_key.isVisible();
				if(tile_key.equals(pTouchArea) && isSelectedItem(tile)){
					removeSelectedItem();
					tile_key.setVisible(true);
					SoundsEnum.playSound(SoundsEnum.CLICK);
					return true;
				}else if(startSlideButton.equals(pTouchArea)){
					isSlideStart = true;
					SoundsEnum.playSound(SoundsEnum.CLICK);
					return true;
				}
		}
		return false;
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if(!isLoaded()) return false;
		if(super.onSceneTouchEvent(pScene, pSceneTouchEvent)) return true;
		// Needs the button pressed earlier and the tile not yet given; any move left of leftX then
		// counts, wherever the drag began.
		if(pSceneTouchEvent.isActionMove() && isSlideStart && !isSlideLock && pSceneTouchEvent.getX() < leftX){
			addItem(tile);
			tile.setVisible(true);
			isSlideLock = true;
			return true;
		}
		return false;
	}


	@Override
	public void onCodeVerified() {
		openDoors();
	}
	@Override
	public void onKeyCardInsert() { }



	
	
}
