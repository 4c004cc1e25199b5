/*
 * A room solved only through its code tab. An invisible hotspot toggles the tab on each
 * touch-down, and the tab handles its own keypad buttons. A verified code, reported back through
 * onCodeVerified, opens the doors.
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

public class Stage132 extends TopRoom implements ICodeTabListener {

	private CodeTab tab;
	private UnseenButton showTab;

	public Stage132(GameScene gameScene) {
		super(gameScene);
	}

	@Override
	protected void initRoom() {
		initSides();

		tab = new CodeTab(mainScene, this, this, "17618354");
		showTab = new UnseenButton(9, 97, 67, 76, getDepth());

		attachAndRegisterTouch(showTab);

		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {

		// The base room sees each touch first and may consume it before the keypad or hotspot are
		// tried.
		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX,
				pTouchAreaLocalY))
			return true;

		if (pSceneTouchEvent.isActionDown()
				&& !Constants.IS_AD_DISPLAYED) {
			// The keypad gets every touch-down first and its result is ignored, so the same touch
			// is then tested against the toggle hotspot.
			tab.processButtonsClick(pTouchArea);

			if (showTab.equals(pTouchArea)) {
				if (!tab.isVisible())
					tab.show();
				else
					tab.hide();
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
