/*
 * Runs a drag-and-drop puzzle in which four lettered tiles must be dropped onto four hidden
 * targets that each expect one letter. A down touch on a tile in onAreaTouched picks it.
 * onSceneTouchEvent then moves the tile on move and drops it on release, snapping it to a target
 * it overlaps and checking for the win. currentItem and the shift fields carry the drag between
 * these touch events.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.LocaleData;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage9 extends TopRoom{

	private ArrayList<StageSprite> items;
	private ArrayList<UnseenButton> placeHolders;

	private StageSprite currentItem; //Ссылка на мувабл айтем
	/**
	 * Offset from the tile's corner to the finger at touch-down, kept so the tile moves with the
	 * finger instead of jumping its corner under it.
	 */
	private float shiftX;
	private float shiftY;

	public Stage9(GameScene parent) {
		super(parent);
	}

	@Override
	protected void initRoom() {
		// The background image is chosen by the device language.
		if(LocaleData.isRussian()){
			defaultBackName = "stage_back_ru.jpg";
		} else {
			defaultBackName = "stage_back_en.jpg";
		}
		initSides();

		currentItem = null;
		shiftX = shiftY = 0f;

		items = new ArrayList<StageSprite>() {
			{
				add(new StageSprite(32f, 464f, 95f, 95f, getSkin("stage9/0.jpg", 128, 128), getDepth()).setObjData("A"));
				add(new StageSprite(141f, 464f, 95f, 95f, getSkin("stage9/6.jpg", 128, 128), getDepth()).setObjData("B"));
				add(new StageSprite(250f, 464f, 95f, 95f, getSkin("stage9/4.jpg", 128, 128), getDepth()).setObjData("C"));
				add(new StageSprite(360f, 464f, 95f, 95f, getSkin("stage9/2.jpg", 128, 128), getDepth()).setObjData("D"));
			}};

		placeHolders = new ArrayList<UnseenButton>() {
			{
				// Each target holds the letter it expects: C upper left, D lower left, B upper
				// right, A lower right.
				add(new UnseenButton(8f, 136f, 95f, 95f, getDepth(), "C"));
				add(new UnseenButton(8f, 283f, 95f, 95f, getDepth(), "D"));
				add(new UnseenButton(373f, 136f, 95f, 95f, getDepth(), "B"));
				add(new UnseenButton(373f, 283f, 95f, 95f, getDepth(), "A"));
			}};

		for (StageSprite stageSprite : items) {
			attachAndRegisterTouch(stageSprite);
		}

		for (UnseenButton unseenButton : placeHolders) {
			attachChild(unseenButton);
		}

		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			final Scene.ITouchArea pTouchArea, final float pTouchAreaLocalX,
			final float pTouchAreaLocalY) {

		if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {


			try {
				for(StageSprite stageSprite : items){
					if(stageSprite.equals(pTouchArea)){
						currentItem = stageSprite;
						shiftX = pSceneTouchEvent.getX() - stageSprite.getX();
						shiftY = pSceneTouchEvent.getY() - stageSprite.getY();
						playClickSound();
						return true;
					}
				}

			}	catch (Exception e) {
			}

		}

		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {

		// Drag events are ignored until the room has loaded.
		if (!isLoaded()) {
			return false;
		}

		if (pSceneTouchEvent.isActionMove()) {
			try {

				if(currentItem != null){
					currentItem.setPosition(pSceneTouchEvent.getX() - shiftX, pSceneTouchEvent.getY() - shiftY);
				}
			} catch (Exception e) {
			}
		}

		if (pSceneTouchEvent.isActionUp()) {
			try {

				// On release the first target that overlaps the tile snaps it to the target's
				// corner, both being 95 by 95, and runs the check.
				if(currentItem != null){
					for(UnseenButton unseenButton : placeHolders){
						if(unseenButton.collidesWith(currentItem)){
							currentItem.setPosition(unseenButton.getX(), unseenButton.getY());
							checkTheWin();
							break;
						}
					}
				}
			} catch (Exception e) {
			}
			// Cleared on every release, even when no target was hit, so the next move needs a
			// fresh touch-down.
			currentItem = null;
		}

		return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
	}

	private void checkTheWin(){
		int checkCount = 0;

		//флаг отражает, верно ли поставлен последний проверенный айтем
		boolean isCorrectlyPlaced = true;
		// Each tile is matched only against the first target it overlaps; the break counts at most
		// one per tile, so 4 means every tile sits on its own letter.
		for(StageSprite sprite : items){
			isCorrectlyPlaced = false;
			for(UnseenButton button : placeHolders){
				if(button.collidesWith(sprite)){
					if(button.getData().equals(sprite.getObjData())){
						checkCount++;
						isCorrectlyPlaced = true;
					}
					break;
				}
			}
		}

		if(isCorrectlyPlaced && !isLevelComplete && checkCount == 4){
			openDoors();
			playSuccessSound();
		}
	}
}
