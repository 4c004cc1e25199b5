/*
 * Shows a code-entry room. An invisible button toggles a CodeTab keypad built with the code
 * "147251", and every touch down is also handed to the tab so its buttons can take presses. The
 * tab reports a correct entry through onCodeVerified, which opens the doors.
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

public class Stage163 extends TopRoom implements ICodeTabListener {
	
	private CodeTab tab;
	
	private UnseenButton showTab;

	public Stage163(GameScene mainScene) {
		super(mainScene);
	}
	
	@Override
	protected void initRoom() {
		
		initSides();
		
		tab = new CodeTab(this.mainScene, this, this, "147251");

		showTab = new UnseenButton(34.0f, 9.0f, 74.0f, 83.0f, getDepth());

		attachAndRegisterTouch(showTab);

		super.initRoom();
	}

	/**
	 * Required by ICodeTabListener and left empty, so a key card insert has no effect in this
	 * room.
	 */
	@Override
	public void onKeyCardInsert() {

	}
	
	@Override
	public void onCodeVerified() {
		openDoors();
	}
	

	@Override
	public boolean onAreaTouched(final TouchEvent pTouchEvent, final Scene.ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		if(super.onAreaTouched(pTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
			return true;
		}
		// Any exception raised while handling the touch is swallowed, and the touch is then
		// reported as unhandled.
		try {
			if (pTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
				// Called for every touch down before the toggle test, whether or not the tab is
				// shown; its return value is ignored, so a keypad press still returns false unless
				// it was on the toggle button.
				tab.processButtonsClick(pTouchArea);

				if(showTab.equals(pTouchArea)) {
					if(!tab.isVisible())
						tab.show();
					else
						tab.hide();
					return true;
				}
				
				return false;
			}
		} catch (Exception e) {
		}
		
		return false;
	}
}
