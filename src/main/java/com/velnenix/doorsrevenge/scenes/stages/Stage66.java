/*
 * Runs a code-entry room: a hidden button toggles a CodeTab built with a fixed code string, and
 * every touch-down is also passed to the tab's own buttons. When the tab reports the code as
 * verified through onCodeVerified, the doors open.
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

public class Stage66 extends TopRoom implements ICodeTabListener {
	private UnseenButton showTab;
	private CodeTab tab;

	public Stage66(GameScene scene) {
		super(scene);
	}

	@Override
	protected void initRoom() {
		initSides();
		tab = new CodeTab(mainScene, this, this, "454666");
		attachAndRegisterTouch(showTab = new UnseenButton(2, 47, 93, 99, getDepth()));
		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
			try {
				// Any exception from the tab or the toggle is caught and dropped, and the touch
				// still reaches the base class.
				tab.processButtonsClick(pTouchArea);
				
				if (showTab.equals(pTouchArea)) {
					if (!tab.isVisible()) {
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
