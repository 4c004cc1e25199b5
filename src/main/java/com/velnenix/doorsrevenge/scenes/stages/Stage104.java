/*
 * A code-lock stage: the hidden showTab at (26, 19) toggles a CodeTab for "81231", and a correct
 * entry calls onCodeVerified, which opens the doors.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.CodeTab;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.ICodeTabListener;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage104 extends TopRoom implements ICodeTabListener {

	private UnseenButton showTab;
	private CodeTab tab;

	public Stage104(GameScene gameScene) {
		super(gameScene);
	}
	
	@Override
	protected void initRoom() {
		initSides();
		tab = new CodeTab(mainScene, this, this, "81231");
		showTab = new UnseenButton(26, 19, 56, 62, getDepth());
		attachAndRegisterTouch(showTab);
		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// TopRoom gets the touch first; only unhandled presses reach the tab, and none do while
		// Constants.IS_AD_DISPLAYED is set.
		if(super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) return true;
		if(pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED){
				// Each such press is offered to the tab's keypad buttons first, and the toggle
				// check follows whatever the tab did with it.
				tab.processButtonsClick(pTouchArea);
				if(showTab.equals(pTouchArea)){
					if(!tab.isVisible()) tab.show();
					else tab.hide();
					return true;
				}
		}		
		return false;
	}

	@Override
	public void onCodeVerified() {
		openDoors();
	}

	@Override
	public void onKeyCardInsert() {
		
	}

	
	
}
