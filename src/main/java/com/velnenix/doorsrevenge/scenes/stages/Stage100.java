/*
 * A code-lock stage: a hidden button toggles a CodeTab for "0597772", and the tab calls
 * onCodeVerified, which opens the doors, once the right code is entered.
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

public class Stage100 extends TopRoom implements ICodeTabListener {
	
	private CodeTab tab;
	private UnseenButton showTab;
	
	public Stage100(GameScene gameScene) {
		super(gameScene);
	}
	

	protected void initRoom(){
		initSides();
		tab = new CodeTab(mainScene, this, this, "0597772");
		
		showTab = new UnseenButton(3, 231, 102, 110, getDepth());
		attachAndRegisterTouch(showTab);
		
		super.initRoom();
	}
	
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if(pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED){
			try {
				// Every press is passed to the tab first so its keypad buttons react; the showTab
				// check runs after it either way.
				tab.processButtonsClick(pTouchArea);
				
				// The same hidden area opens and closes the tab, depending on whether it is
				// showing.
				if(showTab.equals(pTouchArea)){
					if(!tab.isVisible()){
						tab.show();
					}else{
						tab.hide();
					}
					return true;
				}
				
				
			} catch (Exception e) { }
		}
		
		
		
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}


	@Override
	public void onCodeVerified() {
		openDoors();
	}



	
	
}
