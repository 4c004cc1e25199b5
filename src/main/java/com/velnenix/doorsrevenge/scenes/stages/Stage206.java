/*
 * Runs a two-button sequence room. Pressing the lights button advances its tile and records "C",
 * and pressing the other button swaps the two buttons' places and records "S". Every press appends
 * to one input string that checkCode trims and tests, and the level passes once it contains the
 * fixed pattern.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage206 extends TopRoom {

	private StageSprite swapBtn;
	private StageObject colorBtn;

	/**
	 * Never reset, so presses before the right run do no harm.
	 */
	private String input;
	private String code;

	public Stage206(GameScene gameScene) {
		super(gameScene);

		mainScene.setVisible(true);
		mainScene.setIgnoreUpdate(false);
	}

	@Override
	protected void initRoom() {
		stageName = "206";

		initSides(177, 158, 512, 512, true);

		swapBtn = new StageSprite(45, 283, getSkin("stage" + stageName
				+ "/red.png"), getDepth());
		attachAndRegisterTouch(swapBtn);

		colorBtn = new StageObject(345, 283,
				getTiledSkin("stage" + stageName + "/lights.png", 512, 256, 3,
						2), 0, getDepth());
		attachAndRegisterTouch(colorBtn);

		input = "";
		code = "SSSCSSSSSSSCSSSSSSSSSSSCCCSSSSSSSSSSSSSSSCCCCCSSSSSSSSSSSSSSSSSSSCCCCCSSSSSSSSSSSSSSSSSSSSSSS";

		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		try {
			if (super.onAreaTouched(pSceneTouchEvent, pTouchArea,
					pTouchAreaLocalX, pTouchAreaLocalY))
				return true;

			if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {

				if (colorBtn.equals(pTouchArea)) {
					SoundsEnum.CLICK.play();
					colorBtn.nextTile();
					input += "C";
					checkCode();
					return true;
				} else if (swapBtn.equals(pTouchArea)) {
					SoundsEnum.CLICK.play();
					// Saved first, because setting swapBtn to colorBtn's place would otherwise
					// lose the old position.
					float x = swapBtn.getX();
					float y = swapBtn.getY();
					swapBtn.setPosition(colorBtn.getX(), colorBtn.getY());
					colorBtn.setPosition(x, y);
					input += "S";
					checkCode();
					return true;
				}
			}
		} catch (Exception ex) {
		}
		return false;
	}

	@Override
	public void passLevel() {
		super.passLevel();
		// The sound plays after the base class has handled the pass.
		SoundsEnum.SUCCESS.play();
	}

	private void checkCode() {
		// Each run of six Cs, one per tile of the 3 by 2 lights sheet, is dropped; the pattern
		// never holds more than five, and "SSCCCCCCS" becomes "SSS".
		input = input.replace("CCCCCC", ""); // Ignore a big quantity of
												// neighbor clicks
		if (input.contains(code)) {
			passLevel();
		}
	}
}
