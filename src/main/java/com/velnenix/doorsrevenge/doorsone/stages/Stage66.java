/*
 * Runs a room solved with the device's music volume. The volume is read once to scale a marker,
 * then polled every frame to move that marker. A green light comes on when the volume reaches its
 * maximum, and another when it reaches zero. Once both lights are on, the doors open.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import android.media.AudioManager;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageCircle;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.utils.ShowLog;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage66 extends TopRoom2 {

	private int currentVolume = 0;
	private int maxVolume = 0;

	/**
	 * Screen distance for one volume step, set in initRoom and used both there and every frame.
	 */
	private float step = 0;

	private StageSprite marker;
	private StageCircle topLight;
	private StageCircle botLight;


	public Stage66(GameScene2 mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();

		// Read at start so the marker first appears at the current level.
		currentVolume = Constants.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		maxVolume = Constants.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		ShowLog.show("DATA max " + currentVolume + "  " + maxVolume);

		topLight = new StageCircle(429, 89, 40, 40, getSkin("reborn/level66/green_light.png", 64,
				64), getDepth());

		topLight.setVisible(false);

		botLight = new StageCircle(429, 413, 40, 40, getSkin("reborn/level66/green_light.png", 64,
				64), getDepth());

		botLight.setVisible(false);

		marker = new StageSprite(430, 250, 40, 20, getSkin("reborn/level66/marker.png", 64, 32), getDepth());


		// Integer division happens before scaling: a maximum of 15 gives 223 / 15 = 14, so full
		// volume puts the marker at 373 - 14 * 15 = 163 in unscaled units.
		step = StagePosition.applyV(223 / maxVolume);

		marker.setPosition(marker.getX(), StagePosition.applyV(373) - step * currentVolume);

		attachChild(topLight);
		attachChild(botLight);
		attachChild(marker);

		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
	                             float pTouchAreaLocalY) {

		if (!isLoaded() || isScreenLocked()) {
			return false;
		}

		if (pSceneTouchEvent.getPointerID() > 0) {
			return false;
		}

		if (pSceneTouchEvent.isActionDown()) {
			mainScene.getInventory().isSkipLevelDialogShown();
		}

		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}

	@Override
	public void onEnterFrame() {

		// Polling stops once the level reports complete.
		if (!isLoaded() || isLevelComplete()) {
			return;
		}

		// Polled each frame because the volume changes outside the game, through the device's
		// volume keys.
		currentVolume = Constants.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		marker.setPosition(marker.getX(), StagePosition.applyV(373) - step * currentVolume);

		// Lights are only ever switched on here, so the two extremes can be reached in either
		// order and at any time apart.
		if (currentVolume == maxVolume) {
			topLight.setVisible(true);
		}

		if (currentVolume == 0) {
			// If the volume is already zero when the room loads, this light comes on at the first
			// frame.
			botLight.setVisible(true);
		}

		// Doors open once the volume has reached both its maximum and zero
		if (topLight.isVisible() && botLight.isVisible()) {
			openDoors();
		}

		super.onEnterFrame();

	}
}
