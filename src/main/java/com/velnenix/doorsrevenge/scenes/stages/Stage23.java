/*
 * Opens the doors once a code panel reports the code "10101020" as verified. An invisible button
 * toggles that panel, and every touch-up is handed to the panel's own buttons first.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.CodeTab;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.ICodeTabListener;
import com.velnenix.doorsrevenge.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage23 extends TopRoom implements ICodeTabListener {

	private CodeTab tab;
	private UnseenButton showTab;

	public Stage23(GameScene game) {
		super(game);
	}
	
	@Override
	protected void initRoom() {
		initSides();
		tab = new CodeTab(mainScene, this, this, "10101020");
		showTab = new UnseenButton(1, 215, 115, 115, getDepth());
		attachChild(showTab);
		registerTouchArea(showTab);
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionUp()) {
			try {
				// Every touch-up reaches the panel before the toggle check, whichever area was
				// hit.
				tab.processButtonsClick(pTouchArea);
				if (showTab.equals(pTouchArea)) {
					if (!tab.isVisible()) {
						tab.show();
					} else {
						tab.hide();
					}
				}
			} catch (Exception e) {}
		}
		// The base room handling runs for every event, including ones handled above or ones that
		// threw.
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}

	@Override
	public void onCodeVerified() {
		openDoors();
	}

}
