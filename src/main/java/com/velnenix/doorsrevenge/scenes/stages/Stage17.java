/*
 * Runs a spray-paint puzzle: a shelf zone puts red, green and blue spray sprites into the
 * inventory, one per touch. Touching one of four hidden symbols with a spray selected shows it on
 * that spray's tile. The doors open when every symbol is shown and each tile matches the answer
 * for its position.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage17 extends TopRoom {
	
	private UnseenButton takeSpray;
	
	private ArrayList<StageObject> symbols;
	
	private StageSprite blueSpray;
	private StageSprite redSpray;
	private StageSprite greedSpray;
	
	/**
	 * Holds the expected tile for each symbol, in list order. Spray values are red 0, green 1 and
	 * blue 2, so 2, 0, 1, 2 means blue, red, green, blue. checkTheWin indexes this array by symbol
	 * position, so it needs an entry per symbol.
	 */
	private int[] answers;

	public Stage17(GameScene scene) {
		super(scene);
	}

	@Override
	protected void initRoom() {
		initSides();
		
		answers = new int[]{2, 0, 1, 2};
		
		takeSpray = new UnseenButton(331, 399, 116, 96, getDepth());
		
		redSpray = new StageSprite(0, 0, 40, 75,
                getSkin("stage17/Red.png", 64, 128), getDepth()).setValue(0);
		greedSpray = new StageSprite(0, 0, 40, 75,
                getSkin("stage17/Green.png", 64, 128), getDepth()).setValue(1);
		blueSpray = new StageSprite(0, 0, 40, 75,
                getSkin("stage17/Blue.png", 64, 128), getDepth()).setValue(2);
		
		symbols = new ArrayList<StageObject>() {
			{
				add(new StageObject(139.5f, 370.2f, 57, 57,
						getTiledSkin("stage17/s_symbol.jpg", 256, 64, 3, 1), 0, getDepth()));
				add(new StageObject(174.0f, 288.0f, 69, 70,
						getTiledSkin("stage17/w_symbol.jpg", 256, 128, 3, 1), 0, getDepth()));
				add(new StageObject(245.2f, 234.2f, 52, 55,
						getTiledSkin("stage17/a_symbol.jpg", 256, 64, 3, 1), 0, getDepth()));
				add(new StageObject(281.2f, 169.6f, 48, 53,
						getTiledSkin("stage17/g_symbol.jpg", 256, 64, 3, 1), 0, getDepth()));
			}
		};

		redSpray.setVisible(false);
		greedSpray.setVisible(false);
		blueSpray.setVisible(false);
		for (StageObject object : symbols) {
			object.setVisible(false);
			attachAndRegisterTouch(object);
		}
		
		attachAndRegisterTouch(takeSpray);
		attachAndRegisterTouch(redSpray);
		attachAndRegisterTouch(greedSpray);
		attachAndRegisterTouch(blueSpray);
		
		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
			try {
				if (takeSpray.equals(pTouchArea)) {
					// Each touch hands out the next spray not yet in the inventory
					if (!isInventoryItem(redSpray)) {
						addItem(redSpray);
					} else if (!isInventoryItem(greedSpray)) {
						addItem(greedSpray);
					} else if (!isInventoryItem(blueSpray)) {
						addItem(blueSpray);
					}
					
					// Once all three sprays are taken, further touches add nothing but are still
					// consumed.
					return true;
				} else {
					for (StageObject object : symbols) {
						if (object.equals(pTouchArea)) {
							if (mainScene.getInventory().getSelectedItem() != null) {
								object.setVisible(true);
								// The selected item's value becomes the tile, so touching a symbol
								// again with another spray replaces its colour.
								object.setCurrentTileIndex(mainScene
										.getInventory().getSelectedItem()
										.getValue());
								playClickSound();
								checkTheWin();
								
								return true;
							}
							
							// With no item selected, the search stops and the touch goes on to the
							// base handler.
							break;
						}
					}
				}
			} catch (Exception e) {
			}
		}

		// The base handler runs last here, so it only sees touches this method did not consume,
		// including any that threw, because the catch drops the exception.
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX,
				pTouchAreaLocalY);
	}
	
	private void checkTheWin() {
		boolean allIsOkay = true;
		for (int i = 0; i < symbols.size(); i++) {
			// A symbol fails if it is still hidden or on the wrong tile. All four must pass.
			if (!symbols.get(i).isVisible() || symbols.get(i).getCurrentTileIndex() != answers[i]) {
				allIsOkay = false;
			}
		}
		
		if (allIsOkay && !isLevelComplete) {
			openDoors();
			playSuccessSound();
			for (StageObject object : symbols) {
				object.hide();
			}
		}
	}

}
