/*
 * Runs a tilt puzzle with red, green and blue balls. Tapping one of three hidden pickup spots puts
 * that colour's ball into the inventory. A selected ball can then be set on a single slot, and
 * tilting the device sends it up to a barrier. Each ball that finishes the climb adds its letter
 * to a running history, and the doors open once that history contains the target sequence. The
 * flags isMove and currentBall are shared by the frame loop and the touch handler, so only one
 * ball sits on the slot or moves at a time.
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
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage48 extends TopRoom {

	/**
	 * Scaled screen Y that a launched ball travels to before it is counted and hidden.
	 */
	private float topBarrier;
	private ArrayList<UnseenButton> takeBalls;
	private UnseenButton ballPlace;
	private StageSprite ballRed, ballGreen, ballBlue, currentBall;
	/**
	 * clickedData only grows, so a correct run of six may follow earlier wrong balls: history
	 * "RGGBRRR" still contains "GGBRRR".
	 */
	private String clickedData, code;
	private boolean isMove;
	
	public Stage48(GameScene scene) {
		super(scene);
	}

	@Override
	protected void initRoom() {
		initSides();
		currentBall = null;
		isMove = false;
		clickedData = "";
		code = "GGBRRR";
		// Scaled, unlike the raw layout coordinates passed to the buttons and sprites below.
		topBarrier = StagePosition.applyV(88);
		ballPlace = new UnseenButton(396, 364, 54, 54, getDepth());
		takeBalls = new ArrayList<UnseenButton>(){{
			add(new UnseenButton(20, 464, 106, 121, getDepth(), "R"));
			add(new UnseenButton(166, 463, 106, 121, getDepth(), "B"));
			add(new UnseenButton(320, 460, 106, 121, getDepth(), "G"));
		}};
		// The three sprites start hidden and only appear once placed on the slot; their data
		// letter is what gets appended to the history.
		ballRed = new StageSprite(0, 0, 54, 54, getSkin("stage48/ball_red.png", 64, 64), getDepth()).setObjData("R");
		ballGreen = new StageSprite(0, 0, 54, 54, getSkin("stage48/ball_green.png", 64, 64), getDepth()).setObjData("G");
		ballBlue = new StageSprite(0, 0, 54, 54, getSkin("stage48/ball_blue.png", 64, 64), getDepth()).setObjData("B");
		ballRed.setVisible(false);
		ballGreen.setVisible(false);
		ballBlue.setVisible(false);
		attachAndRegisterTouch(ballPlace);
		for (UnseenButton ball : takeBalls) attachAndRegisterTouch(ball);
		attachAndRegisterTouch(ballRed);
		attachAndRegisterTouch(ballGreen);
		attachAndRegisterTouch(ballBlue);
		super.initRoom();
	}
	
	@Override
	public void onEnterFrame() {
		// Tilting the device sends the placed ball up to the barrier
		if (Constants.ACC_Y < -7) { 
			// Checked every frame while the tilt lasts, so the isMove guard is what stops a second
			// climb from starting on the same ball.
			if (currentBall != null && !isMove) currentBall.registerEntityModifier(new MoveYModifier(1.5f, currentBall.getY(), topBarrier, new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> modifier, IEntity entity) {
					isMove = true;
				}
				@Override
				public void onModifierFinished(IModifier<IEntity> modifier, IEntity entity) {
					// The ball is read before currentBall is cleared, because clearing it frees
					// the slot for the next ball.
					clickedData += currentBall.getObjData();
					if (clickedData.contains(code)) {
						openDoors();
						playSuccessSound();
					}
					isMove = false;
					currentBall = null;
					entity.setVisible(false);
				}
			}));
		}
		super.onEnterFrame();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea area, float localX, float localY) {
		// Touches are ignored while a ball is climbing, so the slot and the pickups cannot change
		// mid-move.
		if (event.isActionDown() && !isMove && !isLevelComplete && !Constants.IS_AD_DISPLAYED) {
			for (UnseenButton ball : takeBalls) if (ball.equals(area)) {
				// A colour is handed out again only if it is neither in the inventory nor on the
				// slot, so each ball exists once at a time.
				if (ball.getData().equals("R") && !isInventoryItem(ballRed) && !ballRed.equals(currentBall)) {
					addItem(ballRed);
					return true;
				} else if (ball.getData().equals("G") && !isInventoryItem(ballGreen) && !ballGreen.equals(currentBall)) {
					addItem(ballGreen);
					return true;
				} else if (ball.getData().equals("B") && !isInventoryItem(ballBlue) && !ballBlue.equals(currentBall)) {
					addItem(ballBlue);
					return true;
				}
			}
			// The slot takes a ball only when empty; the placed sprite is moved to the slot's
			// top-left corner.
			if (ballPlace.equals(area) && getSelectedItem() != null && currentBall == null) {
				currentBall = getSelectedItem();
				hideSelectedItem();
				currentBall.setVisible(true);
				currentBall.setPosition(ballPlace.getX(), ballPlace.getY());
				
				playClickSound();
				return true;
			}
		}
		return super.onAreaTouched(event, area, localX, localY);
	}

}
