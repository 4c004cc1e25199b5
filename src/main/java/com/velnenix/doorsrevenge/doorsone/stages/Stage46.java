/*
 * Runs a five-button sequence puzzle: each touch on one of the transparent circles flashes it and
 * appends its letter, A to E, to clickedData before the inherited checkTheCodeContains runs.
 * onEnterFrame fades each flash back out.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageSprite;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage46 extends TopRoom2 {

	private ArrayList<StageSprite> circles;

	public Stage46(GameScene2 mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();

		clickedData = "";
		// Ten presses with repeated letters, so some circles must be touched more than once.
		code = "ACBBDAEECB";

		// The first circle uses this region and the other four get deepCopy versions of it.
		final TextureRegion circleTexture = getSkin("reborn/level46/push_button.png", 64, 64);

		circles = new ArrayList<StageSprite>() {
			{
				add(new StageSprite(103f, 169f, 58f, 59f, circleTexture, getDepth()).setObjData("A"));
				add(new StageSprite(325f, 168f, 58f, 59f, circleTexture.deepCopy(), getDepth()).setObjData("B"));
				add(new StageSprite(209f, 282f, 58f, 59f, circleTexture.deepCopy(), getDepth()).setObjData("C"));
				add(new StageSprite(324f, 393f, 58f, 59f, circleTexture.deepCopy(), getDepth()).setObjData("D"));
				add(new StageSprite(103f, 393f, 58f, 59f, circleTexture.deepCopy(), getDepth()).setObjData("E"));
			}
		};

		for (StageSprite circle : circles) {
			circle.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			// Circles start fully transparent, so the buttons stay invisible until touched.
			circle.setAlpha(0);
			attachAndRegisterTouch(circle);
		}

		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (!isLoaded() || pSceneTouchEvent.getPointerID() > 0)
			return false;
		if (pSceneTouchEvent.isActionDown() && !isLevelComplete() && !mainScene.getInventory().isSkipLevelDialogShown()) {
			for (StageSprite circle : circles) {
				if (circle.equals(pTouchArea)) {
					// Full alpha marks the press; onEnterFrame fades it back out.
					circle.setAlpha(1f);
					clickedData += circle.getObjData();
					checkTheCodeContains();
					playClickSound();
					return true;
				}
			}
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}

	@Override
	public void onEnterFrame() {
		if (!isLoaded())
			return;
		for (StageSprite circle : circles) {
			// Lowers alpha by 0.1 per frame, so a flash from 1 fades out over about ten frames.
			if (circle.getAlpha() > 0f)
				circle.setAlpha(circle.getAlpha() - 0.1f);
		}

		super.onEnterFrame();
	}

}
