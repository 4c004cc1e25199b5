/*
 * Runs a colour-order puzzle in which a snake of three lamps sweeps down the eight lamps in one
 * colour while the other lamps show mixed tiles, and only after the sweep may the sixteen plates
 * be tapped. initLights reschedules itself once a second until the sweep ends. Each fourth tapped
 * plate runs checkTheWon, which either replays the sweep in the next colour of lights or, once
 * every plate is down, compares the tapped letters with code. isLights is the shared gate that
 * blocks plate taps while it is true.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage87 extends TopRoom {

	/**
	 * Read in lightPos order; 4, 2, 3 and 1 are the plate tile indices given to O, R, B and G
	 * below, the same order as code.
	 */
	private int[] lights; 				//индексы тайлов цвета змеи для каждого захода
	/**
	 * True during a sweep and again after each group of four taps; plates react only while it is
	 * false.
	 */
	private boolean isLights;			//мигание ламп
	/**
	 * Index of the snake's first lamp, stepping from -2 up to lamps.size(), so the snake slides in
	 * above lamp 0 and out past lamp 7.
	 */
	private int snakePos;
	private int hiddenItems;
	private ArrayList<StageObject> lamps;

	private int lightPos; 					//позиция в массиве lights
	private ArrayList<StageObject> plates;


	/**
	 * Letters of tapped plates in tap order; emptied only when a full round of sixteen fails.
	 */
	private String clickedData;
	private String code;

	public Stage87(GameScene parent) {
		super(parent);
	}

	@Override
	protected void initRoom(){
		initSides();

		isLights = false;

		lights = new int[]{4, 2, 3, 1};
		clickedData = "";
		// To win, all 16 plates must be tapped in this colour order. A wrong order clears
		// clickedData and shows the plates again.
		code = "OOOORRRRBBBBGGGG";

		snakePos = -2;
		lightPos = 0;

		hiddenItems = 0;

		final TiledTextureRegion lampSkin = getTiledSkin("stage87/lamps.png", 256, 256, 3, 3);
		lamps = new ArrayList<StageObject>(){
			{
				add(new StageObject(9f, 77f, 48f, 65f, lampSkin, 0, getDepth()));
				add(new StageObject(9f, 167f, 48f, 65f, lampSkin.deepCopy(), 0, getDepth()));
				add(new StageObject(9f, 257f, 48f, 65f, lampSkin.deepCopy(), 0, getDepth()));
				add(new StageObject(9f, 347f, 48f, 65f, lampSkin.deepCopy(), 0, getDepth()));
				add(new StageObject(387f, 77f, 48f, 65f, lampSkin.deepCopy(), 0, getDepth()));
				add(new StageObject(387f, 167f, 48f, 65f, lampSkin.deepCopy(), 0, getDepth()));
				add(new StageObject(387f, 257f, 48f, 65f, lampSkin.deepCopy(), 0, getDepth()));
				add(new StageObject(387f, 347f, 48f, 65f, lampSkin.deepCopy(), 0, getDepth()));
			}};

		// Each plate's starting tile matches its letter: G=1, R=2, B=3, O=4.
		final TiledTextureRegion plateSkin = getTiledSkin("stage87/plates.jpg", 256, 128, 5, 1);
		plates = new ArrayList<StageObject>(){
			{
				add(new StageObject(137f, 168f, 48f, 65f, plateSkin, 2, getDepth()).setObjData("R"));
				add(new StageObject(188f, 168f, 48f, 65f, plateSkin.deepCopy(), 3, getDepth()).setObjData("B"));
				add(new StageObject(239f, 168f, 48f, 65f, plateSkin.deepCopy(), 1, getDepth()).setObjData("G"));
				add(new StageObject(290f, 168f, 48f, 65f, plateSkin.deepCopy(), 4, getDepth()).setObjData("O"));

				add(new StageObject(137f, 236f, 48f, 65f, plateSkin.deepCopy(), 4, getDepth()).setObjData("O"));
				add(new StageObject(188f, 236f, 48f, 65f, plateSkin.deepCopy(), 1, getDepth()).setObjData("G"));
				add(new StageObject(239f, 236f, 48f, 65f, plateSkin.deepCopy(), 3, getDepth()).setObjData("B"));
				add(new StageObject(290f, 236f, 48f, 65f, plateSkin.deepCopy(), 1, getDepth()).setObjData("G"));

				add(new StageObject(137f, 303f, 48f, 65f, plateSkin.deepCopy(), 3, getDepth()).setObjData("B"));
				add(new StageObject(188f, 303f, 48f, 65f, plateSkin.deepCopy(), 1, getDepth()).setObjData("G"));
				add(new StageObject(239f, 303f, 48f, 65f, plateSkin.deepCopy(), 4, getDepth()).setObjData("O"));
				add(new StageObject(290f, 303f, 48f, 65f, plateSkin.deepCopy(), 2, getDepth()).setObjData("R"));

				add(new StageObject(137f, 371f, 48f, 65f, plateSkin.deepCopy(), 2, getDepth()).setObjData("R"));
				add(new StageObject(188f, 371f, 48f, 65f, plateSkin.deepCopy(), 4, getDepth()).setObjData("O"));
				add(new StageObject(239f, 371f, 48f, 65f, plateSkin.deepCopy(), 2, getDepth()).setObjData("R"));
				add(new StageObject(290f, 371f, 48f, 65f, plateSkin.deepCopy(), 3, getDepth()).setObjData("B"));


	}};

		for (StageObject stageObject : lamps) {
			attachAndRegisterTouch(stageObject);
		}

		for(StageObject stageObject : plates){
			attachAndRegisterTouch(stageObject);
		}

		initLights();

		super.initRoom();
	}


	/**
	 * Змея из 3 лампочек бежит по лампам с 0 по 7,
	 * начиная с позиции -2 и сдвигаясь раз в секунду.
	 * Остальные лампы получают другие цвета.
	 * Когда змея дошла до lamps.size() - отключаем лампочки.
	 */
	private void initLights() {

		// From -2 the snake needs ten one-second steps to reach 8; then every lamp drops to tile 0
		// and plate taps open up.
		if (snakePos == lamps.size()) {
			isLights = false;
			for (StageObject stageObject : lamps) {
				stageObject.setCurrentTileIndex(0);
			}
		} else {
			isLights = true;
			boolean isTurnOn;
			int j = 1;
			for (int i = 0; i < lamps.size(); i++) {
				isTurnOn = true;
				// Paints the lamps from snakePos to snakePos+2 that lie on the strip with the
				// snake tile and notes whether lamp i is among them; at -2 only lamp 0 is lit, at
				// 7 only lamp 7.
				for (int k = snakePos; k < snakePos + 3; k++) {
					if ((k > -1) && (k < lamps.size())) {
						lamps.get(k).setCurrentTileIndex(lights[lightPos]);
					}
					if (k == i) {
						isTurnOn = false;
					}
				}
				if (isTurnOn) {
					// Gives a lamp outside the snake the next value of j, which cycles 1 to 8 and
					// skips the snake tile; with tile 4 and the snake on lamps 0-2, lamps 3-7 get
					// 1, 2, 3, 5, 6.
					do {
						lamps.get(i).setCurrentTileIndex(j);
						j = (j == 8) ? 1 : ++j;
					} while ( lamps.get(i).getCurrentTileIndex() == 0 ||
							lamps.get(i).getCurrentTileIndex() == lights[lightPos] );
				}
			}

			// Moves the snake one lamp per second; the chain ends only in the branch above, which
			// schedules nothing.
			mainScene.registerEntityModifier(new DelayModifier(1f, new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					snakePos++;
					initLights();
				}
			}));
		}
	}


	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {

		if(pSceneTouchEvent.isActionDown() && !isLights && !isLevelComplete && !Constants.IS_AD_DISPLAYED) {

			for(StageObject stageObject : plates){
				if(stageObject.equals(pTouchArea) && !stageObject.isHide()){
					stageObject.hide();
					clickedData += stageObject.getObjData();
					hiddenItems++;
					// On every fourth plate the counter returns to 0 (x ^ x), then the check runs;
					// unless the doors opened, checkTheWon has already started a new sweep.
					if(hiddenItems == 4){
						hiddenItems ^= hiddenItems;
						checkTheWon();
						isLights = true;
					}
					playClickSound();
					return true;
				}
			}

		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}

	private void checkTheWon(){
		boolean isAllSteppedOn = true;
		for(int i = 0; i < plates.size(); i++){
			if(!plates.get(i).isHide()){
				isAllSteppedOn = false;
			}
		}
		if(isAllSteppedOn){
			// With all plates hidden clickedData holds exactly sixteen letters, so contains means
			// an exact match with code.
			if(clickedData.contains(code)){
				openDoors();
				playSuccessSound();
			} else {
				clickedData = "";
				for (StageObject stageObject : plates) {
					stageObject.show();
				}
				snakePos = -2;
				// Moves to the next snake colour, wrapping index 3 back to 0, and replays the
				// sweep from -2.
				lightPos = (lightPos + 1 == lights.length) ? 0 : ++lightPos;
				initLights();
			}
		} else {
			// After 4, 8 or 12 taps the plates stay hidden and the sweep replays in the next
			// colour.
			snakePos = -2;
			lightPos = (lightPos + 1 == lights.length) ? 0 : ++lightPos;
			initLights();
		}
	}

	@Override
	public void passLevel(){
		super.passLevel();
		for(StageObject stageObject : lamps){
			stageObject.hide();
		}
		for(StageObject stageObject : plates){
			stageObject.hide();
		}
	}

}
