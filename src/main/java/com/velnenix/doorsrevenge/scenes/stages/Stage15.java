/*
 * Runs a demolition puzzle room. The player peels a poster to get a cable and picks up the C4.
 * After a shake drops a detonator into reach, the player collects it too, installs all three on
 * invisible buttons, and taps the installed detonator to open the doors. onEnterFrame watches the
 * shared shake flag and animates the detonator once. onAreaTouched walks an if-else chain where
 * the first matching branch consumes the touch, and boolean fields carry progress between touches.
 * Touches no branch handles, or any thrown exception, fall through to the base room handler.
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
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage15 extends TopRoom {

	private StageSprite detonator, c4, cable, blowMe, detonator_item;
	/**
	 * Progress flags, all cleared in initRoom. The three *Set flags together unlock the final
	 * detonator tap, and isDetonatorReady stays false until the drop animation has finished.
	 */
	private boolean isC4Set, isCableSet, isDetonatorSet, isDetonatorReady, isDetonatorShaked;
	private float cableX, cableY, cableW, cableH, cableRed, cableGreen, cableBlue;
	private UnseenButton setDetonatorButton, setCableButton, setC4Button;
	
	public Stage15(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		
		isC4Set = false;
		isCableSet = false;
		isDetonatorSet = false;
		isDetonatorShaked = false;
		isDetonatorReady = false;
		
		blowMe = new StageSprite(0 ,76, 480,39,
				getSkin("stage15/poster.jpg", 512,64), getDepth());
		
		// 1
		c4 = new StageSprite(407,269,47,47,
				getSkin("stage15/C4.png", 64,64), getDepth());
		
		// 2
		cable = new StageSprite(160,428,171,117, 
				getSkin("stage15/cable.png",256,128), getDepth());
		cable.setVisible(false);
		// Snapshot the cable's full-size bounds before anything shrinks it, so installing it later
		// can restore exactly these values after the poster branch resized it to an inventory
		// icon.
		cableW = cable.getWidth();
		cableH = cable.getHeight();
		cableX = cable.getX();
		cableY = cable.getY();
		cableRed = cable.getRed();
		cableGreen = cable.getGreen();
		cableBlue = cable.getBlue();
		
		// 3
		detonator = new StageSprite(330, 495, 149, 103,
				getSkin("stage15/deonator_in.jpg", 256,128), getDepth());
		// The installed detonator exists from the start but stays invisible until the detonator
		// item is used on setDetonatorButton.
		detonator.setVisible(false);
		
		detonator_item = new StageSprite(454, 68, 73, 81,
				getSkin("stage15/detonator.png", 128,128), getDepth());
		// Starts tilted by -120 degrees; the shake animation in onEnterFrame turns it back to 0
		// while moving it down.
		detonator_item.setRotation(-120);

		//unseen buttons		
		setC4Button = new UnseenButton(208,396,62,60,getDepth());
		setCableButton = new UnseenButton(118,461,242,67,getDepth());
		setDetonatorButton = new UnseenButton(5,535,467,65,getDepth());

		attachAndRegisterTouch(blowMe);
		attachAndRegisterTouch(c4);
		attachAndRegisterTouch(cable);
		attachAndRegisterTouch(detonator_item);
		attachAndRegisterTouch(detonator);
		attachAndRegisterTouch(setC4Button);
		attachAndRegisterTouch(setCableButton);
		attachAndRegisterTouch(setDetonatorButton);		
		
		super.initRoom();
	}

	@Override
	public void onEnterFrame() {
		try {
			// Checked every frame, but isDetonatorShaked limits the drop animation to the first
			// frame where a shake is reported, so later shakes do nothing.
			if (Constants.IS_SHAKE && !isDetonatorShaked){
				//insert detonator
				detonator_item.registerEntityModifier(new RotationModifier(
						1.5f, detonator_item.getRotation(), 0));
				detonator_item.registerEntityModifier(
						new MoveModifier(2.2f,  
								detonator_item.getX(), StagePosition.applyH(310), 
								detonator_item.getY(), StagePosition.applyV(380),
								new IEntityModifier.IEntityModifierListener(){
							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier,
									IEntity pItem) {
								
							}
							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier,
									IEntity pItem) {
								// Only the 2.2 s move signals readiness, not the 1.5 s rotation,
								// so a tap on the detonator while it is still falling is ignored
								// by the pickup branch.
								isDetonatorReady = true;
							}
				}));
				isDetonatorShaked = true;
			}
		} catch (Exception e){}
		super.onEnterFrame();
	}
	
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			final Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		
		// Only finger-down events count, and nothing here reacts once the level is complete or
		// while an ad is shown.
		if ( pSceneTouchEvent.isActionDown() && !isLevelComplete &&!Constants.IS_AD_DISPLAYED){
			try{
				// Pickup requires the drop to have finished, the item not already held and not yet
				// installed.
				if (detonator_item.equals(pTouchArea) 
						&& isDetonatorReady && !isInventoryItem(detonator_item)
						&& !isDetonatorSet){
					addItem(detonator_item);
					return true;
				} else if (setDetonatorButton.equals(pTouchArea) 
						&& isSelectedItem(detonator_item) 
						&& !isDetonatorSet){
					removeSelectedItem();
					detonator.setVisible(true);
					playSuccessSound();
					isDetonatorSet = true;
					return true;
				} else if (detonator.equals(pTouchArea) && isC4Set && isCableSet && isDetonatorSet){
					openDoors();
					c4.hide();
					cable.hide();
					playSuccessSound();
					return true; 
				} else if (c4.equals(pTouchArea) && !isInventoryItem(c4) && !isC4Set){
					addItem(c4);
					return true;
				} else if (blowMe.equals(pTouchArea) && !blowMe.isHide()){
					blowMe.hide();
					cable.setVisible(true);
					cable.setSize(StagePosition.applyH(80),StagePosition.applyV(54));
					cable.setColor(1,1,1);
					addItem(cable);
					return true;
				} else if (setC4Button.equals(pTouchArea) && isSelectedItem(c4) && !isC4Set){
					hideSelectedItem();
					c4.setVisible(true);
					// The C4 is moved onto a fixed spot at the C4 button rather than where it was
					// picked up.
					c4.setPosition(StagePosition.applyH(214), StagePosition.applyV(403));
					playSuccessSound();
					isC4Set = true;
					return true;
				} else if (setCableButton.equals(pTouchArea) && isSelectedItem(cable) && !isCableSet){
					hideSelectedItem();
					cable.setVisible(true);
					// Restores the width, height and position saved in initRoom and tints the
					// cable black, undoing the inventory-icon size set in the poster branch.
					cable.setSize(cableW,cableH);
					cable.setPosition(cableX, cableY);
					cable.setColor(0,0,0);
					playSuccessSound();
					isCableSet = true;
					return true;
				}
				
			} catch (Exception e){
				
			}
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea,
				pTouchAreaLocalX, pTouchAreaLocalY);
	}
	
}
