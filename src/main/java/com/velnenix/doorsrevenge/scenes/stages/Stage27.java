/*
 * Builds a three-grip combination puzzle in which each grip sits at one of ten heights. Tapping a
 * grip steps it to the next height and wraps from the top back to the bottom. A grip's value is
 * its index into positions, so onAreaTouched updates value and on-screen height together. After
 * every tap, checkTheWin compares the values with answers by list index, and when all three match
 * it hides the grips and opens the doors.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.MyPointF;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage27 extends TopRoom {
	
	private ArrayList<StageSprite> grips;
	private ArrayList<MyPointF> positions;
	/**
	 * Target index per grip, matched by position in grips: grip 0 must reach 7, grip 1 must reach
	 * 4 and grip 2 must reach 2.
	 */
	private int[] answers;

	public Stage27(GameScene gameScene) {
		super(gameScene);
	}

	@Override
	protected void initRoom() {
		
		initSides();
		
		answers = new int[]{7, 4, 2};
		
		final TextureRegion gripTexture = getSkin("stage27/grip.png", 64, 64);
		
		// Starting values 0, 5 and 7 give the starting heights, so the solution takes 7, 9 and 5
		// taps; for example, grip 1 goes from 5 to 4 through 6, 7, 8, 9, 0, 1, 2, 3, 4.
		grips =new ArrayList<StageSprite>(){{
			add(new StageSprite(135, 400, 59, 26, gripTexture, getDepth()).setValue(0));
			add(new StageSprite(209, 400, 59, 26, gripTexture.deepCopy(), getDepth()).setValue(5));
			add(new StageSprite(279, 400, 59, 26, gripTexture.deepCopy(), getDepth()).setValue(7));
		}};
		
		// Only the y of each point is read; every grip keeps its own x, so the x of 0 is never
		// applied.
		positions = new ArrayList<MyPointF>(){{
			add(new MyPointF(0, 399));
			add(new MyPointF(0, 374));
			add(new MyPointF(0, 349));
			add(new MyPointF(0, 324));
			add(new MyPointF(0, 299));
			add(new MyPointF(0, 274));
			add(new MyPointF(0, 249));
			add(new MyPointF(0, 224));
			add(new MyPointF(0, 198));
			add(new MyPointF(0, 173));
		}};
		
		for(StageSprite item : grips){
			
			item.setPosition(item.getX(), positions.get(item.getValue()).y);
			attachAndRegisterTouch(item);
		}
		
		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pEvent, Scene.ITouchArea pTouchArea,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if(pEvent.isActionDown() && !Constants.IS_AD_DISPLAYED){
			try{
				for(StageSprite item : grips){
					if(item.equals(pTouchArea)){
						int newValue;
						// At index 9 the next step would run past the ten-entry list, so the grip
						// wraps to 0.
						if(item.getValue() + 1 == positions.size()){
							newValue = 0;
						}else{
							newValue = item.getValue() + 1;
						}
						MyPointF position = positions.get(newValue);
						item.setPosition(item.getX(), position.y);
						item.setValue(newValue);
						playClickSound();
						checkTheWin();
						return true;
					}
				}
			}catch (Exception e) {}
		}
		return super.onAreaTouched(pEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}
	
	private void checkTheWin() {
		boolean isChecked = true;
		for(int i = 0; i < grips.size(); i++){
			if(grips.get(i).getValue() != answers[i]){
				isChecked = false;
			}
		}
		// Skipped once isLevelComplete is set, so later taps that still match do not open the
		// doors again.
		if(isChecked && !isLevelComplete){
			for(StageSprite item : grips){
				item.hide();
			}
			playSuccessSound();
			openDoors();
		}
	}
	
	@Override
	public void passLevel() {
		super.passLevel();
		for(StageSprite item : grips){
			item.hide();
		}
	}
}
