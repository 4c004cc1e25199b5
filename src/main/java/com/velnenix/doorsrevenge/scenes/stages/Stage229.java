/*
 * Runs an eight-round button puzzle. Eight invisible buttons append their one-based position to an
 * input string, and each round compares that string with the code for the image currently shown. A
 * solved round fades its image out and the next one in. A wrong press in rounds two to eight drops
 * back to the first image. Solving all eight passes the level and fades the board away.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import javax.microedition.khronos.opengles.GL10;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage229 extends TopRoom {

	/**
	 * One code per image, at the same index; each digit names a button by its one-based position
	 * in buttons, so "5" is the fifth entry.
	 */
	private final String[] CODES = new String[] {
		"5432781",
		"7812365",
		"18723654",
		"43218765",
		"45632718",
		"876543218",
		"18254",
		"34567812"
	};
	private String input;
	private UnseenButton[] buttons;
	private StageSprite[] images;
	private StageSprite imageBoard;
	/**
	 * Index of both the image in play and its code; starts at the default 0 and runs up to 8,
	 * where passLevel fires.
	 */
	private int currentImageIdx;
	/**
	 * Set by passLevel; after that, touches on the buttons are ignored.
	 */
	private boolean levelComplete;
	
	public Stage229(GameScene scene) {
		super(scene);
		mainScene.setVisible(true);
		mainScene.setIgnoreUpdate(false);
	}

	@Override
	protected void initRoom() {
		stageName = "229";
		final String stageName = "stage" + this.stageName;
		initSides(153, 128, 256, 512, true);
		
		input = "";
		
		buttons = new UnseenButton[] {
				new UnseenButton(5, 351, 95, 79, getDepth()),
				new UnseenButton(4, 248, 95, 79, getDepth()),
				new UnseenButton(9, 139, 95, 79, getDepth()),
				new UnseenButton(27, 34, 95, 79, getDepth()),
				new UnseenButton(369, 43, 95, 79, getDepth()),
				new UnseenButton(388, 140, 95, 79, getDepth()),
				new UnseenButton(386, 247, 95, 79, getDepth()),
				new UnseenButton(367, 351, 95, 79, getDepth())
		};
		for (UnseenButton b : buttons) {
			attachAndRegisterTouch(b);
		}
		
		imageBoard = new StageSprite(0, 92, getSkin(stageName + "/plate.png"), getDepth());
		attachChild(imageBoard);
		
		images = new StageSprite[8];
		for (int i = 0; i < images.length; i++) {
			// All eight images share one position and start transparent, so alpha alone decides
			// which one is seen.
			images[i] = new StageSprite(141, 184, getSkin(stageName + "/" + (i + 1) + ".png"), getDepth());
			images[i].setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			images[i].setAlpha(0);
			attachChild(images[i]);
		}
		
		// currentImageIdx is still 0 here, so the first image starts shown.
		images[currentImageIdx].setAlpha(1);
		
		super.initRoom();
	}
	
	@Override
	protected void runRoom() {
		super.runRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea touchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		try {
			if (super.onAreaTouched(event, touchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
				return true;
			}
			
			if (event.isActionDown() && !levelComplete) {
				for (int i = 0; i < buttons.length; i++) {
					if (buttons[i].equals(touchArea)) {
						SoundsEnum.CLICK.play();
						// Index 0 appends "1" and index 7 appends "8", so input only ever holds
						// the digits 1 to 8.
						input += (i + 1);
						final String currCode = CODES[currentImageIdx];
						// The first code is matched as a suffix, so stray presses before it cost
						// nothing: input "995432781" ends with "5432781" and advances.
						if (currentImageIdx == 0) {
							if (input.endsWith(currCode)) {
								showNextImage();
							}
						} else if (currCode.startsWith(input)) {
							if (currCode.equals(input)) {
								showNextImage();
							}
						} else {
							resetLevel();
						}
						// A press on any of the buttons is consumed, even when it changes nothing.
						return true;
					}
				}
			}
		} catch (Exception e) {}
		// Touches on other areas, touches after completion, and any exception swallowed above all
		// report false.
		return false;
	}
	
	/**
	 * Fades the solved image out over a quarter second, fades the next one in, and clears input so
	 * the next code starts fresh.
	 */
	private void showNextImage() {
		SoundsEnum.SUCCESS.play();
		images[currentImageIdx].registerEntityModifier(new AlphaModifier(0.25f, 1, 0));
		currentImageIdx++;
		// After the eighth code the index equals images.length, so no next image is faded in and
		// the level passes instead.
		if (currentImageIdx >= images.length) {
			passLevel();
		} else {
			images[currentImageIdx].registerEntityModifier(new AlphaModifier(0.25f, 0, 1));
		}
		input = "";
	}
	
	/**
	 * Reached only from rounds after the first. Fades the current image out quickly and the first
	 * one back in more slowly, returning to round one with empty input.
	 */
	private void resetLevel() {
		SoundsEnum.WRONG.play();
		images[currentImageIdx].registerEntityModifier(new AlphaModifier(0.15f, 1, 0));
		currentImageIdx = 0;
		images[currentImageIdx].registerEntityModifier(new AlphaModifier(0.75f, 0, 1));
		input = "";
	}

	@Override
	public void passLevel() {
		super.passLevel();
		levelComplete = true;
		// Each image fades from its present alpha, so one still mid-fade does not jump back to
		// full before vanishing.
		for (int i = 0; i < images.length; i++) {
			images[i].registerEntityModifier(new AlphaModifier(1.0f, images[i].getAlpha(), 0));
		}
		imageBoard.registerEntityModifier(new AlphaModifier(1.0f, 1, 0));
	}
	
}
