/*
 * Hidden-object room. Five sprites start invisible but registered for touch, and touching one
 * reveals it. After each reveal checkTheWon scans the list and opens the doors only when every
 * sprite is visible, so the fifth reveal wins whatever the order.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage83 extends TopRoom {
	
	private ArrayList<StageSprite> items;
	
	public Stage83(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();

		items = new ArrayList<StageSprite>() {{
			add(new StageSprite(373, 455, 88, 53, getSkin("stage83/box.png", 128, 64), getDepth()));
			add(new StageSprite(436, 376, 38, 64, getSkin("stage83/wing.png", 64, 64), getDepth()));
			add(new StageSprite(414, 300, 51, 63, getSkin("stage83/book.png", 64, 64), getDepth()));
			add(new StageSprite(374, 237, 51, 53, getSkin("stage83/books.png", 64, 64), getDepth()));
			add(new StageSprite(401, 155, 52, 50, getSkin("stage83/arrow.png", 64, 64), getDepth()));
		}};
		
		for (StageSprite item: items) {
			item.setVisible(false);
			attachAndRegisterTouch(item);
		}
		
	    super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea area, float localX, float localY) {
		try {
			if (event.isActionDown() && !Constants.IS_AD_DISPLAYED) {
				for (StageSprite item: items) {
					// A hidden item is revealed when it is touched
					if (item.equals(area) && !item.isVisible()) {
						// Once visible, an item no longer passes the check above, so each item is
						// counted once.
						item.setVisible(true);
						checkTheWon();
						playSuccessSound();
						return true;
					}
				}
			}
		} catch(Exception e) { }
		return super.onAreaTouched(event, area, localX, localY);
	}
	
	/**
	 * Stops at the first hidden item found; won stays true only if none of the five is hidden.
	 */
	private void checkTheWon() {
		boolean won = true;
		for(StageSprite item : items) {
			if(!item.isVisible()) {
				won = false;
				break;
			}
		}
		
		if(won) {
			openDoors();
			playSuccessSound();
		}
	}
}
