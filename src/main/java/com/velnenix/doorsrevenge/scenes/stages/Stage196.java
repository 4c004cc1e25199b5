/*
 * A cup-tapping puzzle that reveals a key and then lets it open the doors. initRoom places three
 * cups in a lowered row and a hidden key, and registers all four for touches. Each cup tap raises
 * or lowers that cup and appends the cup's id to a running tap history. Once the winning sequence
 * appears in that history while the third cup is down, the key shows and can be picked up.
 * Touching a door with the key selected clears the cups and opens the doors.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage196 extends TopRoom {
	
	private final static String TAG = "Stage135";
	
	//stage objects
	private StageSprite key;
	/**
	 * Unscaled y positions for a raised and a lowered cup, converted with StagePosition.applyV at
	 * touch time.
	 */
	private int upY, downY;
	
	/**
	 * Tap history, one cup id per tap; it is never cleared, so the check below sees every tap
	 * since the room started.
	 */
	private String clickedData;
	private String wonPhrase;
	
	private ArrayList<StageSprite> objects;
	
	private boolean levelComplete;
	
	private GameScene mainScene = null;
	
	private boolean isKeyReady = false;

	public Stage196(GameScene activity) {
		super(activity);
	}
	
	protected void initRoom() {
		oldDoorX = 118;oldDoorY = 170;
		initSides();
		
		clickedData = "";
		wonPhrase = "121332123";
		levelComplete = false;
		upY = 348;
		downY = 422;
		
		key = new StageSprite(319, 463, 50, 33, this.getSkin("stage196/key.png", 64, 64), getDepth());
		key.setVisible(false);
		
		final TextureRegion cupTexture = this.getSkin("stage196/cup.png", 128, 128);
		
		objects = new ArrayList<StageSprite>() {
			{
				// The ids "1" to "3" set here are the characters appended to clickedData, in
				// left-to-right cup order.
				add(new StageSprite(100, downY, 77, 77, cupTexture, getDepth()).setObjData("1"));
				add(new StageSprite(205, downY, 77, 77, cupTexture.deepCopy(), getDepth()).setObjData("2"));
				add(new StageSprite(307, downY, 77, 77, cupTexture.deepCopy(), getDepth()).setObjData("3"));
			}
		};
		
		for (StageSprite stageSprite : objects) {
			
			stageSprite.setSelected(false);
			
			attachAndRegisterTouch(stageSprite);
		}
		
		attachAndRegisterTouch(key);
		
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
								 Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
								 float pTouchAreaLocalY) {
		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, 
				pTouchAreaLocalX, pTouchAreaLocalY)) {
			return true;
		}
		try {
			if (pSceneTouchEvent.isActionDown()) {
				if (!isLevelComplete) {
					if (!Constants.IS_AD_DISPLAYED) {
						// The key can be taken only after the puzzle has revealed it, and only
						// once, because a key already in the inventory fails the check.
						if (key.equals(pTouchArea) && isKeyReady == true && !isInventoryItem(key)) {
							key.setSize(StagePosition.applyH(70), StagePosition.applyV(50));
							addItem(key);
							return true;
						}
						else {
							for (StageSprite stageSprite : objects) {
								if (stageSprite.equals(pTouchArea)) {
									// Toggle: a raised cup drops back to downY and a lowered cup
									// rises to upY, with the selected flag tracking which one it
									// is.
									if (stageSprite.isSelected()) {
										stageSprite.setPosition(stageSprite.getX(), StagePosition.applyV(downY));
										stageSprite.setSelected(false);
									}
									else {
										stageSprite.setPosition(stageSprite.getX(), StagePosition.applyV(upY));
										stageSprite.setSelected(true);
									}
									clickedData += stageSprite.getObjData();
									// Tapping 1,2,1,3,3,2,1,2,3 toggles cup 3 three times, leaving
									// it raised, so the key stays hidden after that ninth tap;
									// because the history keeps the phrase, any later tap that
									// leaves cup 3 lowered reveals it.
									if (clickedData.contains(wonPhrase) && objects.get(2).isSelected() == false) {
										key.setVisible(true);
										isKeyReady = true;
									}
									SoundsEnum.playSound(SoundsEnum.CLICK);
									return true;
								}
							}
							// A door opens only when the key is the selected inventory item;
							// otherwise the touch falls through to return false.
							if (leftDoor.equals(pTouchArea) || rightDoor.equals(pTouchArea)) {
								if (isSelectedItem(key)) {
									for (StageSprite stageSprite : objects) {
										stageSprite.hide();
									}
									removeSelectedItem();
									openDoors();
									return true;
								}
							}
						}
					}
				}
			}
		}
		catch(final Exception e) {
		}
		// Reached when nothing above handled the touch or when an exception was swallowed, so the
		// touch is reported as unhandled.
		return false;
	}

}
