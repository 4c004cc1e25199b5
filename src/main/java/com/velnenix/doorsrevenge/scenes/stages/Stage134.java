/*
 * A wheel puzzle. Each tap on the wheel turns it by 22.5 degrees, and each tap on a separate
 * button appends one letter for the wheel's current angle to a growing record. The doors open as
 * soon as that record contains the sequence held in code. Letters left over from earlier attempts
 * do not matter, because only containment is tested.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import android.util.Log;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage134 extends TopRoom {

	private StageSprite wheel;
	private UnseenButton calcButton;
	private String code;
	private String clickedData;
	private float rotateValue;

	public Stage134(GameScene gameScene) {
		super(gameScene);
	}

	@Override
	protected void initRoom() {
		// 22.5 degrees per step, so 16 steps make a full turn.
		rotateValue = 1.5F * 15F;
		clickedData = "";
		code = "ABCD";
		initSides();

		wheel = new StageSprite(180, 241, 118, 118, getSkin(
				"stage134/wheel.png", 128, 128), getDepth());
		// When STAGE_SCALE_X is smaller, applyH is used for both sides, and when it is larger,
		// applyV is used, so the wheel stays square around the stage point (240, 300). When the
		// factors are equal neither branch runs and the constructor's size is kept.
		if (Constants.STAGE_SCALE_X < Constants.STAGE_SCALE_Y) {
			wheel.setSize(StagePosition.applyH(118), StagePosition.applyH(118));
			wheel.setRotationCenter(StagePosition.applyH(59), StagePosition
					.applyH(118) / 2f);
			wheel.setPosition(StagePosition.applyH(240) - StagePosition.applyH(59), StagePosition
					.applyV(300) - StagePosition.applyH(59));
		} else if (Constants.STAGE_SCALE_X > Constants.STAGE_SCALE_Y) {
			wheel.setSize(StagePosition.applyV(118), StagePosition.applyV(118));
			wheel.setRotationCenter(StagePosition.applyV(59), StagePosition
					.applyV(118) / 2f);
			wheel.setPosition(StagePosition.applyH(240) - StagePosition.applyV(59), StagePosition
					.applyV(300) - StagePosition.applyV(59));
		}
		
		calcButton = new UnseenButton(11, 247, 87, 91, getDepth());

		attachAndRegisterTouch(wheel);
		attachAndRegisterTouch(calcButton);

		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {

		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX,
				pTouchAreaLocalY))
			return true;

		if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
			if (wheel.equals(pTouchArea)) {
				wheel.setRotation(getNextRotation());
				SoundsEnum.playSound(SoundsEnum.CLICK);
				return true;
			} else if (calcButton.equals(pTouchArea) && !isLevelComplete) {						
				// Opposite angles give the same letter. Exact float comparison works because every
				// angle is a sum of 22.5 steps, which binary floating point holds exactly. For
				// example, from 45 (A), six taps reach 180 (B), one more reaches 202.5 (C) and
				// five more reach 315 (D); pressing at each of these gives ABCD.
				if (wheel.getRotation() == 45 || wheel.getRotation() == 225) {
					clickedData += "A";
				} else if (wheel.getRotation() == 0 || wheel.getRotation() == 360 
						|| wheel.getRotation() == 180) {
					clickedData += "B";
				} else if (wheel.getRotation() == rotateValue || wheel.getRotation() == 202.5F) {
					clickedData += "C";
				} else if (wheel.getRotation() == 315 || wheel.getRotation() == 135) {
					clickedData += "D";
				} else {
					clickedData += "-";
				}

				Log.i(TAG, "rotate = " + clickedData + " val = "+wheel.getRotation());

				if (clickedData.contains(code)) {
					wheel.hide();
					openDoors();
					SoundsEnum.playSound(SoundsEnum.SUCCESS);
				} else {
					SoundsEnum.playSound(SoundsEnum.CLICK);
				}
				return true;
			}
		}
		return false;
	}

	private float getNextRotation() {
		// Past 360 the rotation wraps to 22.5 rather than 0, so 0 is only seen before the first
		// tap. 360 itself is reached and kept, which is why B also accepts 360.
		return (wheel.getRotation() + rotateValue) > 360 ? rotateValue : (wheel
				.getRotation() + rotateValue);
	}

	@Override
	public void passLevel() {
		super.passLevel();
		// The wheel is hidden here as well as in the solved branch, so skipping the level leaves
		// the same end state.
		wheel.hide();
	}

}
