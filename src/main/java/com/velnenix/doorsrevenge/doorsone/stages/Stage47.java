/*
 * Runs a tilt puzzle in which a ball rolls sideways along shelves and reappears at the opposite
 * edge on a new row each time it leaves the screen. Each frame, onEnterFrame moves and spins the
 * ball according to the device tilt, snaps its Y to the row its value indexes in ballPostions, and
 * calls updatePosition, which counts edge crossings in shelfPassed. After enough crossings the
 * ball is sent to the last row. Stopping it near the middle there slides the shelves away and
 * opens the doors.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageCircle;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.util.MathUtils;

public class Stage47 extends TopRoom2 {

	private ArrayList<StageSprite> shelfs;
	/**
	 * Ball Y for each row value: 0 is the starting row, 1 to 6 are the rows picked at random
	 * during play, and 7, the last, is the row the win check needs.
	 */
	private ArrayList<Float> ballPostions;

	private StageCircle ball;

	/**
	 * Counts edge crossings; once it exceeds shelfNeedToBePassed, the ball goes to the last row
	 * and the win check starts running.
	 */
	private int shelfPassed = 0;
	private int shelfNeedToBePassed = 8;

	public Stage47(GameScene2 mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();

		ballPostions = new ArrayList<Float>() {
			{
				add(StagePosition.applyV(506f));
				add(StagePosition.applyV(-23f));
				add(StagePosition.applyV(50f));
				add(StagePosition.applyV(121f));
				add(StagePosition.applyV(191f));
				add(StagePosition.applyV(264f));
				add(StagePosition.applyV(332f));
				add(StagePosition.applyV(415f));
			}
		};

		shelfs = new ArrayList<StageSprite>();
		shelfs.add(new StageSprite(0f, 386f, 480f, 17f, getSkin("reborn/level47/shelf_2.jpg", 512, 32), getDepth()));
		ball = new StageCircle(210f, 506f, 60f, 60f, getSkin("reborn/level47/sphere_rotating.png", 64, 64), getDepth());
		ball.setValue(0);
		shelfs.add(new StageSprite(0f, 23f, 480f, 25f, getSkin("reborn/level47/shelf_7.jpg", 512, 32), getDepth()));
		shelfs.add(new StageSprite(0f, 100f, 480f, 20f, getSkin("reborn/level47/shelf_6.jpg", 512, 32), getDepth()));
		shelfs.add(new StageSprite(0f, 171f, 480f, 15f, getSkin("reborn/level47/shelf_5.jpg", 512, 32), getDepth()));
		shelfs.add(new StageSprite(0f, 244f, 480f, 11f, getSkin("reborn/level47/shelf_4.jpg", 512, 32), getDepth()));
		shelfs.add(new StageSprite(0f, 316f, 480f, 12f, getSkin("reborn/level47/shelf_3.jpg", 512, 32), getDepth()));

		// Shelf 0 is attached before the ball and the rest after it, so the ball is drawn above
		// the first shelf but below the others.
		attachChild(shelfs.get(0));
		attachChild(ball);
		for (int i = 1; i < shelfs.size(); i++) {
			attachChild(shelfs.get(i));
		}

		super.initRoom();
	}

	@Override
	public void onEnterFrame() {
		if (!isLoaded())
			return;

		// Once the level is complete nothing moves, and super.onEnterFrame is no longer called.
		if (!isLevelComplete()) {

			if (Constants.isTiltLeft()) {
				ball.setPosition(ball.getX() - StagePosition.applyH(3f), ball.getY());
				ball.setRotationStep(-10);
				ball.rotate();
			}

			if (Constants.isTiltRight()) {
				ball.setPosition(ball.getX() + StagePosition.applyH(3f), ball.getY());
				ball.setRotationStep(10);
				ball.rotate();
			}

			// Y is forced every frame, so the ball can change rows only through its value.
			ball.setPosition(ball.getX(), ballPostions.get(ball.getValue()));

			updatePosition();

			super.onEnterFrame();
		}
	}

	private void updatePosition() {
		// Going past the right edge by two ball widths wraps the ball to just off the left edge on
		// a new row.
		if (ball.getX() > StagePosition.applyH(480f) + ball.getWidth() * 2) {
			// Trace: crossings 1 to 9 happen with shelfPassed 0 to 8 and each picks a random row
			// from 1 to 6; the 10th, with shelfPassed 9, picks the last row. The win check already
			// runs after the 9th crossing but cannot pass until then.
			if (shelfPassed > shelfNeedToBePassed){
				ball.setValue(ballPostions.size() - 1);
			}else{
				ball.setValue(MathUtils.random(1, ballPostions.size() - 2));
			}
			ball.setPosition(-ball.getWidth(), ball.getY());
			shelfPassed++;
		}
		// Mirror of the right edge: going past the left edge by two widths wraps the ball to just
		// off the right edge.
		if (ball.getX() < 0 - ball.getWidth() * 2) {
			if (shelfPassed > shelfNeedToBePassed){
				ball.setValue(ballPostions.size() - 1);
			}else{
				ball.setValue(MathUtils.random(1, ballPostions.size() - 2));
			}
			ball.setPosition(StagePosition.applyH(480f) + ball.getWidth(), ball.getY());
			shelfPassed++;
		}

		if (shelfPassed > shelfNeedToBePassed) {
			checkWinCOndiotion();
		}
	}

	private void checkWinCOndiotion() {
		// Wins only on the last row with X strictly between applyH(189) and applyH(229), a band
		// around the ball's starting X of 210.
		if (ball.getValue() == ballPostions.size() - 1 && ball.getX() > StagePosition.applyH(189f) && ball.getX() < StagePosition.applyH(229f)) {
			for (StageSprite shelf : shelfs) {
				// Slides every shelf to the right edge over 0.3 s.
				shelf.registerEntityModifier(new MoveXModifier(0.3f, shelf.getX(), StagePosition.applyH(480f)));
			}
			openDoors();
		}
	}

	@Override
	public void forceOpenDoors() {
		for (StageSprite shelf : shelfs) {
			shelf.registerEntityModifier(new MoveXModifier(0.3f, shelf.getX(), StagePosition.applyH(480f)));
		}
		super.forceOpenDoors();
	}
}
