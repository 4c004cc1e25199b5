/*
 * Puzzle room where feeding items to four hidden slots walks a snake sprite leftward step by step,
 * and a cheese riding on the snake is later used to lure a mouse. onAreaTouched handles taps: it
 * toggles the code tab, picks up the three foods, spends a selected item on each slot in order,
 * and moves the cheese into the hole before the mouse can be fed to the last slot.
 * onSceneTouchEvent drags the cheese sideways, and onEnterFrame pins the cheese to the snake and
 * the mouse to the dragged cheese. The code tab calls back into onCodeVerified, which opens the
 * doors.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.CodeTab2;
import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.ICodeTabListener;
import com.velnenix.doorsrevenge.utils.StagePosition;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage27 extends TopRoom2 implements ICodeTabListener {

	private UnseenButton codeButton;
	private StageSprite potato;
	private StageSprite apple;
	private StageSprite banan;
	private CodeTab2 codeTab;
	private StageSprite snake;
	/**
	 * Hidden slots the snake stops at; phase1 to phase4 must be filled in that order because each
	 * one checks that the one before it is selected.
	 */
	private UnseenButton phase1;
	private UnseenButton phase2;
	private UnseenButton phase3;
	private UnseenButton phase4;
	private StageSprite mouse;
	private StageSprite cheese;
	/**
	 * Depth taken right after the cheese is created, and reused as its z-index when the cheese is
	 * re-attached at the hole.
	 */
	private int newCheeseDepth;
	private UnseenButton hole;

	public Stage27(GameScene2 mainScene2) {
		super(mainScene2);
	}
	
	@Override
	protected void initRoom() {
		initSides();
		
		apple = new StageSprite(0, 421, 80, 80, 
				getSkin("reborn/level27/apple.png", 128, 128), getDepth());
		
		banan = new StageSprite(0, 421, 80, 80, 
				getSkin("reborn/level27/banana.png", 128, 128), getDepth());
		
		potato = new StageSprite(0, 421, 80, 80, 
				getSkin("reborn/level27/potato.png", 128, 128), getDepth());
		
		cheese = new StageSprite(709, 39, 80, 80, 
				getSkin("reborn/level27/cheese.png", 128, 128), getDepth());
		// objData serves as the cheese's drag flag: empty means not dragging, and any non-empty
		// value lets move events drag it.
		cheese.setObjData("");
		newCheeseDepth = getDepth();
		
		snake = new StageSprite(480, 73, 455, 58,  
				getSkin("reborn/level27/snake.png", 512, 64), getDepth());
		
		mouse = new StageSprite(-64, 438, 64, 51,
				getSkin("reborn/level27/mouse.png", 64, 64), getDepth());
		
		phase1 = new UnseenButton(347, 61, 80, 80, getDepth());
		phase2 = new UnseenButton(243, 61, 80, 80, getDepth());
		phase3 = new UnseenButton(141, 61, 80, 80, getDepth());
		phase4 = new UnseenButton(42, 61, 80, 80, getDepth());
		hole = new UnseenButton(0, 421, 80, 80, getDepth());
		
		// This room is passed as the listener that receives onCodeVerified once the code is
		// accepted.
		codeTab = new CodeTab2(mainScene, this, this, "5831");
		codeTab.openFromTheLeftSide();
		codeButton = new UnseenButton(408, 246, 69, 92, getDepth());
		
		attachAndRegisterTouch(potato);
		attachAndRegisterTouch(banan);
		attachAndRegisterTouch(apple);
		attachAndRegisterTouch(cheese);
		// The snake is only attached and not registered, so it never receives area touches itself.
		attachChild(snake);
		attachAndRegisterTouch(mouse);
		attachAndRegisterTouch(phase1);
		attachAndRegisterTouch(phase2);
		attachAndRegisterTouch(phase3);
		attachAndRegisterTouch(phase4);
		attachAndRegisterTouch(hole);
		attachAndRegisterTouch(codeButton);
		
		super.initRoom();
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pTouchEvent) {
		if (!isLoaded() || isScreenLocked())
			return false;
		// Only the first pointer counts, so a second finger cannot drive the puzzle.
		if (pTouchEvent.getPointerID() > 0)
			return false;
		if (pTouchEvent.isActionMove()
				&& mainScene.getInventory().isSkipLevelDialogShown() == false) {
			// Only the X coordinate is forwarded, and only while a tap on the placed cheese has
			// armed the flag.
			if (cheese.getObjData().length() > 0)
				cheese.drag(pTouchEvent.getX(), 0);
		}
		if (pTouchEvent.isActionUp()) {
			// Releasing clears the drag flag, so the cheese has to be tapped again before a new
			// drag.
			cheese.setObjData("");
		}
		return super.onSceneTouchEvent(pScene, pTouchEvent);
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		if (!isLoaded() || isScreenLocked())
			return false;
		if (pSceneTouchEvent.getPointerID() > 0)
			return false;
		if (pSceneTouchEvent.isActionDown()
				&& mainScene.getInventory().isSkipLevelDialogShown() == false) {
			// Code tab buttons take priority over every prop in the room.
			if (codeTab.processButtonsClick(pTouchArea)) {
				return true;
			}
			if (codeButton.equals(pTouchArea)) {
				if (codeTab.isTabShown())
					codeTab.hide();
				else
					codeTab.show();
				playClickSound();
				return true;
			}
			
			// While the tab is open, no prop reacts and the tap goes to the base room.
			if (codeTab.isTabShown()) {
				return super.onAreaTouched(pSceneTouchEvent, pTouchArea,
						pTouchAreaLocalX, pTouchAreaLocalY);
			}
			
			// Props can be picked up only while they are visible and not already in the inventory.
			if (potato.equals(pTouchArea) && !isInventoryItem(potato) && potato.isVisible()) {
				addItem(potato);
				return true;
			}
			
			if (apple.equals(pTouchArea) && !isInventoryItem(apple) && apple.isVisible()) {
				addItem(apple);
				return true;
			}
			
			if (banan.equals(pTouchArea) && !isInventoryItem(banan) && banan.isVisible()) {
				addItem(banan);
				return true;
			}
			// Any selected item is accepted here. A tap without an item still consumes the touch.
			// The snake then slides over 2 seconds from its current X to the slot's X, for example
			// 480 to 347 on the first feeding, with input locked until the move ends.
			if (phase1.equals(pTouchArea) && !phase1.isSelected()) {
				if (getSelectedItem() != null) {
					removeSelectedItem();
					phase1.setSelected(true);
					playSuccessSound();
					snake.registerEntityModifier(new MoveXModifier(2f, snake.getX(), phase1.getX(), new IEntityModifier.IEntityModifierListener() {
						
						public void onModifierStarted(
								IModifier<IEntity> pModifier, IEntity pItem) {
							lockScreen();
						}
						
						public void onModifierFinished(
								IModifier<IEntity> pModifier, IEntity pItem) {
							unlockScreen();
						}
					}));
				}
				return true;
			}
			// Requires phase1 to be filled already; otherwise the tap falls through to the checks
			// below.
			if (phase2.equals(pTouchArea) && !phase2.isSelected() && phase1.isSelected()) {
				if (getSelectedItem() != null) {
					removeSelectedItem();
					phase2.setSelected(true);
					playSuccessSound();
					snake.registerEntityModifier(new MoveXModifier(2f, snake.getX(), phase2.getX(), new IEntityModifier.IEntityModifierListener() {
						
						public void onModifierStarted(
								IModifier<IEntity> pModifier, IEntity pItem) {
							lockScreen();
						}
						
						public void onModifierFinished(
								IModifier<IEntity> pModifier, IEntity pItem) {
							unlockScreen();
						}
					}));
				}
				return true;
			}
			if (phase3.equals(pTouchArea) && !phase3.isSelected() && phase2.isSelected()) {
				if (getSelectedItem() != null) {
					removeSelectedItem();
					phase3.setSelected(true);
					playSuccessSound();
					snake.registerEntityModifier(new MoveXModifier(2f, snake.getX(), phase3.getX(), new IEntityModifier.IEntityModifierListener() {
						
						public void onModifierStarted(
								IModifier<IEntity> pModifier, IEntity pItem) {
							lockScreen();
						}
						
						public void onModifierFinished(
								IModifier<IEntity> pModifier, IEntity pItem) {
							unlockScreen();
						}
					}));
				}
				return true;
			}
			// Picking up the cheese sets its selected flag, which stops onEnterFrame from pinning
			// it to the snake.
			if (cheese.equals(pTouchArea) && !isInventoryItem(cheese) && !hole.isSelected()) {
				cheese.setSelected(true);
				addItem(cheese);
				return true;
			}
			// Placing the cheese in the hole takes it out of the inventory view, restores its
			// reserved depth, and puts it back at the hole's scaled position. It is re-registered
			// so that later taps reach it.
			if (hole.equals(pTouchArea) && isSelectedItem(cheese)) {
				hideSelectedItem();
				hole.setSelected(true);
				cheese.detachSelf();
				cheese.setZIndex(newCheeseDepth);
				cheese.setPosition(0, StagePosition.applyV(421));
				cheese.setVisible(true);
				attachAndRegisterTouch(cheese);
				playSuccessSound();
				return true;
			}
			// Once the hole is filled, tapping the cheese arms dragging and gives the touch event
			// to setShift for the drag that follows.
			if (cheese.equals(pTouchArea) && !isInventoryItem(cheese) && hole.isSelected()) {
				cheese.setObjData("CLICKED");
				cheese.setShift(pSceneTouchEvent);
				playClickSound();
				return true;
			}

			if (mouse.equals(pTouchArea) && !isInventoryItem(mouse) && !mouse.isSelected()) {
				mouse.setSelected(true);
				addItem(mouse);
				return true;
			}
			// Unlike the earlier slots, this one needs the mouse as the selected item; a tap
			// without it falls through to the base room.
			if (phase4.equals(pTouchArea) && !phase4.isSelected() && phase3.isSelected() && isSelectedItem(mouse)) {
				removeSelectedItem();
				phase4.setSelected(true);
				playSuccessSound();
				snake.registerEntityModifier(new MoveXModifier(2f, snake.getX(), phase4.getX(), new IEntityModifier.IEntityModifierListener() {
					
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
						lockScreen();
					}
					
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						unlockScreen();
					}
				}));
				return true;
			}
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea,
				pTouchAreaLocalX, pTouchAreaLocalY);
	}

	@Override
	public void onCodeVerified() {
		openDoors();
	}

	@Override
	public void onEnterFrame() {
		if (!isLoaded())
			return;

		// Until it is picked up, the cheese rides 229 scaled units right of the snake, for example
		// at X 576 when the snake is at 347.
		if (!cheese.isSelected()) {
			cheese.setPosition(snake.getX() + StagePosition.applyH(229), cheese.getY());
		}
		// While the placed cheese is being dragged and the mouse is not yet caught, the mouse's
		// right edge follows the cheese's left edge, for example cheese X 200 and width 64 put the
		// mouse at X 136.
		if (cheese.isSelected() && cheese.getObjData().length() > 0 &&
				!mouse.isSelected()) {
			mouse.setPosition(cheese.getX() - mouse.getWidth(), mouse.getY());
		}
		
		super.onEnterFrame();
	}
}
