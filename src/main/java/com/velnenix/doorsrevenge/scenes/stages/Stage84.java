/*
 * Swipe-pattern lock over seven invisible buttons. A touch-down on button "1" starts a swipe, each
 * move event adds the data of a newly entered button, and lifting the finger ends the swipe and
 * tests the history against the code. onAreaTouched only starts the swipe; onSceneTouchEvent
 * records it and checks it.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage84 extends TopRoom {
	private String clickedData;
	private String code;
	
	/**
	 * Last button recorded, so many move events inside one button add its digit once. It is kept
	 * between swipes, so a swipe starting in that same button adds nothing for it until another
	 * button is entered.
	 */
	private UnseenButton lastHolder;
	private boolean isStartMove;
	
	public Stage84(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		
		Constants.isPreludeDismiss = true;
		
		clickedData = "";
		// Matched against the data of the buttons swiped. The history is cleared only once the
		// code is matched, so the code may appear anywhere in it; "71234567" also passes.
		code = "1234567";
		isStartMove = false;
		lastHolder = null;
		
		buttons = new ArrayList<UnseenButton>() {{
			add(new UnseenButton(25, 354, 74, 71, getDepth(), "1"));
			add(new UnseenButton(25, 53, 74, 71, getDepth(), "2"));
			add(new UnseenButton(385, 265, 74, 71, getDepth(), "3"));
			add(new UnseenButton(385, 53, 74, 71, getDepth(), "4"));
			add(new UnseenButton(204, 53, 74, 71, getDepth(), "5"));
			add(new UnseenButton(204, 354, 74, 71, getDepth(), "6"));
			add(new UnseenButton(385, 354, 74, 71, getDepth(), "7"));
		}};
		
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea area, float localX, float localY) {
		if (event.isActionDown() && !Constants.IS_AD_DISPLAYED) {
			// The touch-down adds nothing itself; "1" is added by the first move event inside the
			// button.
			if(buttons.get(0).equals(area) && !isStartMove) {
				isStartMove = true;
				playClickSound();
				
				return true;
			} 
		}
			
		return super.onAreaTouched(event, area, localX, localY);
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent event) {
		if (!isLoaded()) return false;
		
		if(event.isActionMove() && isStartMove) {
			for (UnseenButton btn: buttons) {
				if(btn.contains(event.getX(), event.getY()) && !btn.equals(lastHolder)) {
					clickedData += btn.getData();
					lastHolder = btn;
				}
			}
		}
		
		// Any touch-up ends the swipe, including one that never started.
		if(event.isActionUp()) {
			isStartMove = false;
			if(clickedData.contains(code)) {
				clickedData = "";
				openDoors();
				playSuccessSound();
			}
		}
		
		return super.onSceneTouchEvent(pScene, event);
	}
}
