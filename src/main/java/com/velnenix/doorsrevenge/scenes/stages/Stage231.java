/*
 * Runs a drum-rhythm race. A pointer drifts every frame, and playing the shown sequence on four
 * drums with the hammer pushes it right. Each drum hit adds a digit from 0 to 3 to input. A hit
 * that keeps input a prefix of the live code nudges the pointer forward, while a slip knocks it
 * back and clears input. After a finished code or a slip, the pointer's position against five
 * checkpoints picks which of four sequence images and codes is live, and reaching the last
 * checkpoint passes the level.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import javax.microedition.khronos.opengles.GL10;

import android.os.SystemClock;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage231 extends TopRoom {

	/**
	 * Drum indices per step for each sequence, at the same index as sequences; digit 0 is the
	 * first entry of drums and 3 the last.
	 */
	private String[] CODES = new String[] {
		"00123322",
		"22133102",
		"33322011",
		"12131003"
	};
	
	private StageSprite hammer;
	private StageSprite[] drums;
	private StageSprite[] sequences;
	private StageSprite progressPointer;
	/**
	 * Five x positions, unscaled 74, 145.5, 217, 288.5 and 360. The first and last bound the
	 * pointer, and the span between checkpoint i and i+1 selects sequence i.
	 */
	private float[] progressCheckPoints;
	private int currentSequenceIdx;
	private boolean levelComplete;
	private String input = "";
	/**
	 * Clock reading of the previous frame, used to turn frame time into seconds of drift.
	 */
	private long lastFrameTime;
	private float pointerContinuousChange;
	/**
	 * Pointer steps in scaled units: drift per second, gain per correct drum hit, and loss per
	 * wrong one.
	 */
	private float pointerCorrectInputChange;
	private float pointerIncorrectInputChange;
	
	public Stage231(GameScene scene) {
		super(scene);
		mainScene.setVisible(true);
		mainScene.setIgnoreUpdate(false);
	}
	
	@Override
	protected void initRoom() {
		stageName = "231";
		final String stageName = "stage" + this.stageName;
		initSides(150, 149, 256, 512, true);
		
		hammer = new StageSprite(199, 525, getSkin(stageName + "/hammer.png"), getDepth());
		attachAndRegisterTouch(hammer);
		
		drums = new StageSprite[] {
				new StageSprite(264, 390, getSkin(stageName + "/R.png"), getDepth()),
				new StageSprite(346, 411, getSkin(stageName + "/G.png"), getDepth()),
				new StageSprite(93, 363, getSkin(stageName + "/B.png"), getDepth()),
				new StageSprite(0, 421, getSkin(stageName + "/Y.png"), getDepth())
		};
		for (StageSprite s : drums) {
			s.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			// Drums start invisible and only flash when hit, but they stay registered for touch.
			s.setAlpha(0);
			attachAndRegisterTouch(s);
		}
		
		sequences = new StageSprite[4];
		for (int i = 0; i < sequences.length; i++) {
			sequences[i] = new StageSprite(126, 108, getSkin(stageName + "/" + (i + 1) + ".png"), getDepth());
			sequences[i].setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			sequences[i].setAlpha(0);
			attachChild(sequences[i]);
		}
		sequences[0].setAlpha(1);
		
		progressPointer = new StageSprite(74, -29, getSkin(stageName + "/arrow.png"), getDepth());
		attachChild(progressPointer);
		
		progressCheckPoints = new float[5];
		for (int i = 0; i < progressCheckPoints.length; i++) {
			progressCheckPoints[i] = StagePosition.applyH(74 + i * 71.5f);
		}
		pointerContinuousChange = StagePosition.applyH(-7.5f);
		pointerCorrectInputChange = StagePosition.applyH(10);
		pointerIncorrectInputChange = StagePosition.applyH(-15);
		
		// Seeded here so that the first frame's drift is measured from room setup.
		lastFrameTime = SystemClock.elapsedRealtime();
		
		super.initRoom();
	}
	
	@Override
	public void onEnterFrame() {
		super.onEnterFrame();
		
		long currentTime = SystemClock.elapsedRealtime();
		// Converts milliseconds to seconds: a 50 ms frame moves the pointer by 0.05 times the
		// drift, 0.375 unscaled units left.
		float timeDelta = (currentTime - lastFrameTime) / 1000.0f;
		lastFrameTime = currentTime;
		
		if (!levelComplete) {
			movePointer(timeDelta * pointerContinuousChange);
		}
	}
	
	/**
	 * Clamps the pointer between the first and last checkpoints. Any move past the upper bound
	 * lands exactly on it, which passes the level.
	 */
	private void movePointer(float xChange) {
		float newX = Math.max(progressCheckPoints[0],
				Math.min(progressPointer.getX() + xChange,
						progressCheckPoints[progressCheckPoints.length - 1]));
		progressPointer.setPosition(newX, progressPointer.getY());
		if (newX == progressCheckPoints[progressCheckPoints.length - 1]) {
			passLevel();
		}
	}
	
	private void switchSequenceIfNeeded() {
		// the new sequence is the last checkpoint the pointer has passed; if none, the current one stays
		int newSequenceIdx = currentSequenceIdx;
		for (int i = 0; i < progressCheckPoints.length
				&& progressPointer.getX() > progressCheckPoints[i]; i++) {
			newSequenceIdx = i;
		}
		// With the pointer at unscaled 150, it has passed 74 and 145.5 but not 217, so sequence 1
		// becomes live. A loss can also move back to a lower sequence. The bound check keeps the
		// index within the four sequences.
		if (newSequenceIdx != currentSequenceIdx
				&& newSequenceIdx < sequences.length) {
			SoundsEnum.SUCCESS.play();
			sequences[currentSequenceIdx].registerEntityModifier(new AlphaModifier(0.25f, 1, 0));
			currentSequenceIdx = newSequenceIdx;
			sequences[currentSequenceIdx].registerEntityModifier(new AlphaModifier(0.25f, 0, 1));
		}
	}

	@Override
	public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea touchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		try {
			if (super.onAreaTouched(event, touchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
				return true;
			}
			
			if (event.isActionDown() && !levelComplete) {
				// The first tap puts the hammer into the inventory.
				if (hammer.equals(touchArea)
						&& !isInventoryItem(hammer) && hammer.isVisible()) {
					SoundsEnum.CLICK.play();
					addItem(hammer);
					return true;
				} else if(mainScene.getInventory().getSelectedItem().equals(hammer)) {
					for (int i = 0; i < drums.length; i++) {
						if (drums[i].equals(touchArea)) {
							SoundsEnum.CLICK.play();
							input += i;
							animateDrum(i);
							String currCode = CODES[currentSequenceIdx];
							// With live code "00123322", hits 0, 0, 1 give three gains; then
							// hitting 3 makes "0013", which costs one loss and clears input.
							if (currCode.startsWith(input)) {
								movePointer(pointerCorrectInputChange);
								if (currCode.equals(input)) {
									switchSequenceIfNeeded();
									input = "";
								}
							} else {
								movePointer(pointerIncorrectInputChange);
								// A slip also rechecks the sequence, since the loss may have
								// dropped the pointer behind a checkpoint.
								switchSequenceIfNeeded();
								input = "";
							}
							return true;
						}
					}
				}
			}
		} catch (Exception e) {}
		return false;
	}
	
	private void animateDrum(int index) {
		// Flashes the drum in over 0.15 s and out over 0.25 s.
		SequenceEntityModifier modifier = new SequenceEntityModifier(new AlphaModifier(0.15f, 0, 1), new AlphaModifier(0.25f, 1, 0));
		drums[index].registerEntityModifier(modifier);
	}

	@Override
	public void passLevel() {
		super.passLevel();
		// Halts the drift in onEnterFrame and blocks further touches.
		levelComplete = true;
		mainScene.getInventory().removeSelectedItem();
		SoundsEnum.SUCCESS.play();
	}
	
}
