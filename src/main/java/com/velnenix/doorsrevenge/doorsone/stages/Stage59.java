/*
 * Runs a tap-sequence puzzle on six hidden spots, three at each side of the room. Each spot
 * carries one digit in its objData. A tap flashes the spot to full alpha, appends its digit to
 * clickedData and calls checkTheCodeContains against code. onEnterFrame fades flashed spots back
 * out.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageSprite;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage59 extends TopRoom2 {
	private ArrayList<StageSprite> clickShadows;
	
	public Stage59(GameScene2 scene) {
		super(scene);
	}

	protected void initRoom() {
		initSides();
		// The entered digits start empty each time the room is set up.
		clickedData = "";
		code = "12457875421";
		final TextureRegion shadowTexture = getSkin("reborn/level59/click.png", 64, 64);
		clickShadows = new ArrayList<StageSprite>() {{
			// The left column, top to bottom, carries 1, 2, 8; the right column carries 5, 4, 7.
			add(new StageSprite(5.0f, 166.0f, 63.0f, 63.0f, shadowTexture, getDepth())
								.setObjData("1"));
			add(new StageSprite(5.0f, 266.0f, 63.0f, 63.0f, shadowTexture.deepCopy(), getDepth())
					.setObjData("2"));
			add(new StageSprite(5.0f, 366.0f, 63.0f, 63.0f, shadowTexture.deepCopy(), getDepth())
					.setObjData("8"));
			
			add(new StageSprite(411.0f, 166.0f, 63.0f, 63.0f, shadowTexture.deepCopy(), getDepth())
					.setObjData("5"));
			add(new StageSprite(411.0f, 266.0f, 63.0f, 63.0f, shadowTexture.deepCopy(), getDepth())
					.setObjData("4"));
			add(new StageSprite(411.0f, 366.0f, 63.0f, 63.0f, shadowTexture.deepCopy(), getDepth())
					.setObjData("7"));
		}};
		
		for (StageSprite s : clickShadows) {
			s.hide();
			attachAndRegisterTouch(s);
		}
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		if (!isLoaded()||isScreenLocked()||pSceneTouchEvent.getPointerID()>0) {
			return false;
		} else if (pSceneTouchEvent.isActionDown()&&!mainScene.getInventory().isSkipLevelDialogShown()) {
			for (StageSprite s : clickShadows) {
				// Only the first matching spot handles the tap, and it consumes the event so the
				// base class never sees it.
				if (s.equals(pTouchArea)) {
					s.setAlpha(1f);
					clickedData+=s.getObjData();
					checkTheCodeContains();
					playClickSound();
					return true;
				}
			}
			return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX,	pTouchAreaLocalY);
		} else {
			return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX,	pTouchAreaLocalY);
		}
	}
	
	@Override
	public void onEnterFrame() {
		if (!isLoaded()) return;
		// fade out the highlighted click spots
		for (StageSprite s : clickShadows) {
			// Alpha drops by 0.025 per frame, so a flash fades from 1 to 0 in 40 frames.
			if (s.getAlpha()>0) {
				s.setAlpha(s.getAlpha()-0.025f);
			}
		}
		super.onEnterFrame();
	}
	
	
}
