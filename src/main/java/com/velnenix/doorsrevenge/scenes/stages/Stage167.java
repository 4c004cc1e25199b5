/*
 * Builds a scroll puzzle: tapping one of eight lettered scrolls flips it between two tiles, and
 * tapping the hand zone appends the letter of every scroll on tile 0 to a running string. Letters
 * are appended in list order, A to H. When that string contains the code, the doors open. Each
 * press emits its letters in ascending order, so a code like ABHCDG has to be built over several
 * presses.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage167 extends TopRoom {

	/**
	 * Holds the letters from all hand presses so far. Only initRoom empties it, so the check
	 * covers the whole history.
	 */
	private String clickedData;
	private String code;

	private ArrayList<StageObject> scrolls;

	private UnseenButton handButton;

	public Stage167(GameScene scene) {
		super(scene);
	}

	@Override
	protected void initRoom() {
		initSides();

		clickedData = "";
		code = "ABHCDG";

        // The region has two frames in one row. The first scroll uses the region itself and the
        // rest take deep copies, because an AndEngine tiled region holds the current tile and
        // sharing one would flip every scroll together.
        final TiledTextureRegion scrollTexture = getTiledSkin("stage167/roll.png", 256, 128, 2, 1);

		scrolls = new ArrayList<StageObject>() {
			{
				add(new StageObject(7, 125, 80, 65, scrollTexture, 1, getDepth())
                        .setObjData("A"));
				add(new StageObject(7, 207, 80, 65, scrollTexture.deepCopy(), 1, getDepth())
                        .setObjData("B"));
				add(new StageObject(7, 287, 80, 65, scrollTexture.deepCopy(), 1, getDepth())
                        .setObjData("C"));
				add(new StageObject(7, 367, 80, 65, scrollTexture.deepCopy(), 1, getDepth())
                        .setObjData("D"));

				add(new StageObject(396, 125, 80, 65, scrollTexture.deepCopy(), 1, getDepth())
                        .setObjData("E"));
				add(new StageObject(396, 207, 80, 65, scrollTexture.deepCopy(), 1, getDepth())
                        .setObjData("F"));
				add(new StageObject(396, 287, 80, 65, scrollTexture.deepCopy(), 1, getDepth())
                        .setObjData("G"));
				add(new StageObject(396, 367, 80, 65, scrollTexture.deepCopy(), 1, getDepth())
                        .setObjData("H"));
			}
		};
		handButton = new UnseenButton(180, 245, 112, 112, getDepth());

		for (StageObject object : scrolls) {
			attachAndRegisterTouch(object);
		}
		attachAndRegisterTouch(handButton);
		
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

		if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
			if (handButton.equals(pTouchArea) && !isLevelComplete) {
				// Collect the letters of all scrolls currently showing their first tile
				String dataToWrite = "";
				// Example: with only A, B and H on tile 0, a press adds ABH. Flipping those three
				// and C, D, G so that only C, D, G sit on tile 0 makes the next press add CDG,
				// giving ABHCDG.
				for (int i = 0; i < scrolls.size(); i++) {
					if (scrolls.get(i).getCurrentTileIndex() == 0) {
						dataToWrite += scrolls.get(i).getObjData();
					}
				}
				clickedData += dataToWrite;
				if (clickedData.contains(code)) {
					openDoors();
					SoundsEnum.playSound(SoundsEnum.SUCCESS);
				} else {
					SoundsEnum.playSound(SoundsEnum.CLICK);
				}

				return true;
			}
			// Unlike the hand check above, scroll flips are not blocked by isLevelComplete.
			for (StageObject object : scrolls) {
				if (object.equals(pTouchArea)) {
					object.nextTile();
					SoundsEnum.playSound(SoundsEnum.CLICK);

					return true;
				}
			}
		}

		return false;
	}

}
