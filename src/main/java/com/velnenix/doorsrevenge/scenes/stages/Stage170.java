/*
 * Runs a tilt-and-tap puzzle: four lettered buttons switch to tile 1 only while the device is
 * tilted toward their side. A tap on a button at tile 1 appends its letter to a running string,
 * and the doors open once that string contains the code.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage170 extends TopRoom {

	private String clickedData;
	private String code;

	private ArrayList<StageObject> items;

	public Stage170(GameScene scene) {
		super(scene);
	}

	@Override
	protected void initRoom() {
		initSides();

		clickedData = "";
		// The code alternates sides: C D C needs ACC_X below -5, B A needs it above 5, and so on,
		// so the player tilts back and forth between taps.
		code = "CDCBACDDABAABA";

		final TiledTextureRegion itemTexture = getTiledSkin(
                "stage170/button.png", 256, 128, 2, 1);

		items = new ArrayList<StageObject>() {
			{	
				add(new StageObject(21, 166, 68, 68, itemTexture, 0, getDepth())
						.setObjData("A"));
				add(new StageObject(21, 323, 68, 68, itemTexture.deepCopy(), 0, getDepth())
						.setObjData("B"));
				add(new StageObject(377, 166, 68, 68, itemTexture.deepCopy(), 0, getDepth())
						.setObjData("C"));
				add(new StageObject(377, 323, 68, 68, itemTexture.deepCopy(), 0, getDepth())
						.setObjData("D"));
			}
		};
		for (StageObject object : items) {
			attachAndRegisterTouch(object);
		}

		super.initRoom();
	}
	
	@Override
	public void onEnterFrame() {
		super.onEnterFrame();
		
		// Returns early on an empty list. Below, ACC_Y must lie strictly between -3 and 3. ACC_X
		// under -5 lights C and D, ACC_X over 5 lights A and B, and any other reading puts all
		// four back on tile 0.
		if (items.size() < 1) {
			return;
		}
		
		// Tilting the device sideways activates the buttons on one side
		if (Constants.ACC_Y < 3 && Constants.ACC_Y > -3 && Constants.ACC_X < -5) {
			items.get(2).setCurrentTileIndex(1);
			items.get(3).setCurrentTileIndex(1);
		} else if (Constants.ACC_Y < 3 && Constants.ACC_Y > -3 && Constants.ACC_X > 5) {
			items.get(0).setCurrentTileIndex(1);
			items.get(1).setCurrentTileIndex(1);
		} else {
			for (StageObject object : items) {
				object.setCurrentTileIndex(0);
			}
		}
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
			for (StageObject object : items) {
				// Buttons on tile 0 ignore taps, so a letter only counts while its side is tilted.
				// Because the string is matched by substring, earlier stray letters do no harm.
				if (object.getCurrentTileIndex() == 1 && object.equals(pTouchArea)) {
					clickedData += object.getObjData();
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
