/*
 * Opens the doors once the CodeTab is given its code, with a hidden button that shows or hides the
 * tab.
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

public class Stage89 extends TopRoom implements ICodeTabListener {

	private UnseenButton showTab;
	private CodeTab tab;

	public Stage89(GameScene parent) {
		super(parent);
	}

	@Override
	protected void initRoom(){
		initSides();

		tab = new CodeTab(mainScene, this, this, "112432");

		showTab = new UnseenButton(20f, 4f, 95f, 117f, getDepth());
		attachAndRegisterTouch(showTab);

		super.initRoom();
	}


	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {

		// Every down touch goes to the tab's buttons first; the hidden button then toggles the
		// tab, and exceptions are swallowed.
		if(pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED){
			try {
				tab.processButtonsClick(pTouchArea);
				if(showTab.equals(pTouchArea)){
					if(!tab.isVisible()){
						tab.show();
					} else {
						tab.hide();
					}
				}
			} catch (Exception e) {
			}
		}

		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}

	@Override
	public void onCodeVerified() {
		openDoors();
	}

	
}
