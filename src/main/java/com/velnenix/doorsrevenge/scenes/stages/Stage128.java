/*
 * Runs a code-lock stage in which three coloured lamps are picked into the inventory. Using a lamp
 * on the light fixture shows that lamp's colour and reveals two of six hidden digits. Entering the
 * code on the CodeTab, which an invisible button at the top left toggles, calls onCodeVerified,
 * and that opens the doors. showNumbers remembers the last revealed pair, so only one pair is
 * visible at a time.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.CodeTab;
import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.ICodeTabListener;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage128 extends TopRoom implements ICodeTabListener {

	private StageSprite blueLamp;
	private StageSprite redLamp;
	private StageSprite orangeLamp;
	private StageObject lightLamp;
	private ArrayList<StageObject> numbers;
	private UnseenButton showTab;

	private CodeTab tab;

	private StageObject lastNum1;
	private StageObject lastNum2;

	public Stage128(GameScene gameScene) {
		super(gameScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		lastNum1 = null;
		lastNum2 = null;

		TiledTextureRegion lampTexture = getTiledSkin("stage128/lamps.png",
				512, 256, 2, 3);
		lightLamp = new StageObject(155, 102, 175, 54, lampTexture, 0,
				getDepth());
		lightLamp.setVisible(false);

		// Each lamp's value is the tile of the 2-by-3 lamps sheet that lightLamp switches to when
		// that lamp is used on it: red 3, orange 5, blue 1.
		redLamp = new StageSprite(147, 428, 175, 54,
				getSkin("stage128/redlamp.png", 256, 64), getDepth())
				.setValue(3);

		orangeLamp = new StageSprite(147, 483, 175, 54, getSkin(
				"stage128/yellowlamp.png", 256, 64), getDepth()).setValue(5);

		blueLamp = new StageSprite(147, 542, 175, 54, getSkin(
				"stage128/bluelamp.png", 256, 64), getDepth()).setValue(1);

		final TiledTextureRegion numTexture = getTiledSkin(
				"stage128/numbers.png", 128, 128, 3, 2);

		numbers = new ArrayList<StageObject>() {
			{
				add(new StageObject(12, 89, 31, 40, numTexture, 1, getDepth()).setObjData("6"));
				// Each digit after the first gets its own deepCopy, because the current tile index
				// lives in the tiled region; sharing one region would make every digit show the
				// same tile. Read in list order, the objData labels spell the code given to the
				// CodeTab.
				add(new StageObject(367, 124, 31, 40, numTexture.deepCopy(), 4, getDepth()).setObjData("1"));
				add(new StageObject(407, 210, 31, 40, numTexture.deepCopy(), 0, getDepth()).setObjData("4"));
				add(new StageObject(43, 263, 31, 40, numTexture.deepCopy(), 3, getDepth()).setObjData("7"));
				add(new StageObject(434, 325, 31, 40, numTexture.deepCopy(), 2, getDepth()).setObjData("3"));
				add(new StageObject(12, 388, 31, 40, numTexture.deepCopy(), 5, getDepth()).setObjData("9"));
			}
		};

		tab = new CodeTab(mainScene, this, this, "614739");

		showTab = new UnseenButton(9, 5, 86, 80, getDepth());

		attachAndRegisterTouch(showTab);
		attachAndRegisterTouch(redLamp);
		attachAndRegisterTouch(orangeLamp);
		attachAndRegisterTouch(blueLamp);
		attachAndRegisterTouch(lightLamp);

		// The digits start fully transparent and are not touch areas, so they appear only through
		// showNumbers.
		for (StageObject num : numbers) {
			num.setAlpha(0.0f);
			attachChild(num);
		}

		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX,
				pTouchAreaLocalY))
			return true;

		if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {

			// Every down touch goes to the tab first so its buttons can react, even when the touch
			// also lands on something else.
			tab.processButtonsClick(pTouchArea);

			if (showTab.equals(pTouchArea)) {
				if (!tab.isVisible()) {
					tab.show();
				} else
					tab.hide();

				return true;
			}

			if (blueLamp.equals(pTouchArea) && !isInventoryItem(blueLamp)) {
				// A picked lamp is shrunk to inventory size. The isInventoryItem check keeps the
				// same lamp from being added twice.
				blueLamp.setSize(StagePosition.applyH(90), StagePosition.applyV(50));
				addItem(blueLamp);
				return true;
			}
			if (redLamp.equals(pTouchArea) && !isInventoryItem(redLamp)) {
				redLamp.setSize(StagePosition.applyH(90), StagePosition.applyV(50));
				addItem(redLamp);
				return true;
			}
			if (orangeLamp.equals(pTouchArea) && !isInventoryItem(orangeLamp)) {
				orangeLamp.setSize(StagePosition.applyH(90), StagePosition.applyV(50));
				addItem(orangeLamp);
				return true;
			}
			// The selected lamp decides which digits show. Blue shows list indices 0 and 2 (labels
			// 6 and 4), red shows 3 and 4 (7 and 3), and orange shows 1 and 5 (1 and 9). Touching
			// the fixture with no lamp selected does nothing.
			if (lightLamp.equals(pTouchArea) && isSelectedItem(blueLamp)) {
				lightLamp.setCurrentTileIndex(blueLamp.getValue());
				showNumbers(0, 2);
				return true;
			}
			if (lightLamp.equals(pTouchArea) && isSelectedItem(redLamp)) {
				lightLamp.setCurrentTileIndex(redLamp.getValue());
				showNumbers(3, 4);
				return true;
			}
			if (lightLamp.equals(pTouchArea) && isSelectedItem(orangeLamp)) {
				lightLamp.setCurrentTileIndex(orangeLamp.getValue());
				showNumbers(1, 5);
				return true;
			}
		}

		return false;
	}

	private void showNumbers(int num1, int num2) {
		// lastNum2 is always set together with lastNum1, so checking one of them is enough before
		// hiding the previous pair.
		if (lastNum1 != null) {
			lastNum1.hide();
			lastNum2.hide();
		}
		lastNum1 = numbers.get(num1);
		lastNum2 = numbers.get(num2);
		lastNum1.show();
		lastNum2.show();

		lightLamp.setVisible(true);

		SoundsEnum.playSound(SoundsEnum.CLICK);
	}

	@Override
	public void onCodeVerified() {
		openDoors();
	}

	@Override
	public void onKeyCardInsert() {}
}
