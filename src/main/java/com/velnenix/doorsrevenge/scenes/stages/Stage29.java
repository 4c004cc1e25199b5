/*
 * Sets up a five-by-five grid of lamps that each have two tiles and all start on tile 0; tapping a
 * lamp advances its tile. Lamps built with objData "1" form the target pattern. After every tap,
 * checkTheWon scans the whole grid. The doors open only when each marked lamp shows tile 1 and
 * each unmarked lamp shows tile 0, and then every lamp is hidden.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage29 extends TopRoom {
	
	private ArrayList<StageObject> lamps;

	public Stage29(GameScene gameScene) {
		super(gameScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		
		// The 128 by 64 sheet is split into 2 by 1 tiles, giving tile 0 and tile 1; every lamp
		// after the first gets a deepCopy so that each one tracks its own current tile.
		final TiledTextureRegion lampTexture = getTiledSkin("stage29/lamp.png", 128, 64, 2, 1);
		
		// Rows sit 61 or 62 units apart and columns 66 apart; the list runs row by row, but the
		// check reads only objData and tile index, not order.
		lamps = new ArrayList<StageObject>(){{
			add(new StageObject(76, 125, 60, 60, lampTexture, 0, getDepth()));
			add(new StageObject(142, 125, 60, 60, lampTexture.deepCopy(), 0, getDepth()));
			add(new StageObject(208, 125, 60, 60, lampTexture.deepCopy(), 0, getDepth()));
			add(new StageObject(274, 125, 60, 60, lampTexture.deepCopy(), 0, getDepth()));
			add(new StageObject(340, 125, 60, 60, lampTexture.deepCopy(), 0, getDepth()));

			// The top row has no marked lamps; the rows below it have three, two, three and two,
			// ten in all.
			add(new StageObject(76, 186, 60, 60, lampTexture.deepCopy(), 0, getDepth()));
			add(new StageObject(142, 186, 60, 60, lampTexture.deepCopy(), 0, getDepth()).setObjData("1"));
			add(new StageObject(208, 186, 60, 60, lampTexture.deepCopy(), 0, getDepth()).setObjData("1"));
			add(new StageObject(274, 186, 60, 60, lampTexture.deepCopy(), 0, getDepth()).setObjData("1"));
			add(new StageObject(340, 186, 60, 60, lampTexture.deepCopy(), 0, getDepth()));
			
			add(new StageObject(76, 247, 60, 60, lampTexture.deepCopy(), 0, getDepth()));
			add(new StageObject(142, 247, 60, 60, lampTexture.deepCopy(), 0, getDepth()).setObjData("1"));
			add(new StageObject(208, 247, 60, 60, lampTexture.deepCopy(), 0, getDepth()));
			add(new StageObject(274, 247, 60, 60, lampTexture.deepCopy(), 0, getDepth()).setObjData("1"));
			add(new StageObject(340, 247, 60, 60, lampTexture.deepCopy(), 0, getDepth()));
			
			add(new StageObject(76, 309, 60, 60, lampTexture.deepCopy(), 0, getDepth()).setObjData("1"));
			add(new StageObject(142, 309, 60, 60, lampTexture.deepCopy(), 0, getDepth()).setObjData("1"));
			add(new StageObject(208, 309, 60, 60, lampTexture.deepCopy(), 0, getDepth()));
			add(new StageObject(274, 309, 60, 60, lampTexture.deepCopy(), 0, getDepth()).setObjData("1"));
			add(new StageObject(340, 309, 60, 60, lampTexture.deepCopy(), 0, getDepth()));
			
			add(new StageObject(76, 371, 60, 60, lampTexture.deepCopy(), 0, getDepth()));
			add(new StageObject(142, 371, 60, 60, lampTexture.deepCopy(), 0, getDepth()));
			add(new StageObject(208, 371, 60, 60, lampTexture.deepCopy(), 0, getDepth()));
			add(new StageObject(274, 371, 60, 60, lampTexture.deepCopy(), 0, getDepth()).setObjData("1"));
			add(new StageObject(340, 371, 60, 60, lampTexture.deepCopy(), 0, getDepth()).setObjData("1"));
			
		}};
		
		for(StageObject item : lamps){
			attachAndRegisterTouch(item);
		}
		
		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pEvent, Scene.ITouchArea pTouchArea,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if(pEvent.isActionDown() && !Constants.IS_AD_DISPLAYED){
			try{
				for(StageObject item : lamps){
					if(item.equals(pTouchArea)){
						// With only two tiles in the region, each tap switches the lamp between
						// tile 0 and tile 1.
						item.nextTile();
						playClickSound();
						checkTheWon();
						return true;
					}
				}
			}catch (Exception e) {}
		}
		return super.onAreaTouched(pEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}
	
	/**
	 * Example: if all ten marked lamps show tile 1 but one top-row lamp was tapped once, that lamp
	 * shows tile 1 with empty objData, so the doors stay shut until it is tapped again.
	 */
	private void checkTheWon() {
		boolean isFinished = true;
		for(StageObject item : lamps){
			// Non-empty objData marks a lamp as part of the pattern, and a marked lamp still on
			// tile 0 is a mismatch.
			if(item.getObjData().length() > 0 && item.getCurrentTileIndex() == 0){
				isFinished = false;
			}
			if(item.getObjData().length() == 0 && item.getCurrentTileIndex() == 1){
				isFinished = false;
			}
		}
		// The isLevelComplete check keeps later taps from opening the doors again.
		if(isFinished && !isLevelComplete){
			openDoors();
			for(StageObject item : lamps){
				item.hide();
			}
			playSuccessSound();
		}
	}
	
	@Override
	public void passLevel() {
		super.passLevel();
		for(StageObject item : lamps){
			item.hide();
		}
	}
}
