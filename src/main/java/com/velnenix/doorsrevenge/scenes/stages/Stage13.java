/*
 * Runs a slot-machine stage with three horizontal strips under a frame, each moved in 30-unit
 * steps by invisible buttons on the left and right edges. A touch starts a half-second
 * MoveXModifier on the matching strip, and isAction blocks new moves while it runs. When the move
 * ends it calls checkTheWin, which opens the doors once every strip rests at x 60.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage13 extends TopRoom {

	private ArrayList<UnseenButton> moveLeft;
	private ArrayList<UnseenButton> moveRight;

	private StageSprite slotBack;

	private ArrayList<StageSprite> slots;

	private boolean isAction;

	public Stage13(GameScene gameScene) {
		super(gameScene);
	}

	@Override
	protected void initRoom() {
		initSides();

		Constants.isPreludeDismiss = true;
		isAction = false;

		// The strips start at 0, -120 and -210, all multiples of 30, so 30-unit steps can land
		// exactly on 60: that takes 2, 6 and 9 rightward steps respectively.
		slots = new ArrayList<StageSprite>() {
			{
				add(new StageSprite(0, 13, 660, 40, getSkin("stage13/1.jpg",
						1024, 64), getDepth()));
				add(new StageSprite(-120, 62, 660, 40, getSkin("stage13/2.jpg",
						1024, 64), getDepth()));
				add(new StageSprite(-210, 111, 660, 40, getSkin(
						"stage13/3.jpg", 1024, 64), getDepth()));
			}
		};

		slotBack = new StageSprite(0, 0, 480, 160, getSkin(
				"stage13/slot_machine.png", 512, 256), getDepth());

		moveLeft = new ArrayList<UnseenButton>() {
			{
				add(new UnseenButton(0, 0, 50, 50, getDepth()));
				add(new UnseenButton(0, 56, 50, 50, getDepth()));
				add(new UnseenButton(0, 110, 50, 50, getDepth()));
			}
		};

		moveRight = new ArrayList<UnseenButton>() {
			{
				add(new UnseenButton(429, 0, 50, 50, getDepth()));
				add(new UnseenButton(429, 56, 50, 50, getDepth()));
				add(new UnseenButton(429, 110, 50, 50, getDepth()));
			}
		};

		// The strips are attached before the frame, so the frame is drawn over them.
		for (StageSprite slot : slots)
			attachChild(slot);

		attachChild(slotBack);

		for (UnseenButton link : moveLeft)
			attachAndRegisterTouch(link);

		for (UnseenButton link : moveRight)
			attachAndRegisterTouch(link);

		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionDown() && !isAction && !isLevelComplete) {
			try {
				// Index i links the i-th left button, right button and strip; all three lists hold
				// three entries in the same row order.
				for (int i = 0; i < moveLeft.size(); i++) {
					// A left button moves its strip right and works only below 60. From 30, the
					// last step stops at 60, the largest x a strip can reach and also the winning
					// position.
					if (moveLeft.get(i).equals(pTouchArea)
							&& slots.get(i).getX() < StagePosition
									.applyH(60)) {
						slots.get(i)
								.registerEntityModifier(
										new MoveXModifier(
												0.5f,
												slots.get(i).getX(),
												slots.get(i).getX()
														+ StagePosition
																.applyH(30),
												new IEntityModifier.IEntityModifierListener() {

													@Override
													public void onModifierStarted(
															IModifier<IEntity> pModifier,
															IEntity pItem) {
														// isAction is raised when the move starts and
														// lowered when it ends, so no new move begins during
														// the 0.5 s animation.
														isAction = true;
													}

													@Override
													public void onModifierFinished(
															IModifier<IEntity> pModifier,
															IEntity pItem) {
														isAction = false;

														checkTheWin();
													}
												}));
					}
					// A right button moves its strip left and works only above -240, so the
					// smallest x a strip can reach is -240.
					if (moveRight.get(i).equals(pTouchArea)
							&& slots.get(i).getX() > StagePosition.applyH(
									-240)) {
						slots.get(i)
								.registerEntityModifier(
										new MoveXModifier(
												0.5f,
												slots.get(i).getX(),
												slots.get(i).getX()
														- StagePosition
																.applyH(30),
												new IEntityModifier.IEntityModifierListener() {

													@Override
													public void onModifierStarted(
															IModifier<IEntity> pModifier,
															IEntity pItem) {
														isAction = true;
													}

													@Override
													public void onModifierFinished(
															IModifier<IEntity> pModifier,
															IEntity pItem) {
														isAction = false;

														checkTheWin();
													}
												}));
					}
				}
			} catch (Exception e) {
			}
		}

		// Touches always reach the base class as well, so the doors and shared controls keep
		// working during and after the puzzle.
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}

	private void checkTheWin() {
		boolean isWin = true;
		for (StageSprite slot : slots)
			if (slot.getX() != StagePosition.applyH(60))
				isWin = false;

		// The isLevelComplete check keeps the doors and success sound from firing again on later
		// moves.
		if (isWin && !isLevelComplete) {
			openDoors();
			playSuccessSound();
		}
	}
}
