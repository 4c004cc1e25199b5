/*
 * A water-and-ball puzzle driven by the bucket items, touches on a hidden area, and the
 * accelerometer. Pouring the full bucket on the area raises the water, and the ball floats up.
 * Once it is up, onEnterFrame lets device tilt roll the ball right until it snaps to the end x.
 * The empty bucket is shown after the first pour but can be picked up only after that snap.
 * Pouring again with the ball at the end drains the water and drops the ball, whose finished
 * animation opens the doors and hides the puzzle sprites. isBallReadytoMove and isBallReadytoDown
 * are the shared state that orders these phases.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage197 extends TopRoom {

	private final static String TAG = "Stage136";

	//stage objects
	private StageSprite backDoors;
	private StageSprite water;
	private StageSprite glassDoors;
	private StageSprite bucket;
	private StageSprite fullBucket;
	private UnseenButton area;
	private StageSprite ball;
	private StageSprite button;

	/**
	 * Animation endpoints and duration, filled in on each pour from the current positions and the
	 * ball's x.
	 */
	private float waterStart, waterFinish;
	private float ballStart, ballFinish;
	private int ballUpY, ballDownY;
	private int waterDownY, waterUpY;
	private float ballTime;

	/**
	 * isBallReadytoMove is set when an upward ball animation ends; isBallReadytoDown is set when
	 * the ball reaches the right end, which also ends rolling.
	 */
	private boolean isBallReadytoMove = false;
	private boolean isBallReadytoDown = false;

	public Stage197(GameScene activity) {
		super(activity);
	}

	protected void initRoom() {
		oldDoorX = 118;oldDoorY = 175;
		initSides();

		// These y targets are scaled here once, while the constructor coordinates below are passed
		// unscaled.
		ballUpY = (int) StagePosition.applyV(299);
		ballDownY = (int) StagePosition.applyV(389);
		waterUpY = (int) StagePosition.applyV(302);
		waterDownY = (int) StagePosition.applyV(419);

		backDoors = new StageSprite(118, 175, 248, 286, getSkin("stage197/back_doors.png", 256, 512), getDepth());
		water = new StageSprite(135, 419, 207, 167, getSkin("stage197/water.png", 256, 256), getDepth());
		sides[3].setZIndex(getDepth());
		ball = new StageSprite(157, 394, 17, 17, getSkin("stage197/ball.png", 32, 32), getDepth());
		button = new StageSprite(298, 392, 24, 21, getSkin("stage197/button.png", 32, 32), getDepth());
		glassDoors = new StageSprite(118, 177, 248, 286, getSkin("stage197/glass_door.png", 256, 512), getDepth());
		bucket = new StageSprite(26, 426, 59, 53, getSkin("stage197/bucket2.png", 64, 64), getDepth());
		fullBucket = new StageSprite(26, 426, 59, 53, getSkin("stage197/full_bucket.png", 64, 64), getDepth());
		bucket.setVisible(false);
		area = new UnseenButton(153, 288, 170, 123, getDepth());

		attachChild(backDoors);
		attachChild(water);
		attachChild(ball);
		attachChild(button);
		attachChild(glassDoors);
		attachAndRegisterTouch(bucket);
		attachAndRegisterTouch(fullBucket);
		attachAndRegisterTouch(area);
		// Re-sorts the scene so the depth values given to the sprites decide draw order.
		mainScene.sortChildren();
		super.initRoom();
	}

	@Override
	public void onEnterFrame() {
		super.onEnterFrame();
		try {
			processLevel();
		} catch(final Exception e) {
		}
	}
	
	private void processLevel() {
		// The horizontal step for this frame is half the accelerometer's x reading.
		final float x = Constants.ACC_X / 2;
		// A step is applied only if it keeps the ball within the scaled 157..301 range; a step
		// that would leave it is dropped, not clamped. With the ball at 299 and a step of 1.5,
		// 300.5 is past 300, so the ball snaps to 301 and rolling stops; a step of 3 reaches 302
		// and is ignored.
		if (isBallReadytoMove == true && ball.getX() + x >= StagePosition.applyH(157) && ball.getX() + x <= StagePosition.applyH(301)) {
			if (ball.getX() + x > StagePosition.applyH(300)) {
				ball.setPosition(StagePosition.applyH(301), ball.getY());
				isBallReadytoMove = false;
				isBallReadytoDown = true;
			}
			else {
				ball.setPosition(ball.getX() + x, ball.getY());
			}
		}
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, 
				pTouchAreaLocalX, pTouchAreaLocalY)) {
			return true;
		}
		try {
			if (pSceneTouchEvent.isActionDown()) {
				if (!isLevelComplete) {
					if (!Constants.IS_AD_DISPLAYED) {
						if (fullBucket.equals(pTouchArea) && fullBucket.isVisible() == true && !isInventoryItem(fullBucket)) {
							addItem(fullBucket);
							return true;
						}
						// The empty bucket can be picked up only after the ball has reached the
						// right end.
						if (bucket.equals(pTouchArea) && bucket.isVisible() == true && !isInventoryItem(bucket) && isBallReadytoDown == true) {
							addItem(bucket);
							return true;
						}
						if (area.equals(pTouchArea)) {
							if (isSelectedItem(fullBucket) || isSelectedItem(bucket)) {
								// Either bucket works on the area, and it is consumed from the
								// inventory.
								hideSelectedItem();
								waterStart = water.getY();
								ballStart = ball.getY();
								// This exact float match holds only after processLevel snapped the
								// ball to 301; any other x means a first pour, so the water and
								// ball go up instead.
								if (ball.getX() == StagePosition.applyH(301)) {
									waterFinish = waterDownY;
									ballFinish = ballDownY;
									ballTime = 0.7f;
								}
								else {
									waterFinish = waterUpY;
									ballFinish = ballUpY;
									ballTime = 1.5f;
								}
								// Showing the empty bucket here is what lets it become pickable
								// later.
								bucket.setVisible(true);
								water.registerEntityModifier(new MoveYModifier(1, waterStart, waterFinish, new IEntityModifier.IEntityModifierListener() {   
									@Override  
									public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) { }
									@Override  
									public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) { }
									}));
								ball.registerEntityModifier(new MoveYModifier(ballTime, ballStart, ballFinish, new IEntityModifier.IEntityModifierListener() {
									@Override
									public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) { }
									@Override
									public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
										// On the drop after the ball reached the end, the level is
										// finished; on the rise, tilt control is enabled instead.
										if (isBallReadytoDown) {
											openDoors();
											backDoors.hide();
											water.hide();
											glassDoors.hide();
											ball.hide();
											button.hide();
											SoundsEnum.playSound(SoundsEnum.CLICK);
										}
										else isBallReadytoMove = true;
									}
								}));
							}
							// Touches on the area are consumed even without a bucket selected.
							return true;
						}
					}
				}
			}
		}
		catch(final Exception e) {
		}
		return false;
	}
	
	/**
	 * Besides the base level pass, hides the puzzle sprites so only the room remains.
	 */
	public void passLevel() {
		super.passLevel();
		backDoors.hide();
		glassDoors.hide();
		water.hide();
		ball.hide();
		button.hide();
	}
}
