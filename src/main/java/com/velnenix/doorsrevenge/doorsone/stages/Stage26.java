/*
 * Runs a three-step puzzle in which twelve draggable balls are dropped onto twelve invisible slots
 * around the edges of the screen. The balls come in six pairs that share a value. A touch down on
 * a ball selects it, move events drag it, and on release it snaps onto a slot and the puzzle
 * conditions are tested. Until the first condition holds, a line joins each pair's centres on
 * every frame; after that the lines are hidden and each release tests the second and third layouts
 * instead. Each solved condition shows one of three lights, and the doors open once all three are
 * lit.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageCircle;
import com.velnenix.doorsrevenge.objects.StageLine;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.utils.ShowLog;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage26 extends TopRoom2 {

	/**
	 * Three indicators, hidden at start; index k is lit by the k-th condition check.
	 */
	private ArrayList<StageSprite> lights;
	/**
	 * Line k joins balls 2k and 2k+1, the pair that shares a value.
	 */
	private ArrayList<BindLine> lines;
	/**
	 * All balls start at the same spot (0, 73); consecutive balls share a value from 1 to 6.
	 */
	private ArrayList<StageCircle> balls;
	/**
	 * Slots run clockwise from the top-left: 0–2 are the top row left to right, 3–5 the right
	 * column downward, 6–8 the bottom row right to left, and 9–11 the left column upward. The
	 * checks index into this order.
	 */
	private ArrayList<UnseenButton> places;

	private int currentPointerId = -1;
	/**
	 * Index into balls of the ball being dragged, or -1 when none; it is set on touch down and
	 * cleared on release.
	 */
	private int currentBallId = -1;

	/**
	 * Once true, the release handler runs the second and third checks instead of the first, and
	 * per-frame line updates stop.
	 */
	private boolean isFirstTaskSolved = false;

	public Stage26(GameScene2 mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();

		final TextureRegion ballTexture = getSkin("reborn/level26/sphere.png", 128, 128);
		final TextureRegion lightTexture = getSkin("reborn/level26/light.png", 64, 64);

		lights = new ArrayList<StageSprite>() {
			{
				add((StageSprite) new StageSprite(113, 276, 48, 48, lightTexture, getDepth()).setStartVisible(false));
				add((StageSprite) new StageSprite(219, 276, 48, 48, lightTexture.deepCopy(), getDepth()).setStartVisible(false));
				add((StageSprite) new StageSprite(324, 276, 48, 48, lightTexture.deepCopy(), getDepth()).setStartVisible(false));
			}
		};

		lines = new ArrayList<BindLine>() {
			{
				add(new BindLine(0, 0, 0, 0, 5, getDepth()));
				add(new BindLine(0, 0, 0, 0, 5, getDepth()));
				add(new BindLine(0, 0, 0, 0, 5, getDepth()));
				add(new BindLine(0, 0, 0, 0, 5, getDepth()));
				add(new BindLine(0, 0, 0, 0, 5, getDepth()));
				add(new BindLine(0, 0, 0, 0, 5, getDepth()));
			}
		};

		balls = new ArrayList<StageCircle>() {
			{
				add((StageCircle) new StageCircle(0, 73, 70, 70, ballTexture, getDepth()).setValue(1));
				add((StageCircle) new StageCircle(0, 73, 70, 70, ballTexture.deepCopy(), getDepth()).setValue(1));
				add((StageCircle) new StageCircle(0, 73, 70, 70, ballTexture.deepCopy(), getDepth()).setValue(2));
				add((StageCircle) new StageCircle(0, 73, 70, 70, ballTexture.deepCopy(), getDepth()).setValue(2));
				add((StageCircle) new StageCircle(0, 73, 70, 70, ballTexture.deepCopy(), getDepth()).setValue(3));
				add((StageCircle) new StageCircle(0, 73, 70, 70, ballTexture.deepCopy(), getDepth()).setValue(3));
				add((StageCircle) new StageCircle(0, 73, 70, 70, ballTexture.deepCopy(), getDepth()).setValue(4));
				add((StageCircle) new StageCircle(0, 73, 70, 70, ballTexture.deepCopy(), getDepth()).setValue(4));
				add((StageCircle) new StageCircle(0, 73, 70, 70, ballTexture.deepCopy(), getDepth()).setValue(5));
				add((StageCircle) new StageCircle(0, 73, 70, 70, ballTexture.deepCopy(), getDepth()).setValue(5));
				add((StageCircle) new StageCircle(0, 73, 70, 70, ballTexture.deepCopy(), getDepth()).setValue(6));
				add((StageCircle) new StageCircle(0, 73, 70, 70, ballTexture.deepCopy(), getDepth()).setValue(6));
			}
		};

		places = new ArrayList<UnseenButton>() {
			{
				add(new UnseenButton(96, 69, 70, 70, getDepth()));
				add(new UnseenButton(205, 69, 70, 70, getDepth()));
				add(new UnseenButton(319, 69, 70, 70, getDepth()));

				add(new UnseenButton(408, 159, 70, 70, getDepth()));
				add(new UnseenButton(408, 269, 70, 70, getDepth()));
				add(new UnseenButton(408, 383, 70, 70, getDepth()));

				add(new UnseenButton(319, 477, 70, 70, getDepth()));
				add(new UnseenButton(205, 477, 70, 70, getDepth()));
				add(new UnseenButton(96, 477, 70, 70, getDepth()));

				add(new UnseenButton(2, 383, 70, 70, getDepth()));
				add(new UnseenButton(2, 269, 70, 70, getDepth()));
				add(new UnseenButton(2, 159, 70, 70, getDepth()));
			}
		};

		for (StageSprite light : lights) {
			attachChild(light);
		}
		for (BindLine bindLine : lines) {
			attachChild(bindLine);
		}
		for (StageCircle ball : balls) {
			attachAndRegisterTouch(ball);
		}
		for (UnseenButton unseenButton : places) {
			attachChild(unseenButton);
		}

		// Must run before onEnterFrame calls updatePosition, which reads both bound sprites.
		lines.get(0).setBindSprites(balls.get(0), balls.get(1));
		lines.get(1).setBindSprites(balls.get(2), balls.get(3));
		lines.get(2).setBindSprites(balls.get(4), balls.get(5));
		lines.get(3).setBindSprites(balls.get(6), balls.get(7));
		lines.get(4).setBindSprites(balls.get(8), balls.get(9));
		lines.get(5).setBindSprites(balls.get(10), balls.get(11));

		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (!isLoaded() || isScreenLocked()) {
			return false;
		}
		// Only the first pointer (id 0 or less) is handled; touches from other fingers return
		// false.
		if (pSceneTouchEvent.getPointerID() <= 0) {
			// Storing the ball's index lets later scene-wide move and up events drive it even
			// after the finger leaves the ball's area.
			if (pSceneTouchEvent.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {
				for (StageSprite ball : balls) {
					if (ball.equals(pTouchArea)) {
						ShowLog.show("DATA " + pSceneTouchEvent.getPointerID());
						currentPointerId = pSceneTouchEvent.getPointerID();
						ball.setShift(pSceneTouchEvent);
						ball.setSelected(true);
						currentBallId = balls.indexOf(ball);
						playClickSound();
						return true;
					}
				}
			}
			// Touches on anything other than a ball, or made while the skip dialog is shown, go to
			// the base class.
			return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
		}
		return false;
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if (isLoaded() && pSceneTouchEvent.getPointerID() <= 0) {
			if (!mainScene.getInventory().isSkipLevelDialogShown()) {

				if (pSceneTouchEvent.isActionMove()) {
					if (currentBallId > -1) {
						balls.get(currentBallId).drag(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
					}
				}
				if (pSceneTouchEvent.isActionUp()) {
					currentPointerId = -1;
					if (currentBallId > -1) {
						// Every slot the ball overlaps resets its position, so if several overlap,
						// the last one in the list wins. Ball and slot are both 70×70, so the ball
						// covers the slot exactly; for example, a ball dropped over slot 4 moves
						// to (408, 269).
						for (UnseenButton place : places) {
							if (place.collidesWith(balls.get(currentBallId))) {
								balls.get(currentBallId).setPosition(place.getX(), place.getY());
							}
						}
						balls.get(currentBallId).setSelected(false);
					}
					// The checks run on every release, even when no ball was being dragged.
					if (!isFirstTaskSolved) {
						checkFirstCondition();
					} else {
						checkSecondCondition();
						checkThirdCondition();
					}

					currentBallId = -1;
				}
				return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
			}
		}
		return false;
	}

	@Override
	public void onEnterFrame() {
		// Both the line update and the base frame handler run only while the room is loaded and
		// the first task is unsolved.
		if (isLoaded() && !isFirstTaskSolved) {
			for (BindLine bindLine : lines) {
				bindLine.updatePosition();
			}
			super.onEnterFrame();
		}
	}

	private void checkFirstCondition() {
		// map[i] is the slot directly across from slot i: the same column on the opposite row, or
		// the same height on the opposite side. For example, i = 1 pairs slot 1 (205, 69) with
		// slot 7 (205, 477); the pair passes only if each slot holds exactly one ball and both
		// balls have the same value.
		int[] map = {8, 7, 6, 11, 10, 9};
		boolean result = true;
		for (int i = 0; i < map.length; i++) {
			UnseenButton firstPlace = places.get(i);
			UnseenButton secondPlace = places.get(map[i]);

			ArrayList<StageSprite> firstList = getBallsOnPlace(firstPlace);
			ArrayList<StageSprite> secondList = getBallsOnPlace(secondPlace);
			// An empty or stacked slot fails at once. A value mismatch only clears result and the
			// loop continues, which gives the same outcome.
			if (firstList.size() == 0 || secondList.size() == 0 || firstList.size() > 1 || secondList.size() > 1) {
				result = false;
				break;
			}
			StageSprite firstBall = firstList.get(0);
			StageSprite secondBall = secondList.get(0);
			if (firstBall.getValue() != secondBall.getValue()) {
				result = false;
			}
		}
		// Setting the flag means this check never runs again, and it stops the hidden lines from
		// being repositioned.
		if (result) {
			lights.get(0).setVisible(true);
			isFirstTaskSolved = true;
			for (BindLine bindLine : lines) {
				bindLine.setVisible(false);
			}
		}
	}

	private void checkSecondCondition() {
		// These slots must be empty, so balls may sit only on the corner slots 0, 2, 6 and 8;
		// twelve balls therefore have to be stacked on them.
		int[] map = {1, 3, 4, 5, 7, 9, 10, 11};
		boolean result = true;
		for (int aMap : map) {
			if (getBallsOnPlace(places.get(aMap)).size() > 0) {
				result = false;
				break;
			}
		}
		if (result) {
			// every ball has to stand on some place
			for (StageSprite ball : balls) {
				boolean temp = false;
				for (UnseenButton place : places) {
					if (ball.collidesWith(place)) {
						temp = true;
					}
				}
				if (!temp) {
					result = false;
					break;
				}
			}
		}
		if (result) {
			// Lights are switched off only on winning or on forceOpenDoors, so the second and
			// third conditions can be met on separate releases, in either order.
			lights.get(1).setVisible(true);

			checkWinCondition();
		}
	}

	private void checkThirdCondition() {
		// Only slots 0, 1, 4, 5, 6, 7, 10 and 11 may hold balls, and again every ball must be on
		// one of them.
		int[] map = {2, 3, 8, 9};
		boolean result = true;
		for (int aMap : map) {
			if (getBallsOnPlace(places.get(aMap)).size() > 0) {
				result = false;
				break;
			}
		}
		if (result) {
			// every ball has to stand on some place
			for (StageSprite ball : balls) {
				boolean temp = false;
				for (UnseenButton place : places) {
					if (ball.collidesWith(place)) {
						temp = true;
					}
				}
				if (!temp) {
					result = false;
					break;
				}
			}
		}
		if (result) {
			lights.get(2).setVisible(true);

			checkWinCondition();
		}
	}

	/**
	 * Returns every ball overlapping the slot, in balls order, so stacked balls give a list longer
	 * than one.
	 */
	private ArrayList<StageSprite> getBallsOnPlace(UnseenButton place) {
		ArrayList<StageSprite> result = new ArrayList<>();
		for (StageSprite ball : balls) {
			if (place.collidesWith(ball)) {
				result.add(ball);
			}
		}
		return result;
	}

	private void checkWinCondition() {
		// This guard keeps openDoors from being called again once the level is complete.
		if (!isLevelComplete()) {
			boolean result = true;
			// All three lights must be visible, and only the three condition checks make them
			// visible.
			for (StageSprite light : lights) {
				if (!light.isVisible()) {
					result = false;
				}
			}
			if (result) {
				for (StageSprite light : lights) {
					light.hide();
				}
				openDoors();
			}
		}
	}

	@Override
	public void forceOpenDoors() {
		// Hides the lights before the base class opens the doors.
		for (StageSprite light : lights) {
			light.setVisible(false);
		}
		super.forceOpenDoors();
	}

	/**
	 * A line drawn between the centres of two balls. It is built with zero-length coordinates and
	 * gets its real ends only from updatePosition.
	 */
	private class BindLine extends StageLine {

		private StageSprite bindSprite1;
		private StageSprite bindSprite2;

		public BindLine(float x1, float y1, float x2, float y2, float lineWidth, int depth) {
			super(x1, y1, x2, y2, lineWidth, depth);
			this.setColor(0.2f, 1, 0);
		}

		public void setBindSprites(StageSprite bindSprite1, StageSprite bindSprite2) {
			this.bindSprite1 = bindSprite1;
			this.bindSprite2 = bindSprite2;
		}

		public void updatePosition() {
			// setBindSprites must have been called first, since both sprites are read with no null
			// check.
			this.setPosition(bindSprite1.getCenterX(), bindSprite1.getCenterY(), bindSprite2.getCenterX(), bindSprite2.getCenterY());
		}
	}
}
