/*
 * Three sticks can each be toggled to form a glyph, and every press of the print button appends
 * one character chosen by which sticks are visible. When the accumulated string contains the
 * target, the doors open and the sticks are hidden, and passing the level hides them too.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage74 extends TopRoom {
	private UnseenButton printButton;
	private ArrayList<StageSprite> sticks;
	private String clickedData, code;

	public Stage74(GameScene parentScene) {
		super(parentScene);
	}


	@Override
	protected void initRoom() {
		initSides();
		clickedData = "";
		// Each press needs the right sticks: only the middle stick gives 1, only the left gives /,
		// and left plus right without the middle gives X. The sequence is then only the left, and
		// finally only the middle.
		code = "1/X/1";
		printButton = new UnseenButton(18, 231, 83, 63, 
                getDepth());
		// List order matters because the print checks read sticks by index: index 0 is the middle
		// sprite, 1 the left and 2 the right.
		sticks = new ArrayList<StageSprite>() {{
			add(new StageSprite(216, 304, 50, 127, 
                    getSkin("stage74/middle.png", 128, 128), getDepth()));
			add(new StageSprite(137, 304, 97, 128, 
                    getSkin("stage74/left.png", 128, 128), getDepth()));
			add(new StageSprite(250, 304, 97, 127, 
                    getSkin("stage74/right.png", 128, 128), getDepth()));
		}};
		
		for (StageSprite stick : sticks) {
			attachAndRegisterTouch(stick);
		}
		
		attachAndRegisterTouch(printButton);
		
		
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			final Scene.ITouchArea pTouchAreaLocalX, final float pTouchAreaLocalY,
			final float pTouchAreaLocalY2) {
		
		if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
			for (StageSprite stick : sticks) {
				// Stick taps are not gated on isLevelComplete, so the sticks can still be toggled
				// after the level ends.
				if (stick.equals(pTouchAreaLocalX)) {
					stick.setVisible(!stick.isVisible());
					playClickSound();
					return true;
				}
			}
			if (printButton.equals(pTouchAreaLocalX)) {
				
				// The seven checks below are mutually exclusive visibility patterns. With all
				// three sticks hidden none of them matches and nothing is appended, but the press
				// still runs the win check.
				if (sticks.get(0).isVisible() && sticks.get(1).isVisible() && sticks.get(2).isVisible()) {
					clickedData += "A";
				}
				if (!sticks.get(0).isVisible() && sticks.get(1).isVisible() && sticks.get(2).isVisible()) {
					clickedData += "X";
				}
				
				if (!sticks.get(0).isVisible() && !sticks.get(1).isVisible() && sticks.get(2).isVisible()) {
					clickedData += "B";
				}
				
				if (!sticks.get(0).isVisible() && sticks.get(1).isVisible() && !sticks.get(2).isVisible()) {
					clickedData += "/";
				}
				
				if (sticks.get(0).isVisible() && !sticks.get(1).isVisible() && !sticks.get(2).isVisible()) {
					clickedData += "1";
				}
				
				if (sticks.get(0).isVisible() && !sticks.get(1).isVisible() && sticks.get(2).isVisible()) {
					clickedData += "Z";
				}
				
				if (sticks.get(0).isVisible() && sticks.get(1).isVisible() && !sticks.get(2).isVisible()) {
					clickedData += "C";
				}
				
				// contains lets the target appear anywhere in the history, so AZ1/X/1 wins. Once
				// isLevelComplete is set, the press only plays a click.
				if (!isLevelComplete && clickedData.contains(code)) {
					openDoors();
					playSuccessSound();
					for (StageSprite stick : sticks) {
						stick.hide();
					}
				} else {
					playClickSound();
				}
				return true;
			}
		}
		
		return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
				pTouchAreaLocalY, pTouchAreaLocalY2);
	}
	
	@Override
	public void passLevel() {
		super.passLevel();
		for (StageSprite stick : sticks) {
			stick.hide();
		}
	}

}
