/*
 * Runs a water-level puzzle in which a water column drains a little every frame. The player raises
 * it in steps of 6 by pressing hidden side buttons in a strict alternating order. Once the level
 * passes 205, the water and bulb vanish and the doors open. Each accepted press is appended to
 * clickedData, whose last character decides which press is valid next. Thresholds go through
 * StagePosition.applyV, so they scale with the screen.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage64 extends TopRoom {
	private ArrayList<UnseenButton> bottomButtons;
	private ArrayList<UnseenButton> topButtons;
	private StageSprite water;
	private StageSprite bulb;
	/**
	 * Every accepted button label in order; only its last character is read, and it is never
	 * cleared.
	 */
	private String clickedData;
	private float topBarrier;
	private float bottomBarrier;
	public Stage64(GameScene scene) {
		super(scene);
	}

	@Override
	protected void initRoom() {
		initSides();
		clickedData = "";
		water = new StageSprite(190, 390, 101, 206, getSkin("stage64/water.jpg", 128, 256), getDepth());
		bulb = new StageSprite(177, 173, 125, 245, getSkin("stage64/bulb.png", 128, 256), getDepth());
		   
        bottomButtons = new ArrayList<UnseenButton>() {{
        	add(new UnseenButton(11, 326, 96, 96, getDepth(), "L"));
        	add(new UnseenButton(371, 326, 96, 96, getDepth(), "R"));
        }};

        topButtons = new ArrayList<UnseenButton>() {{
        	add(new UnseenButton(11, 161, 96, 96, getDepth(), "A"));
        	add(new UnseenButton(371, 161, 96, 96, getDepth(), "B"));
        }};

        // Rotating 180 degrees around the top edge makes the sprite extend upward from that edge,
        // so a larger height raises the water surface.
        water.setRotationCenterY(0);
        water.setHeight(StagePosition.applyV(50));
        water.setRotation(180);
		attachChild(water);
		attachChild(bulb);
		for (UnseenButton button : bottomButtons) {
			attachAndRegisterTouch(button);
		}
		for (UnseenButton button : topButtons) {
			attachAndRegisterTouch(button);
		}
		super.initRoom();
	}
	
	
	@Override
	public void onEnterFrame() {
		// Drains 0.2 scaled units per frame until the height is no longer positive or the level is
		// complete.
		if (water.getHeight() > 0 && !this.isLevelComplete ) {
			water.setHeight(water.getHeight() - StagePosition.applyV(0.2f));
		}
		super.onEnterFrame();
	}


	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionDown() && !this.isLevelComplete && !Constants.IS_AD_DISPLAYED) {
			// Bottom buttons count only below 125. The first accepted press must be L, and each
			// later one must differ from the previous label, so the sequence alternates L, R, L.
			if (water.getHeight() < StagePosition.applyV(125)) {
				for (UnseenButton button : bottomButtons) {
					if (button.equals(pTouchArea)) {
						if (clickedData.length() == 0) {
							if (button.getData().equals("L")) {
								water.setHeight(water.getHeight() + StagePosition.applyV(6));
								clickedData = clickedData + button.getData();
							}
						} else {
							if (button.equals(pTouchArea)) {
								if (!button.getData().equals(Character.toString(clickedData.charAt(clickedData.length() - 1)))) {
									water.setHeight(water.getHeight() + StagePosition.applyV(6));
									clickedData = clickedData + button.getData();
								}
							}
						}
						// The touch is consumed even when the press is rejected.
						return true;
					}
				}
			}
			
			
			// Top buttons count above 110 once at least one press is recorded, so both rows work
			// between 110 and 125. Ignoring drainage, eleven bottom presses take the height from
			// 50 to 116.
			if (water.getHeight() > StagePosition.applyV(110) && clickedData.length() > 0) {
				for (UnseenButton button : topButtons) {
					if (button.equals(pTouchArea)) {
						// After a bottom press only B is accepted; after A or B, the next top
						// press must be the other letter.
						if (!Character.toString(clickedData.charAt(clickedData.length() - 1)).equals("L") && !Character.toString(clickedData.charAt(clickedData.length() - 1)).equals("R")) {
							if (!button.getData().equals(Character.toString(clickedData.charAt(clickedData.length() - 1)))) {
								water.setHeight(water.getHeight() + StagePosition.applyV(6));
								clickedData = clickedData + button.getData();	
							}
						} else {
							if (button.getData().equals("B")) {
								water.setHeight(water.getHeight() + StagePosition.applyV(6));
								clickedData = clickedData + button.getData();	
							}
						}
						// Ignoring drainage, fifteen more accepted presses lift 116 to 206, past
						// this threshold.
						if (water.getHeight() > StagePosition.applyV(205)) {
							water.hide();
							bulb.hide();
							playSuccessSound();
							openDoors();
						}
						return true;	
					}
				}
			}
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}
	
@Override
	public void passLevel() {
		// After the base class passes the level, the water and bulb are hidden as on a solved
		// puzzle.
		super.passLevel();
		water.hide();
		bulb.hide();
	}
}
