/*
 * Builds a stage whose only puzzle is a hidden touch area: initRoom picks the Russian or English
 * background, places the invisible button and then lets TopRoom finish setup, and onAreaTouched
 * opens the doors when that button is released.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.LocaleData;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage1 extends TopRoom {
	
	
	private UnseenButton openDoorsButton;

	public Stage1(GameScene gameScene) {
		super(gameScene);
	}
	@Override
	protected void initRoom(){
		
		if (LocaleData.isRussian()) {
			defaultBackName = "stage_back_ru.jpg"; 
		}else{
			defaultBackName = "stage_back_en.jpg";
		}
		initSides();
		
		// Invisible hit box at x 350, y 246, 58 wide and 71 high; it is the spot the player has to
		// find.
		openDoorsButton = new UnseenButton(350, 246, 58, 71, getDepth());

		buttons = new ArrayList<UnseenButton>(){
			{
				add(openDoorsButton);
			}
		};
		
		super.initRoom();
	}
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final Scene.ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// Reacts on finger release, not press; any other touch, or an exception thrown inside the
		// try, falls through to the TopRoom handler.
		if(pSceneTouchEvent.isActionUp()){
			try {			
				if(openDoorsButton.equals(pTouchArea)){
					openDoors();
					playSuccessSound();
					return true;
				}
			} catch (Exception e) { }
		}		
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}
}
