/*
 * Runs a room where the door code is revealed by steam. The pan is taken, filled at the water zone
 * and placed on the pan zone, the handle is turned, and the matches are used on the placed pan.
 * That last step fades in rising steam and, after a delay, shows the code image. The code tab,
 * toggled by its own zone, is built with this room as its listener; onCodeVerified hides the image
 * and opens the doors. Touch handling is one chain of checks on the touched area and the selected
 * inventory item, and each down touch is first passed to the tab's buttons.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.CodeTab;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.ICodeTabListener;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage92 extends TopRoom implements ICodeTabListener {
	
	private StageSprite code_view, steam, pan, pan_water, handle, matches;
	private UnseenButton showTab, takeWater, panPlace;
	private CodeTab tab;
	
	private boolean isAnimation;

	public Stage92(GameScene mainScene) {
		super(mainScene);
	}

	protected void initRoom() {
		initSides();
		
		isAnimation = false;
		
		code_view = new StageSprite(190, 219, 98, 138, getSkin("stage92/code.png", 128, 256), getDepth());
		code_view.setVisible(false);
		code_view.setAlpha(0);
		steam = new StageSprite(68, 145, 342, 334, getSkin("stage92/steam.png", 512, 512), getDepth());
		// Steam starts hidden and fully transparent; the fade-in makes it visible as it starts.
		steam.setVisible(false); steam.setAlpha(0);
		pan = new StageSprite(0, 512, 100, 88, getSkin("stage92/pan.png", 128, 128), getDepth());
		pan_water = new StageSprite(0, 0, 100, 88, getSkin("stage92/pan_water.png", 128, 128), getDepth());
		pan_water.setVisible(false);
		handle = new StageSprite(214, 521, 50, 50, getSkin("stage92/grip.png", 64, 64), getDepth());
		// The handle starts turned 90 degrees; bringing it to 0 is one of the conditions for the
		// matches step.
		handle.setRotation(90);
		matches = new StageSprite(410, 552, 70, 48, getSkin("stage92/matches.png", 128, 64), getDepth());
		takeWater = new UnseenButton(395, 204, 83, 143, getDepth());
		panPlace = new UnseenButton(132, 441, 213, 151, getDepth());
		tab = new CodeTab(mainScene, this, this, "4719");
		showTab = new UnseenButton(4, 185, 96, 105, getDepth());
		
		attachAndRegisterTouch(showTab);
		attachChild(code_view);
		attachChild(steam);
		attachAndRegisterTouch(pan);
		attachAndRegisterTouch(pan_water);
		attachAndRegisterTouch(handle);
		attachAndRegisterTouch(matches);
		attachAndRegisterTouch(takeWater);
		attachAndRegisterTouch(panPlace);
		
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if(pSceneTouchEvent.isActionDown() && !isAnimation){
			try {
				// Each down touch reaches the tab's buttons first, whether or not the tab is
				// showing, and the chain below still runs afterwards.
				tab.processButtonsClick(pTouchArea);
				if(showTab.equals(pTouchArea)) {
					if(!tab.isVisible()) {
						tab.show();
					} else {
						tab.hide();
					}
					return true;
				} else if(pan.equals(pTouchArea) && !isInventoryItem(pan)){
					addItem(pan);
					return true;
				} else if(takeWater.equals(pTouchArea) && isSelectedItem(pan)) { 
					// The empty pan leaves the inventory and the water pan takes its place.
					removeSelectedItem();
					addItem(pan_water);
					return true;
				} else if(panPlace.equals(pTouchArea) && isSelectedItem(pan_water)) {
					hideSelectedItem();
					pan_water.setVisible(true);
					// The water pan stays hidden until placed here, so its visibility is what
					// later tells the matches step that the pan is in place.
					pan_water.setPosition(StagePosition.applyH(143), StagePosition.applyV(406));
					return true;
				} else if(matches.equals(pTouchArea) && !isInventoryItem(matches)){
					addItem(matches);
					return true;
				} else if(handle.equals(pTouchArea) && handle.getRotation() != 0) {
					handle.registerEntityModifier(new RotationModifier(0.5f, handle.getRotation(), 0));
					playClickSound();
					return true;
				} else if(panPlace.equals(pTouchArea) && isSelectedItem(matches)) {
					// The handle must be at 0, and the water pan must be shown in the room and not
					// held. Otherwise the selection is dropped and the matches stay in the
					// inventory.
					if(handle.getRotation() == 0 && pan_water.isVisible() && !isInventoryItem(pan_water)) {
						removeSelectedItem();
						
						// Steam fades in over one second, becoming visible as the fade starts,
						// then rises for one second to -334, its own height above the top.
						steam.registerEntityModifier(new SequenceEntityModifier(new AlphaModifier(1f, 0, 1, new IEntityModifier.IEntityModifierListener() {
							
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								pItem.setVisible(true);
							}
	
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							}
						}), new MoveYModifier(1f, steam.getY(), StagePosition.applyV(-334))));
						
						// The code image waits 1.3 seconds, so it appears after the fade, while
						// the steam is rising.
						code_view.registerEntityModifier(new DelayModifier(1.3f, new IEntityModifier.IEntityModifierListener() {
							
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								
							}
							
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								code_view.show();
							}
						}));
						
						playSuccessSound();
					} else {
						dropSelection();
						playWrongSound();
					}
					return true;
				}
			} catch (Exception e) {}
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}

	@Override
	public void onCodeVerified() {
		code_view.hide();
		openDoors();
	}
}
