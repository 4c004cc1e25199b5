/*
 * A two-stage shelf puzzle. Touching any of seven shelf panels toggles its visibility, and hiding
 * a panel appends its digit to a history string. Hiding all seven in order reveals a first key,
 * and picking it up clears the history and shows every shelf again. Using that key on the hidden
 * first shelf places it there and starts the second stage. In that stage, hiding shelves two to
 * seven in order while shelf one stays visible reveals a gold key, and using it on a door opens
 * the doors.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage75 extends TopRoom {
	private ArrayList<StageSprite> shelves;
	private StageSprite key1, key2;
	/**
	 * clickedData builds up across both stages and is only cleared when the first key is picked
	 * up. Matching uses contains, so extra leading digits do no harm.
	 */
	private String clickedData, code1, code2;
	private boolean isFirstKey;
	

	public Stage75(GameScene parentScene) {
		super(parentScene);
	}


	@Override
	protected void initRoom() {
		initSides();
		// Stays false through the first stage and becomes true once the first key has been placed
		// on shelf one. Only initRoom sets it back to false.
		isFirstKey = false;
		clickedData = "";
		code1 = "1234567";
		code2 = "234567";
		key1 = new StageSprite(33, 232, 50, 56,
                getSkin("stage75/key_bad.png", 64, 64), getDepth());
		key2 = new StageSprite(33, 232, 50, 56,
                getSkin("stage75/key_gold.png", 64, 64), getDepth());
		shelves = new ArrayList<StageSprite>() {{
				add(new StageSprite(429, 360, 51, 82, 
                        getSkin("stage75/door_1.jpg", 64, 128), getDepth()).setObjData("1"));
				add(new StageSprite(0, 372, 122, 64, 
                        getSkin("stage75/door_2.jpg", 128, 64), getDepth()).setObjData("2"));
				add(new StageSprite(431, 154, 49, 199, 
                        getSkin("stage75/door_3.jpg", 64, 256), getDepth()).setObjData("3"));
				add(new StageSprite(0, 32, 123, 116, 
                        getSkin("stage75/door_4.jpg", 128, 128), getDepth()).setObjData("4"));
				add(new StageSprite(357, 232, 72, 210, 
                        getSkin("stage75/door_5.jpg", 128, 256), getDepth()).setObjData("5"));
				add(new StageSprite(282, 27, 195, 124, 
                        getSkin("stage75/door_6.jpg", 256, 128), getDepth()).setObjData("6"));
				add(new StageSprite(0, 154, 121, 218, 
                        getSkin("stage75/door_7.jpg", 128, 256), getDepth()).setObjData("7"));
		}};
		
		key1.setVisible(false);
		key2.setVisible(false);
		
		attachAndRegisterTouch(key1);
		attachAndRegisterTouch(key2);
		
		for (StageSprite shelf : shelves) {
			attachAndRegisterTouch(shelf);
		}

		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			final Scene.ITouchArea pTouchAreaLocalX, final float pTouchAreaLocalY,
			final float pTouchAreaLocalY2) {
		
		try {
			if (pSceneTouchEvent.isActionDown() && !isLevelComplete && !Constants.IS_AD_DISPLAYED) {
				for (StageSprite shelf : shelves) {
					if (shelf.equals(pTouchAreaLocalX)) {
						// The first key is placed here. It is moved onto shelf one's spot, then
						// the key and the shelf are given the current depth and the scene re-sorts
						// its children so they draw in a fixed order.
						if (!shelf.isVisible() && shelf.equals(shelves.get(0)) && isSelectedItem(key1) && !isFirstKey) {
							hideSelectedItem();
							key1.setVisible(true);
							key1.setPosition(StagePosition.applyH(431), StagePosition.applyV(378));
							key1.setZIndex(getDepth());
							shelves.get(0).setZIndex(getDepth());
							mainScene.sortChildren();
							playSuccessSound();
							isFirstKey = true;
						} else if (!key2.isVisible() && (!key1.isVisible() || isInventoryItem(key1) || isFirstKey)) {
							shelf.setVisible(!shelf.isVisible());
							playClickSound();
							if (!isFirstKey) {
								if (!shelf.isVisible()) {
									clickedData += shelf.getObjData();
								}
								
								if (clickedData.contains(code1)) {
									key1.setVisible(true);
								}
							} else {
								// In the second stage, digits are recorded only while shelf one is
								// visible, so the player must show it again after placing the key.
								// Hiding shelf one itself records nothing, because by then the
								// check already sees it hidden.
								if (isFirstKey && shelves.get(0).isVisible()) {
									if (!shelf.isVisible()) {
										clickedData += shelf.getObjData();
									}
									
									if (clickedData.contains(code2)) {
										key2.setVisible(true);
										playSuccessSound();
									}
								
								}
								
							}
						}
						
						return true;
					}
				}
				// Picking up the first key clears the history and shows all shelves, so the
				// second-stage sequence starts from a full set.
				if (key1.equals(pTouchAreaLocalX) && !isInventoryItem(key1) && key1.isVisible() && !isFirstKey) {
					clickedData = "";
					for (StageSprite shelf : shelves) {
						shelf.setVisible(true);
					}
					addItem(key1);
					return true;
				}
				
				if (key2.equals(pTouchAreaLocalX) && !isInventoryItem(key2) && key2.isVisible()) {
					addItem(key2);
					return true;
				}
				
				if (leftDoor.equals(pTouchAreaLocalX) || rightDoor.equals(pTouchAreaLocalX)) {
					if (isSelectedItem(key2)) {
						removeSelectedItem();
						openDoors();
						playSuccessSound();
					}
					return true;

				}
			}
		} catch (Exception e) {
			
		}
		
		return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
				pTouchAreaLocalY, pTouchAreaLocalY2);
	}
	
}
