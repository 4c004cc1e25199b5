/*
 * Runs a stage where, after the left door opens, the player drags a rope down to lower a lift and
 * unlock the next-level button. onAreaTouched starts the drag, onSceneTouchEvent moves the rope
 * and enables the button, and onEnterFrame keeps the lift hanging above the rope each frame.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage127 extends TopRoom {

	private StageSprite ropes;
	private StageSprite lift;
	
	private boolean isRopesClicked;
	private float ropesShift;
	private boolean isActivate;
	
	private boolean isLevelPassed = false;
	
	public Stage127(GameScene gameScene) {
		super(gameScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		// The next-level button cannot be touched until the lift is lowered or passLevel runs;
		// both of those register it again.
		mainScene.unregisterTouchArea(nextLevelButton);
		isRopesClicked = false;
		isActivate = false;
		ropesShift = 0;
		
		nextLevelButton.setZIndex(getDepth());
		
		lift = new StageSprite(137, -102, 203, 266, getSkin("stage127/lift.jpg", 256, 512), getDepth());
		ropes = new StageSprite(213, 152, 48, 302, getSkin("stage127/ropes.png", 64, 512), getDepth());
		
		attachAndRegisterTouch(lift);
		attachAndRegisterTouch(ropes);
		
		sides[0].setZIndex(getDepth());
		leftDoor.setZIndex(getDepth());
		rightDoor.setZIndex(getDepth());
		sides[1].setZIndex(getDepth());
		sides[2].setZIndex(getDepth());
		sides[3].setZIndex(getDepth());
		mainScene.sortChildren();
		
		super.initRoom();
	}
	
	@Override
	public void onEnterFrame() {
		super.onEnterFrame();
		
		// The lift hangs 254 units above the rope. At the start this is 152 - 254 = -102, the
		// lift's own starting Y, so the first frame does not move it. Once the level is passed,
		// this link stops and the lift's fixed position holds.
		if(!isLevelPassed)
			lift.setPosition(lift.getX(), ropes.getY() - StagePosition.applyV(254));
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent e, Scene.ITouchArea area, float touchX,
			float touchY) {
		if (super.onAreaTouched(e, area, touchX, touchY))
			return true;
		
		if (e.isActionDown() && !Constants.IS_AD_DISPLAYED) {
			if (leftDoor.equals(area) || rightDoor.equals(area)) {
				if(!leftDoor.isDoorOpenInProcess() && !leftDoor.isOpen()){
					openDoors();
					isLevelComplete = false;
				}
				return true;
			} else if (ropes.equals(area) && leftDoor.isOpen()) {
				isRopesClicked = true;
				// The finger's offset from the rope's top is kept so the rope does not jump to the
				// finger when the drag begins.
				ropesShift = e.getY() - ropes.getY();
			}
		}

		return false;
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent e) {

		if (!isLoaded())
			return false;

		if (super.onSceneTouchEvent(pScene, e))
			return true;

		if (e.isActionMove() && isRopesClicked && e.getY() > ropes.getY()) {
			 
			ropes.setPosition(ropes.getX(), e.getY() - ropesShift);
			
			// The lift follows the rope only on the next frame, so this check reads its last
			// position. A lift Y above 130 needs the rope below 130 + 254 = 384. isActivate stops
			// the button from being registered twice.
			if(lift.getY() > StagePosition.applyV(130) && !isActivate){
				isActivate = true;
				mainScene.registerTouchArea(nextLevelButton);
			}
		}

		if (e.isActionUp()) {
			isRopesClicked = false;
		}
		
		return false;
	}
	
	@Override
	public void passLevel() {
		super.passLevel();
		isLevelPassed = true;
		isActivate = true;
		mainScene.registerTouchArea(nextLevelButton);
		
		ropes.setVisible(false);
		lift.setPosition(StagePosition.applyH(137), StagePosition.applyV(170));
	}
}
