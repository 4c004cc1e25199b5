/*
 * Runs a keypad room where twelve invisible 60-pixel touch buttons, in a three-by-four grid, each
 * append their data string to one running record of presses. The doors open once that record
 * contains the fixed winning sequence. initRoom builds and registers the buttons, and
 * onAreaTouched matches each press against them.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage202 extends TopRoom {
	private static final String TAG = "Stage141";

	private ArrayList<UnseenButton> objects;

	private String wonPhrase;
	/**
	 * Grows with every press and is never cleared, so wrong presses before the right run do no
	 * harm: after 7, 3, 9, 5, 8, 2, 6 it reads "7395826", which contains the phrase.
	 */
	private String clickedData;

	public Stage202(GameScene gameScene) {
		super(gameScene);

	}

	@Override
	protected void initRoom() {
		oldDoorX = 113;
		oldDoorY = 155;
		initSides();

		clickedData = "";
		wonPhrase = "395826";

		// Columns sit 66 pixels apart at x 146, 212 and 278, and rows step down from y 182; both
		// bottom corners carry "-".
		objects = new ArrayList<UnseenButton>() {
			{

				add(new UnseenButton(146, 182, 60, 60, getDepth(), "1"));
				add(new UnseenButton(212, 182, 60, 60, getDepth(), "2"));
				add(new UnseenButton(278, 182, 60, 60, getDepth(), "3"));

				add(new UnseenButton(146, 248, 60, 60, getDepth(), "4"));
				add(new UnseenButton(212, 248, 60, 60, getDepth(), "5"));
				add(new UnseenButton(278, 248, 60, 60, getDepth(), "6"));

				add(new UnseenButton(146, 312, 60, 60, getDepth(), "7"));
				add(new UnseenButton(212, 312, 60, 60, getDepth(), "8"));
				add(new UnseenButton(278, 312, 60, 60, getDepth(), "9"));

				add(new UnseenButton(146, 378, 60, 60, getDepth(), "-"));
				add(new UnseenButton(212, 378, 60, 60, getDepth(), "0"));
				add(new UnseenButton(278, 378, 60, 60, getDepth(), "-"));
			}
		};

		for (UnseenButton object : objects)
			attachAndRegisterTouch(object);

		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {

		// Touches that the base room handles are consumed here and never reach the keypad.
		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX,
				pTouchAreaLocalY))
			return true;

		try {
			// Only the press-down part of a touch counts, and none counts once the level is
			// complete or while an ad is shown.
			if (pSceneTouchEvent.isActionDown() && !isLevelComplete && !Constants.IS_AD_DISPLAYED) {

				for (UnseenButton object : objects) {
					if (object.equals(pTouchArea)) {
						clickedData += object.getData();
						if (clickedData.contains(wonPhrase))
							openDoors();
						SoundsEnum.playSound(SoundsEnum.CLICK);
						return true;
					}
				}
			}
		} catch (Exception ex) {
		}
		// Touches on other areas, and any that throw, fall through as unhandled.
		return false;
	}

}
