/*
 * A chained item puzzle that ends in a key for the doors. The player drags telega sideways into
 * gidrant, which reveals gidrant_broken; the bucket taken from the floor and used on
 * gidrant_broken becomes bucket_full; bucket_full used on colb_full shows it filled and floats the
 * key up; the key, once it has arrived, is taken and used on either door. onAreaTouched handles
 * taps on press, while onSceneTouchEvent drives the drag and the collision, and the two share the
 * telega flags and grab offset.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage10 extends TopRoom {

	private StageSprite telega;
	private UnseenButton gidrant;
	private StageSprite gidrant_broken;
	private StageSprite colb_full;
	private StageSprite key;
	
	private StageSprite bucket;
	private StageSprite bucket_full;
	
	/**
	 * isTelegaSelected is true only while a drag is in progress; isTelegaLocked turns true once
	 * telega has hit gidrant and blocks any later drag.
	 */
	private boolean isTelegaSelected;
	private boolean isTelegaLocked;
	private boolean isKeyReady;
	
	/**
	 * Offset from telega's corner to the finger at press time, so the sprite does not jump under
	 * the finger when the drag starts.
	 */
	private float shiftX, shiftY;

	public Stage10(GameScene gameScene) {
		super(gameScene);
	}

	
	protected void initRoom() {
		initSides();
		isTelegaLocked = false;
		isTelegaSelected = false;
		isKeyReady = false;
		
		
		colb_full = new StageSprite(365.4f, 111, 95, 186, getSkin("stage10/colb_full.jpg", 128, 256), getDepth());
		colb_full.setVisible(false);
		
		key = new StageSprite(396.4f, 250, 44, 23, getSkin("stage10/key.png", 64, 32), getDepth());
		
		gidrant_broken = new StageSprite(0, 181.4f, 136, 336, getSkin("stage10/sparkle.jpg", 256, 512), getDepth());
		gidrant_broken.setAlpha(0);
		gidrant_broken.setVisible(false);
		
		telega = new StageSprite(332, 378, 211, 111, getSkin("stage10/telega.png", 256, 128), getDepth());
		
		bucket = new StageSprite(400, 509, 70, 78, getSkin("stage10/bucket.png", 128, 128), getDepth());
		bucket_full = new StageSprite(0, 0, 56, 80, getSkin("stage10/bucket_full.png", 128, 128), getDepth());
		bucket_full.setVisible(false);
		
		// gidrant is attached but not registered for touch; it only serves as the collision target
		// for telega.
		gidrant = new UnseenButton(13, 337, 78, 147, getDepth());

		attachAndRegisterTouch(colb_full);
		attachChild(gidrant);		
		attachAndRegisterTouch(key);
		attachAndRegisterTouch(gidrant_broken);
		attachAndRegisterTouch(telega);
		attachAndRegisterTouch(bucket);
		attachAndRegisterTouch(bucket_full);
		
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if(pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED){
			try {
				
				if(telega.equals(pTouchArea) && !isTelegaLocked && !isTelegaSelected){
					isTelegaSelected = true;
					// Example: a press at x 400 on telega at x 332 gives shiftX 68, so a later
					// move to x 300 puts telega at 232.
					shiftX = pSceneTouchEvent.getX() - telega.getX();
					shiftY = pSceneTouchEvent.getY() - telega.getY();
					playClickSound();
					return true;
				}
				
				
				if(bucket.equals(pTouchArea) && !isInventoryItem(bucket) && bucket.isVisible()){
					addItem(bucket);
					return true;
				}
				
				if(gidrant_broken.equals(pTouchArea) && gidrant_broken.isVisible() && isSelectedItem(bucket)){
					removeSelectedItem();
					
					addItem(bucket_full);
					bucket_full.setVisible(true);
					return true;
				}
				
				// The key's 2-second climb to applyV(122) must finish before it can be taken,
				// because isKeyReady is set only by the listener on completion.
				if(colb_full.equals(pTouchArea) && isSelectedItem(bucket_full)){
					removeSelectedItem();
					colb_full.setVisible(true);
					key.registerEntityModifier(new MoveYModifier(2f, key.getY(), StagePosition.applyV(122), new IEntityModifier.IEntityModifierListener() {
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { }
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							isKeyReady = true;
						}
					}));
					return true;
				}
				
				if(key.equals(pTouchArea) && !isInventoryItem(key) && isKeyReady){
					addItem(key);
					// Clearing isKeyReady after pickup keeps the key from being added a second
					// time.
					isKeyReady = false;
					return true;
				}
				
				if((leftDoor.equals(pTouchArea) || rightDoor.equals(pTouchArea)) && isSelectedItem(key)){
					openDoors();
					playSuccessSound();
					return true;
				}
				
				
			
			} catch (Exception e) { }
		}
		
		
		
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}
	
	@Override
	public boolean onSceneTouchEvent( Scene pScene, TouchEvent pSceneTouchEvent) {
		if(!isLoaded()){
			return false;
		}

		if(pSceneTouchEvent.isActionMove()){
			try {
				
				if(isTelegaSelected){
					// Only x follows the finger, minus the grab offset; y stays fixed, so telega
					// slides along one row.
					telega.setPosition(pSceneTouchEvent.getX() - shiftX, telega.getY());
					
					// On the first overlap with gidrant the drag ends for good: telega hides, and
					// gidrant_broken, which starts at alpha 0, is made visible and shown.
					if(telega.collidesWith(gidrant)) {
						isTelegaSelected = false;
						isTelegaLocked = true;
						telega.hide();
						gidrant_broken.setVisible(true);
						gidrant_broken.show();
						playSuccessSound(); 
						return true;
					}
				}
				
			} catch (Exception e) { }
		}
		
		// Any release ends the drag, even one that never reached gidrant.
		if(pSceneTouchEvent.isActionUp()){
			isTelegaSelected = false;
		}
		
		return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
	}


}
