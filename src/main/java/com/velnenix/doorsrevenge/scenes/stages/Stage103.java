/*
 * A stage with two parts: a CodeTab for "141225", toggled by showTab, whose verification opens the
 * doors, and a chain of physical steps. Tilting the device so Constants.ACC_Y drops below -7 makes
 * the knife slide into view; the knife cuts rope1 and rope2; cutting rope2 lets shtora be dragged
 * right, and cutting rope1 lets the torch be dragged up, which hides paper. onAreaTouched starts
 * drags and handles items on press, while onSceneTouchEvent moves and clamps the dragged sprites
 * and ends the drags on release.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.CodeTab;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.ICodeTabListener;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage103 extends TopRoom implements ICodeTabListener {
	
	private CodeTab tab;
	private UnseenButton showTab;
	
	private StageSprite shtora;
	private StageSprite rope1;
	private StageSprite rope2;
	private StageSprite knife;
	private StageSprite paper;
	private StageSprite torch;
	
	private float shtoraShift, torchShift;
	/**
	 * isKnifeMove is true while the knife's drop animation runs; isTorchLocked ends the torch drag
	 * once the torch has reached its stop.
	 */
	private boolean isKnifeAppear, isShtoraTouched, isTorchLocked, isTorchTouched, isKnifeMove;
	
	public Stage103(GameScene gameScene) {
		super(gameScene);
	}
	
	@Override
	protected void initRoom() {
		initSides();
		
		isTorchLocked = false;
		isKnifeAppear = false;
		isShtoraTouched = false;
		isTorchTouched = false;
		isKnifeMove = false;
		
		shtora =  new StageSprite(							-80,     0, 135, 501, getSkin("stage103/shtora.png", 256, 512), getDepth());
		rope2 =   new StageSprite(							-20,   232, 53,   40,  getSkin("stage103/knot.png", 64, 64), getDepth());
		paper = new StageSprite(							121, 103, 291, 43,   getSkin("stage103/paper.png", 512, 64), getDepth());
		knife =  new StageSprite(							188, 502, 135,   20,  getSkin("stage103/knife.png", 256, 32), getDepth());
		knife.setVisible(false);
		
		torch =  new StageSprite(							370, 307,   66, 156,  getSkin("stage103/torch.png", 64, 256), getDepth());
		rope1 =   new StageSprite(							394, 387, 53,   40, getSkin("stage103/knot.png", 64, 64), getDepth());
		
		tab = new CodeTab(mainScene, this, this, "141225");
		
		showTab = new UnseenButton(							326, 2, 62, 70, getDepth());
		
		attachAndRegisterTouch(showTab);
		attachAndRegisterTouch(torch);
		attachAndRegisterTouch(rope1);
		attachAndRegisterTouch(rope2);
		attachAndRegisterTouch(shtora);
		attachAndRegisterTouch(knife);
		attachAndRegisterTouch(paper);
		
		super.initRoom();
	}
	
	@Override
	public void onEnterFrame() {
		super.onEnterFrame();
		// tilting the device drops the knife into view once
		if(Constants.ACC_Y < -7 && !isKnifeAppear){
			knife.setVisible(true);
			// The knife moves from its current y to 0 over 1.5 seconds, and the listener flags the
			// move so the knife can't be taken until it stops.
			knife.registerEntityModifier(new MoveYModifier(1.5f, knife.getY(), 0, new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					isKnifeMove = true;
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					isKnifeMove = false;
				}
			}));
			// Set right after the modifier is registered so later frames with the same tilt do not
			// start it again.
			isKnifeAppear = true;
		}
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if(super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) return true;
		try {
			if(pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED){
				tab.processButtonsClick(pTouchArea);
				if(showTab.equals(pTouchArea)){
					if(!tab.isVisible()) tab.show();
					else tab.hide();
					return true;
				}
				
				// The condition does not test which area was touched: once the knife has landed,
				// the next press reaching this point picks it up, narrowed to width applyH(85).
				if(knife.isVisible() && isKnifeAppear && !isInventoryItem(knife) && !isKnifeMove){
					knife.setSize(StagePosition.applyH(85), knife.getHeight());
					addItem(knife);
					return true;
				}
				
				if(rope1.equals(pTouchArea) &&  isSelectedItem(knife) && rope1.isVisible()){
					rope1.setVisible(false);
					// The knife leaves the selection only after both knots are cut, in either
					// order.
					if(!rope1.isVisible() && !rope2.isVisible()) removeSelectedItem();
					return true;
				}
				if(rope2.equals(pTouchArea) &&  isSelectedItem(knife) && rope2.isVisible()){
					rope2.setVisible(false);
					if(!rope1.isVisible() && !rope2.isVisible()) removeSelectedItem();
					return true;
				}
				
				// shtora can be grabbed only after rope2 is cut; the torch below likewise waits
				// for rope1.
				if(shtora.equals(pTouchArea) && !rope2.isVisible()){
					isShtoraTouched = true;
					shtoraShift = pSceneTouchEvent.getX() - shtora.getX();
					return true;
				}
				
				if(torch.equals(pTouchArea) && !rope1.isVisible()){
					isTorchTouched = true;
					torchShift = pSceneTouchEvent.getY() - torch.getY();
					return true;
				}
			}
		} catch (Exception e) { }
		return false;
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if(!isLoaded()){
			return false;
		}
		if(super.onSceneTouchEvent(pScene, pSceneTouchEvent)) return true;
		
		if(pSceneTouchEvent.isActionMove()){
			if(isShtoraTouched){
				// The bound is tested on the position before the move: while x is below 0, shtora
				// follows the finger, and the first move after it reaches 0 or more snaps it to
				// exactly 0.
				if(shtora.getX() < 0){
					shtora.setPosition(pSceneTouchEvent.getX() - shtoraShift, shtora.getY());
				}else{
					shtora.setPosition(0, shtora.getY());
					return true;
				}
			}
			if(isTorchTouched && !isTorchLocked){
				// Same pattern upward: the torch follows the finger while its y is above
				// applyV(87); the next move pins it there, hides paper and locks it so it no
				// longer moves.
				if(torch.getY() > StagePosition.applyV(87)){
					torch.setPosition(torch.getX(), pSceneTouchEvent.getY() - torchShift);
				}else{
					torch.setPosition(torch.getX(), StagePosition.applyV(87));
					paper.hide();
					isTorchLocked = true;
					return true;
				}
			}
		}
		// Release ends both drags; a torch that has reached its stop stays put because
		// isTorchLocked remains set.
		if(pSceneTouchEvent.isActionUp()){
			isTorchTouched = false;
			isShtoraTouched = false;
		}
		return false;
	}

	
	
	@Override
	public void onCodeVerified() {
		openDoors();
	}

	@Override
	public void onKeyCardInsert() {
		
	}

}
