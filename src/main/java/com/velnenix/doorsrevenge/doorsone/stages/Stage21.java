/*
 * Runs a room where rapid taps on either door fill a progress bar that drains on every frame; the
 * doors open when a tap lands on a full bar.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.utils.StagePosition;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage21  extends TopRoom2 {

	private StageSprite glass;
	private StageSprite progressLine;
	
	public Stage21(GameScene2 mainScene) {
		super(mainScene);
	}
	
	@Override
	protected void initRoom() {
		initSides();
		
		progressLine = new StageSprite(81, 92, 0, 23, getSkin("reborn/level21/progress.png", 512, 32), getDepth());
		glass = new StageSprite(78, 89, 323, 29, getSkin("reborn/level21/glass.png", 512, 32), getDepth());
		
		attachChild(progressLine);
		attachChild(glass);
		
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea touchArea,
			float pX, float pY) {
		// A shown skip dialog lets touches reach the parent even while the screen is locked; the
		// inner test keeps such touches from counting as taps.
		if (isLoaded() && (!isScreenLocked() || mainScene.getInventory().isSkipLevelDialogShown())) {
			if (event.isActionDown() && !isLevelComplete() && !isScreenLocked()
					&& !mainScene.getInventory().isSkipLevelDialogShown()) {
				if (leftDoor.equals(touchArea) || rightDoor.equals(touchArea)) {
					// Each tap adds applyH(5); ignoring drain, 63 taps reach 315 and the 64th
					// opens the doors. Since the bar loses applyH(0.5) a frame, taps must come
					// faster than one per ten frames to gain ground.
					if (progressLine.getWidth() < StagePosition.applyH(315)) {
						progressLine.setWidth(progressLine.getWidth() + StagePosition.applyH(5));
					} else {
						progressLine.setWidth(StagePosition.applyH(315));
						openDoors();
					}
					playClickSound();
					return true;
				}
			}
			return super.onAreaTouched(event, touchArea, pX, pY);
		} else {
			return false;
		}
	}
	
	@Override
	public void onEnterFrame() {
		if(!isLoaded()) {
			return;
		}
		// Draining stops once the level is complete, so the finished bar stays full.
		if (!isLevelComplete() && progressLine.getWidth() > 0) {
			progressLine.setWidth(progressLine.getWidth() - StagePosition.applyH(0.5f));
		}
		super.onEnterFrame();
	}
}
