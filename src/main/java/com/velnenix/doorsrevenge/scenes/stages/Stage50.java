/*
 * Runs a sorting puzzle with eight stones, four marked "E" and four marked "S". The stones wait
 * off the right edge, and one at a time slides in to be dragged into one of eight holes: the
 * bottom row is "E" and the top row is "S". Each hole stores the stone dropped on it in its user
 * data, so no hole takes two. After the eighth stone is placed the board is checked. A full match
 * opens the doors; otherwise every stone returns and the sequence starts again from the first
 * stone.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage50 extends TopRoom {

	private ArrayList<StageObject> balls;
	private StageObject currentBall;
	/**
	 * Index of the next stone to bring in; it equals the number of stones already handed out.
	 */
	private int currentIndex;
	/**
	 * Offset from the stone's corner to the finger, kept during a drag so the stone does not jump
	 * under the touch point.
	 */
	private float shiftX, shiftY;
	private boolean isDragActive;
	
	public Stage50(GameScene scene) {
		super(scene);
	}

	@Override
	protected void initRoom() {
		initSides();
		currentIndex = 0;
		isDragActive = false;
		// Assigns the inherited buttons list; the letter on each hole is matched against the
		// stones' data.
		buttons = new ArrayList<UnseenButton>(){{
			add(new UnseenButton(16, 461, 96, 96, getDepth(), "E"));
			add(new UnseenButton(133, 461, 96, 96, getDepth(), "E"));
			add(new UnseenButton(250, 461, 96, 96, getDepth(), "E"));
			add(new UnseenButton(366, 461, 96, 96, getDepth(), "E"));
			add(new UnseenButton(16, 34, 96, 96, getDepth(), "S"));
			add(new UnseenButton(133, 34, 96, 96, getDepth(), "S"));
			add(new UnseenButton(250, 34, 96, 96, getDepth(), "S"));
			add(new UnseenButton(366, 34, 96, 96, getDepth(), "S"));
		}};
		final TiledTextureRegion ballTexture = getTiledSkin("stage50/stones.png", 512, 256, 4, 2);
		balls = new ArrayList<StageObject>(){{
			// All stones share one start point; tile indices 0–7 choose each stone's image, and
			// their data alternates unevenly (E,S,S,S,E,E,E,S).
			add(new StageObject(500, 230, 96, 96, ballTexture, 0, getDepth()).setObjData("E"));
			add(new StageObject(500, 230, 96, 96, ballTexture.deepCopy(), 1, getDepth()).setObjData("S"));
			add(new StageObject(500, 230, 96, 96, ballTexture.deepCopy(), 2, getDepth()).setObjData("S"));
			add(new StageObject(500, 230, 96, 96, ballTexture.deepCopy(), 3, getDepth()).setObjData("S"));
			add(new StageObject(500, 230, 96, 96, ballTexture.deepCopy(), 4, getDepth()).setObjData("E"));
			add(new StageObject(500, 230, 96, 96, ballTexture.deepCopy(), 5, getDepth()).setObjData("E"));
			add(new StageObject(500, 230, 96, 96, ballTexture.deepCopy(), 6, getDepth()).setObjData("E"));
			add(new StageObject(500, 230, 96, 96, ballTexture.deepCopy(), 7, getDepth()).setObjData("S"));
		}};
		// A null user data marks a hole as free.
		for (UnseenButton button : buttons) button.setUserData(null);
		for (StageObject ball : balls) attachAndRegisterTouch(ball);
		initBall();
		super.initRoom();
	}
	
	private void initBall() {
		// While stones remain, the next one slides to x 375 in 0.25 s and becomes the only
		// draggable one.
		if (currentIndex < balls.size()) {
			currentBall = balls.get(currentIndex);
			currentBall.registerEntityModifier(new MoveXModifier(0.25f, currentBall.getX(), StagePosition.applyH(375)));
			currentIndex++;
		} else {
			// All balls placed: count those lying in a hole of their own kind
			int count = 0;
			for (UnseenButton button : buttons) for (StageObject ball : balls)
				if (button.collidesWith(ball) && button.getData().equals(ball.getObjData())) count++;
			// Needs more than seven matching hole–stone overlaps, so with eight stones every one
			// must sit in a hole of its own letter.
			if (count > 7) {
				openDoors();
				playSuccessSound();
			} else {
				for (StageObject ball : balls) ball.registerEntityModifier(new MoveModifier(0.2f, ball.getX(), StagePosition.applyH(500), ball.getY(), StagePosition.applyV(230)));
				currentBall = null;
				currentIndex = 0;
				// The delay on the first hole only serves as a 0.2 s timer, so the first stone is
				// brought in after the others have slid back.
				buttons.get(0).registerEntityModifier(new DelayModifier(0.2f, new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> modifier, IEntity entity) {}
					@Override
					public void onModifierFinished(IModifier<IEntity> modifier, IEntity entity) {
						initBall();
					}
				}));
			}
			// All holes are freed on both outcomes, so a retry starts with an empty board.
			for (UnseenButton button : buttons) button.setUserData(null);
		}
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea area, float localX, float localY) {
		if (event.isActionDown() && !Constants.IS_AD_DISPLAYED) {
			// Only the stone currently offered can be picked up; placed stones ignore touches.
			if (currentBall != null && currentBall.equals(area)) {
				isDragActive = true;
				shiftX = event.getX() - currentBall.getX();
				shiftY = event.getY() - currentBall.getY();
				playClickSound();
				return true;
			}
		}
		return super.onAreaTouched(event, area, localX, localY);
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene scene, TouchEvent event) {
		if (!isLoaded()) return false;
		if (event.isActionMove() && isDragActive && currentBall != null) {
			currentBall.setPosition(event.getX() - shiftX, event.getY() - shiftY);
		}
		if (event.isActionUp()) {
			// Holes are tested in list order, so a stone overlapping two free holes snaps to the
			// earlier one in the list.
			if (currentBall != null) for (UnseenButton button : buttons)
				if (button.collidesWith(currentBall) && button.getUserData() == null) {
					currentBall.setPosition(button.getX(), button.getY());
					button.setUserData(currentBall);
					isDragActive = false;
					initBall();
					return true;
				}
			// A stone dropped outside any free hole stays where it was released and remains
			// current, so it can be grabbed again.
			isDragActive = false;
		}
		return super.onSceneTouchEvent(scene, event);
	}

}
