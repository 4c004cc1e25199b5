/*
 * Opens the doors once the code "36752" is entered on a code tab. A hidden button at the room's
 * side shows or hides that tab.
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

public class Stage120 extends TopRoom implements ICodeTabListener{
	private CodeTab tab;
	private UnseenButton showTab;
	public Stage120(GameScene gameScene) {
		super(gameScene);
	}
	@Override
	protected void initRoom(){
		initSides();
		tab = new CodeTab(mainScene, this, this, "36752");
		showTab = new UnseenButton(27, 236, 68, 78, getDepth());
		attachAndRegisterTouch(showTab);
		super.initRoom();
	}
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if(super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY))return true;
		if(pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED){
			// Each press goes to the tab's keypad before the toggle check; a press on the toggle
			// area then ends the event by returning true.
			tab.processButtonsClick(pTouchArea);
			if(showTab.equals(pTouchArea)){
				if(!tab.isVisible()){
					tab.show();
				}
				else{
					tab.hide();
				}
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
