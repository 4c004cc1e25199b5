/*
 * A wheel-turning puzzle room. Each tap on the invisible left or right button appends L or R to a
 * history string and turns the wheel 25 degrees that way. After each turn's animation finishes,
 * the history is checked for the target sequence, and a match hides the wheel, opens the doors and
 * plays the success sound. The isMove flag is raised while a rotation runs, and taps are ignored
 * until it clears.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageCircle;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage73 extends TopRoom {
	private UnseenButton turnLeft, turnRight;
	private StageCircle wheel;
	private String clickedData, code;
	private boolean isMove;
	
	public Stage73(GameScene parentScene) {
		super(parentScene);
	}


	@Override
	protected void initRoom() {
		initSides();
		Constants.isPreludeDismiss = true;
		clickedData = "";
		// Thirteen right turns, seven left, then five right. Because the check uses contains,
		// wrong presses earlier in the history do not stop a later correct run from winning.
		code = "RRRRRRRRRRRRRLLLLLLLRRRRR";
		isMove = false;
		wheel = new StageCircle(166, 245, 147, 147,
                getSkin("stage73/wheel.png", 256, 256), getDepth());
		
		turnLeft = new UnseenButton(140, 165, 77, 82,
                getDepth());
		turnRight = new UnseenButton(261, 165, 77, 82,
                getDepth());
		
		attachChild(wheel);
		attachAndRegisterTouch(turnLeft);
		attachAndRegisterTouch(turnRight);
		
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			final Scene.ITouchArea pTouchAreaLocalX, final float pTouchAreaLocalY,
			final float pTouchAreaLocalY2) {
		// The room ignores the tap while a rotation is animating, after the level is complete or
		// while an ad is shown, and the touch then falls through to the superclass.
		if (pSceneTouchEvent.isActionDown() && !isMove && !isLevelComplete && !Constants.IS_AD_DISPLAYED) {
			if (turnLeft.equals(pTouchAreaLocalX)) {
				clickedData += "L";
				playClickSound();
				rotateWheel(-25);
				return true;
			}
			if (turnRight.equals(pTouchAreaLocalX)) {
				clickedData += "R";
				playClickSound();
				rotateWheel(25);
				return true;

			}
			
		}
		
		return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
				pTouchAreaLocalY, pTouchAreaLocalY2);
	}
	
	private void rotateWheel(float angle) {
		
		// Rotates from the current angle to current plus angle over 0.25 seconds, so a wheel at 50
		// degrees turned with -25 ends at 25. When the animation ends, the finish callback clears
		// isMove and runs the win check.
		wheel.registerEntityModifier(new RotationModifier(0.25f, wheel.getRotation(), wheel.getRotation() + angle, new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
				isMove = true;
				
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				isMove = false;
				checkTheWon();
				
			}
		}));
		
		
	}
	
	private void checkTheWon() {
		if (clickedData.contains(code)) {
			wheel.hide();
			openDoors();
			playSuccessSound();
		}
		
	}

	@Override
	public void passLevel() {
		super.passLevel();
		wheel.hide();
		
	}

}
