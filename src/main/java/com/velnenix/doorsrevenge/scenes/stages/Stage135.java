/*
 * A safe-dial puzzle. Left and right hotspots turn a hand sprite by 45 degrees and move a signed
 * counter, and after every turn the counter is checked against the next target in a fixed list.
 * Each target reached in order slides one of six tube sprites outward, and reaching the last one
 * opens the doors and hides the hand.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage135 extends TopRoom {

	private ArrayList<StageSprite> lockers;
	private UnseenButton rotateLeft;
	private UnseenButton rotateRight;
	private StageSprite hand;
	private StageSprite locker_flop1;
	private StageSprite locker_flop2;
	
	/**
	 * Net dial position in 45-degree steps: right adds one and left subtracts one. It is not
	 * wrapped, so it can go below zero.
	 */
	private int value;
	private int currentAnswerIndex;
	private int[] answers;

	public Stage135(GameScene gameScene) {
		super(gameScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		
		value = 0;
		currentAnswerIndex = 0;
		// Targets are met in order, so the dial must swing back and forth: from 0, three right
		// taps reach 3, then seven left taps reach -4.
		answers = new int[]{3,-4,2,-7,5,-1};
		
		hand = new StageSprite(171, 228, 142, 142, getSkin("stage135/Safe_Ruch.png",
				256, 256), getDepth());
		rotateLeft = new UnseenButton(134, 171, 88, 99, getDepth());
		rotateRight = new UnseenButton(250, 171, 88, 99, getDepth());

		final TextureRegion tubeSkin = getSkin("stage135/tube.png", 256, 64);
		
		// Even indices sit on the left (x -24) and odd ones on the right (x 343), matching the
		// shift direction chosen in checkTheWin.
		lockers = new ArrayList<StageSprite>() {{
			add(new StageSprite(-24, 215, 160, 51, tubeSkin, getDepth()));
			add(new StageSprite(343, 215, 160, 51, tubeSkin.deepCopy(), getDepth()));
			add(new StageSprite(-24, 256, 160, 51, tubeSkin.deepCopy(), getDepth()));
			add(new StageSprite(343, 256, 160, 51, tubeSkin.deepCopy(), getDepth()));
			add(new StageSprite(-24, 297, 160, 51, tubeSkin.deepCopy(), getDepth()));
			add(new StageSprite(343, 297, 160, 51, tubeSkin.deepCopy(), getDepth()));
		}};
		
		locker_flop1 = new StageSprite(111, 216, 22, 123, getSkin("stage135/left_wall.jpg", 32, 128), getDepth());
		locker_flop2 = new StageSprite(111, 216, 22, 123, getSkin("stage135/right-wall.jpg", 32, 128), getDepth());

		attachChild(hand);
		attachAndRegisterTouch(rotateLeft);
		attachAndRegisterTouch(rotateRight);
		for (StageSprite l : lockers) {
			// Tubes placed at a positive x, the right column, are mirrored horizontally.
			if(l.getX()>0)
				l.setFlippedHorizontal(true);
			attachAndRegisterTouch(l);
		}
		attachAndRegisterTouch(locker_flop1);
		attachAndRegisterTouch(locker_flop2);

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
			if (rotateLeft.equals(pTouchArea)) {
				// The target angle comes from value, not from the hand's current angle, so a tap
				// during a running animation still ends on a multiple of 45.
				hand.registerEntityModifier(new RotationModifier(0.2F, hand.getRotation(), (value-1)*45F));
				value--;
				checkTheWin();
				SoundsEnum.playSound(SoundsEnum.CLICK);
				return true;
			}
			if (rotateRight.equals(pTouchArea)) {
				hand.registerEntityModifier(new RotationModifier(0.2F, hand.getRotation(), (value+1)*45F));
				SoundsEnum.playSound(SoundsEnum.CLICK);
				value++;
				checkTheWin();
				return true;
			}
		}

		return false;
	}

	private void checkTheWin() {
		// After the last target, or once the level is complete, further turns no longer move
		// tubes.
		if(currentAnswerIndex>=answers.length||isLevelComplete)
			return;
		
		if(value==answers[currentAnswerIndex]&&!isLevelComplete){
			// Even-index tubes move applyH(75) to the left and odd ones to the right, so each
			// slides away from the centre over one second.
			final float shiftLength = StagePosition.applyH(
					currentAnswerIndex%2==0?-75:75);
			lockers.get(currentAnswerIndex).registerEntityModifier(
					new MoveXModifier(1, lockers.get(currentAnswerIndex).getX(), 
							lockers.get(currentAnswerIndex).getX()+shiftLength));
			currentAnswerIndex++;
			if(currentAnswerIndex==answers.length) {
				openDoors();
				hand.hide();
				SoundsEnum.playSound(SoundsEnum.SUCCESS);
			}
		}
	}
	
	@Override
	public void passLevel() {
		super.passLevel();
		hand.hide();
	}
	
}
