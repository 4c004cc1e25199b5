/*
 * Runs a room whose doors open only when the player enters "31352242" on a CodeTab2 keypad,
 * toggled by a hidden button at the left edge; a match calls onCodeVerified, which opens the
 * doors.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.CodeTab2;
import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.ICodeTabListener;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage25 extends TopRoom2 implements ICodeTabListener {

	private CodeTab2 codeTab;
	private UnseenButton codeButton;
	
	public Stage25(GameScene2 mainScene) {
		super(mainScene);
	}
	
	@Override
	protected void initRoom() {
		initSides();
		
		codeTab = new CodeTab2(mainScene, this, this, "31352242");
		codeButton = new UnseenButton(0, 268, 74, 85, getDepth());
		attachAndRegisterTouch(codeButton);
		
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea touchArea, float touchAreaLocalX, float touchAreaLocalY) {
		// Only the first pointer, with the screen unlocked, gets through.
		if (isLoaded() && !isScreenLocked() && event.getPointerID() <= 0) {
			if (event.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {
				// Keypad presses go to the tab first, so taps on an open keypad are used up before
				// the toggle test.
				if (codeTab.processButtonsClick(touchArea)) {
					return true;
				}
				if (codeButton.equals(touchArea)) {
					if (codeTab.isTabShown()) {
						codeTab.hide();
					} else {
						codeTab.show();
					}
					playClickSound();
					return true;
				} 
			}
			return super.onAreaTouched(event, touchArea, touchAreaLocalX, touchAreaLocalY);
		}
		return false;
	}

	@Override
	public void onCodeVerified() {
		openDoors();
	}
}
