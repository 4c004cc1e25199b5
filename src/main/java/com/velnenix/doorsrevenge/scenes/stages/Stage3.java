/*
 * Sets up a swipe stage in which a looping hint hand shows an upward slide. The doors open when a
 * drag that began on an invisible button near the lower right reaches the upper right region.
 * onAreaTouched arms the swipe through isSlideStarted, and onSceneTouchEvent tests each move
 * against topBarrier and leftBarrier. Lifting the finger disarms the swipe.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.LocaleData;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage3 extends TopRoom {
	
	private UnseenButton startSlideButton;
	private boolean isSlideStarted;
	private StageSprite handTutorial;
	
	private float leftBarrier;
	private float topBarrier;
	
	public Stage3(GameScene gameScene) {
		super(gameScene);
	}

	@Override
	protected void initRoom() {
		
		// The back image name depends on the locale and is set before initSides() runs.
		if(LocaleData.isRussian()){
			defaultBackName = "stage_back_ru.jpg";
		}else{
			defaultBackName = "stage_back_en.jpg";
		}
		initSides();
		
		isSlideStarted = false;
		// Scene-space limits the finger must pass while armed: y below applyV(180) and x above
		// applyH(340).
		topBarrier = StagePosition.applyV(180f);
		leftBarrier = StagePosition.applyH(340f);
		startSlideButton = new UnseenButton(355, 370, 112, 80, getDepth());
		
		handTutorial = new StageSprite(323, 369, 61, 128, getSkin("stage3/hand.png", 64, 128), getDepth());
		handTutorial.setRotation(90);
		// Loop: fade in over 0.3 s, move y from applyV(402) to applyV(85) over 1 s, then fade out
		// over 0.3 s; the listener puts the hand back low so each pass starts from the bottom
		// again.
		handTutorial.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new AlphaModifier(0.3f, 0, 1), 
				new MoveYModifier(1, StagePosition.applyV(402), StagePosition.applyV(85)), 
				new AlphaModifier(0.3f, 1, 0, new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				pItem.setPosition(StagePosition.applyH(289), StagePosition.applyV(402));
			}
		}))));
		// Attached without touch registration, so the hint does not take touches here.
		attachChild(handTutorial);
		
		attachAndRegisterTouch(startSlideButton);
		
		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pEvent, Scene.ITouchArea pTouchArea,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if(pEvent.isActionDown() && !Constants.IS_AD_DISPLAYED){
			try{
				if(startSlideButton.equals(pTouchArea)){
					isSlideStarted = true;
					playClickSound();
					return true;
				}
			}catch (Exception e) {}
		}
		return super.onAreaTouched(pEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene,
			org.anddev.andengine.input.touch.TouchEvent pSceneTouchEvent) {
		if(!isLoaded()) return false;
		
		if(pSceneTouchEvent.isActionMove()){
			if(!isLevelComplete && !Constants.IS_AD_DISPLAYED){
				try{
					// Example: once armed on the button, a move above topBarrier but left of
					// leftBarrier does nothing; drifting right past leftBarrier while still above
					// it opens the doors on that move.
					if(isSlideStarted && pSceneTouchEvent.getY() < topBarrier && pSceneTouchEvent.getX() > leftBarrier){
						openDoors();
						playSuccessSound();
						return true;
					}
				}catch(Exception e){}
			}
		}
		// Any finger lift disarms the swipe, so it has to be one continuous drag that starts on
		// the button.
		if(pSceneTouchEvent.isActionUp()){
			isSlideStarted = false;
		}
		return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
	}
}
