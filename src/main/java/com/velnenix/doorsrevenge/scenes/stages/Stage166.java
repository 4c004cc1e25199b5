/*
 * Runs a sequence-entry puzzle: six invisible tap zones each add one digit to a running string,
 * and the doors open once that string contains the fixed code anywhere inside it.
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

public class Stage166 extends TopRoom {

	/**
	 * Holds every digit tapped since initRoom, in order. Only initRoom empties it, so earlier
	 * wrong taps stay in front of a later correct run.
	 */
	private String clickedData;
	private String code;

	private ArrayList<UnseenButton> items;
	
	public Stage166(GameScene scene) {
		super(scene);
	}

	@Override
	protected void initRoom() {
		initSides();
		
		clickedData = "";
		code = "12465432";

		// The left column reads 4, 3, 2 from top to bottom and the right column reads 1, 5, 6. The
		// code 12465432 therefore starts right-top, left-bottom, left-top, right-bottom.
		items = new ArrayList<UnseenButton>() {
			{	
				add(new UnseenButton(11, 133, 64, 65, getDepth(), "4"));
				add(new UnseenButton(11, 239, 64, 65, getDepth(), "3"));
				add(new UnseenButton(11, 345, 64, 65, getDepth(), "2"));
				
				add(new UnseenButton(398, 133, 64, 65, getDepth(), "1"));
				add(new UnseenButton(398, 239, 64, 65, getDepth(), "5"));
				add(new UnseenButton(398, 345, 64, 65, getDepth(), "6"));
			}
		};
		for (UnseenButton object : items) {
			attachAndRegisterTouch(object);
		}

		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX,
				pTouchAreaLocalY)) {
			return true;
		}

		if (pSceneTouchEvent.isActionDown() && !isLevelComplete && !Constants.IS_AD_DISPLAYED) {
			for (UnseenButton object : items) {
				if (object.equals(pTouchArea)) {
					clickedData += object.getData();
					// This is a substring test rather than equality, so taps giving 3312465432
					// still match.
					if (clickedData.contains(code)) {
						openDoors();
						SoundsEnum.playSound(SoundsEnum.SUCCESS);
					} else {
						SoundsEnum.playSound(SoundsEnum.CLICK);
					}

					return true;
				}
			}
		}

		return false;
	}

}
