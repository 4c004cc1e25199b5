/*
 * A room whose only puzzle is a code tab. Tapping an invisible hotspot toggles the tab, and the
 * tab handles its own keypad buttons. When the tab reports a verified code through the listener
 * callback, the doors open.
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

public class Stage130 extends TopRoom implements ICodeTabListener {

	private CodeTab tab;
	private UnseenButton showTab;

	public Stage130(GameScene gameScene) {
		super(gameScene);
	}

	@Override
	protected void initRoom() {
		initSides();

		// The room is passed both as the owning room and as the ICodeTabListener, so CodeTab calls
		// back into onCodeVerified here.
		tab = new CodeTab(mainScene, this, this, "1234");
		showTab = new UnseenButton(20, 226, 74, 85, getDepth());
		attachAndRegisterTouch(showTab);

		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {

		// The base room sees each touch first, and only touches it does not consume reach this
		// room's logic.
		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX,
				pTouchAreaLocalY))
			return true;

		if (pSceneTouchEvent.isActionDown()
				&& !Constants.IS_AD_DISPLAYED) {
			// Keypad presses are forwarded before the hotspot check. The return value is ignored,
			// so the same touch is still tested against showTab afterwards.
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
