/*
 * Runs a tilt puzzle: onEnterFrame reads Constants.ACC_X and ACC_Y every frame and lights one of
 * three green lamps for each direction pushed past 9. Lamps stay lit until all three are on, in
 * any order, and then checkWinCondiotion hides them and opens the doors; forceOpenDoors hides them
 * as well.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage22 extends TopRoom2 {

	private ArrayList<StageSprite> greenLight;
	private ArrayList<StageSprite> chairs;

	public Stage22(GameScene2 mainScene) {
		super(mainScene);
	}
	
	@Override
	protected void initRoom() {
		initSides();
		
		final TextureRegion chairTexture = getSkin("reborn/level22/chair.png", 128, 256);
		final TextureRegion lightTexture = getSkin("reborn/level22/light.png", 64, 64);
		
		// Index order matters to onEnterFrame: 0 is the left lamp, 1 the top one and 2 the right
		// one.
		greenLight = new ArrayList<StageSprite>() {{
			add(new StageSprite(149, 289, 46, 46, lightTexture, getDepth()));
			// Each lamp after the first gets its own deepCopy of the region instead of sharing one
			// instance; the chairs do the same.
			add(new StageSprite(220, 187, 46, 46, lightTexture.deepCopy(), getDepth()));
			add(new StageSprite(289, 289, 46, 46, lightTexture.deepCopy(), getDepth()));
		}};
		
		chairs = new ArrayList<StageSprite>() {{
			add(new StageSprite(36, 44, 94, 177, chairTexture, getDepth()).setStartRotation(-90));
			add(new StageSprite(359, 10, 94, 177, chairTexture.deepCopy(), getDepth()));
			add(new StageSprite(351, 327, 84, 177, chairTexture.deepCopy(), getDepth()).setStartRotation(90));
		}};
		
		for(StageSprite sprite : greenLight) {
			sprite.setVisible(false);
			attachChild(sprite);
		}
		
		for(StageSprite sprite : chairs) {
			attachChild(sprite);
		}
		
		super.initRoom();
	}
	
	@Override
	public void onEnterFrame() {
		// Returning once the level is complete stops lamps from relighting after the win hid them.
		if(!isLoaded() || isLevelComplete()) {
			return;
		}
		
		// Strongly negative X lights the left lamp, positive X the right, negative Y the top; the
		// visibility test makes each fire once, so checkWinCondiotion runs only on a change.
		if (Constants.ACC_X < -9.0f) {
			if (!greenLight.get(0).isVisible()) {
				greenLight.get(0).setVisible(true);
				checkWinCondiotion();
			}
		}
		if (Constants.ACC_X > 9.0f) {
			if (!greenLight.get(2).isVisible()) {
				greenLight.get(2).setVisible(true);
				checkWinCondiotion();
			}
		}
		if (Constants.ACC_Y < -9.0f) {
			if (!greenLight.get(1).isVisible()) {
				greenLight.get(1).setVisible(true);
				checkWinCondiotion();
			}
		}
		
		super.onEnterFrame();
	}
	
	/**
	 * Any unlit lamp blocks the win; on success the lamps are hidden before openDoors, so the room
	 * ends dark.
	 */
	private void checkWinCondiotion() {
		boolean isAllGreen = true;
		for(StageSprite sprite : greenLight) {
			if (!sprite.isVisible()) {
				isAllGreen = false;
			}
		}
		if (isAllGreen) {
			for(StageSprite sprite : greenLight) {
				sprite.setVisible(false);
			}
			openDoors();
		}
	}

	@Override
	public void forceOpenDoors() {
		for(StageSprite sprite : greenLight) {
			sprite.setVisible(false);
		}
		super.forceOpenDoors();
	}
}
