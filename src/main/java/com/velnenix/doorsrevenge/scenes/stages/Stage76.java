/*
 * A room where the key is dug out. The bush can only be dragged upward, and once it is high enough
 * the hammer behind it can be taken. Four hammer hits hide the rock, after which the key can be
 * taken and used on either door. Area touches start the drag and handle the items, while
 * onSceneTouchEvent moves the bush and ends the drag.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage76 extends TopRoom {
	private StageSprite hammer, bush, key, rock;
	private boolean isBushSelected;
	private int rockHitCount;
	private float shiftY;
	

	public Stage76(GameScene parentScene) {
		super(parentScene);
	}


	@Override
	protected void initRoom() {
		initSides();
		rockHitCount = 0;
		isBushSelected = false;
		shiftY = 0;
		hammer = new StageSprite(36, 319, 48, 133, 
                getSkin("stage76/hammer.png", 64, 256), getDepth());
		bush = new StageSprite(-17, 260, 186, 196, 
                getSkin("stage76/bush.png", 256, 256), getDepth());
		key = new StageSprite(377, 428, 85, 39, 
                getSkin("stage76/key.png", 128, 64), getDepth());
		rock = new StageSprite(353, 311, 132, 199, 
                getSkin("stage76/rock.png", 256, 256), getDepth());
		
		attachAndRegisterTouch(hammer);
		attachAndRegisterTouch(bush);
		attachAndRegisterTouch(key);
		attachAndRegisterTouch(rock);
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			final Scene.ITouchArea pTouchAreaLocalX, final float pTouchAreaLocalY,
			final float pTouchAreaLocalY2) {
		if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
			try {
				if (bush.equals(pTouchAreaLocalX)) {
					isBushSelected = true;
					// Keeps the offset between the finger and the bush's top so the bush does not
					// jump when dragging starts. For example, touching 50 units below its top
					// gives a shiftY of 50.
					shiftY = pSceneTouchEvent.getY() - bush.getY();
					playClickSound();
					return true;
				}
				// The hammer can be taken only after the bush has been dragged above applyV(160).
				// Its height is shrunk to applyV(80) before it goes into the inventory.
				if (hammer.equals(pTouchAreaLocalX) && !isInventoryItem(hammer) && bush.getY() < StagePosition.applyV(160)) {
					hammer.setHeight(StagePosition.applyV(80));
					addItem(hammer);
					return true;
				}
				
				if (rock.equals(pTouchAreaLocalX) && isSelectedItem(hammer) && rock.isVisible()) {
					rockHitCount++;
					// Only hits made with the hammer selected and the rock visible are counted, so
					// the fourth such hit hides the rock.
					if (rockHitCount >= 4) {
						rock.setVisible(false);
					}
					playClickSound();
					return true;
				}
				
				if (key.equals(pTouchAreaLocalX) && !isInventoryItem(key) && !rock.isVisible()) {
					addItem(key);
					return true;
				}
				
				if ((leftDoor.equals(pTouchAreaLocalX) || rightDoor.equals(pTouchAreaLocalX)) && isSelectedItem(key)) {
					openDoors();
					playSuccessSound();
					return true;
				}
				
			} catch (Exception e) {
				
			}
		}
		
		return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
				pTouchAreaLocalY, pTouchAreaLocalY2);
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// Until the room reports it is loaded, the method returns false without reaching the
		// superclass.
		if (!isLoaded()) {
			return false;
		}
		if (pSceneTouchEvent.isActionMove() && isBushSelected) {
			// The bush moves only when its new top would be above the current one, so dragging
			// down does nothing. With a shiftY of 50 and a current top of 260, a finger at 290
			// gives 240 and moves the bush, while a finger at 320 gives 270 and is ignored.
			if (pSceneTouchEvent.getY() - shiftY < bush.getY()) {
				bush.setPosition(bush.getX(), pSceneTouchEvent.getY() - shiftY);
			}
			
		}
		
		if (pSceneTouchEvent.isActionUp()) {
			isBushSelected = false;
		}
		
		return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
	}
	
	

}
