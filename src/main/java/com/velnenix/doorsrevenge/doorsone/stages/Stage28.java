/*
 * Room where the player takes a saw and rubs it across a tree until the tree rotates 90 degrees,
 * ties a rope to it, then cranks a wheel to hoist it and reach a code. onAreaTouched handles taps
 * and arms the gestures. onSceneTouchEvent handles move events for sawing and cranking, and
 * onEnterFrame keeps the visible rope line ending at the tree. The code tab only works after the
 * tree has been felled and raised far enough. Both onCodeVerified and forceOpenDoors hide the code
 * image before the doors open.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.CodeTab2;
import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageCircle;
import com.velnenix.doorsrevenge.objects.StageLine;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.ICodeTabListener;
import com.velnenix.doorsrevenge.utils.ShowLog;
import com.velnenix.doorsrevenge.utils.StagePosition;

import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage28 extends TopRoom2 implements ICodeTabListener {

	private StageSprite code;
	private StageLine rope1;
	private StageCircle wheel;
	/**
	 * Y of the touch that grabbed the wheel. It is only set on that tap and reset to 0 on release,
	 * so every move below the grab point counts as cranking.
	 */
	private float lastWheelY = 0;
	private StageSprite saw;
	private StageSprite rope2;
	private UnseenButton sawPlace;
	/**
	 * Move events counted over the tree while sawing is armed; more than 50 fell the tree.
	 */
	private int sawCounter = 0;
	private StageSprite tree;
	private UnseenButton codeButton;
	private CodeTab2 codeTab;
	private UnseenButton showTreeCode;

	public Stage28(GameScene2 mainScene2) {
		super(mainScene2);
	}
	
	@Override
	protected void initRoom() {
		initSides();
		
		code = new StageSprite(86, 152, 317, 317, 
				getSkin("reborn/level28/code.jpg", 512, 512), 
				getDepth());
		code.setVisible(false);
		
		// Vertical line at X 234 standing for the tied rope; it stays hidden until the rope is
		// used on the felled tree.
		rope1 = new StageLine(234, 0, 234, 480, StagePosition.applyH(5), getDepth());
		rope1.setColor(0.7f, 0.3f, 0);
		rope1.setVisible(false);
		
		wheel = new StageCircle(398, 230, 86, 86, 
				getSkin("reborn/level28/wheel.png", 128, 128), 
				getDepth());
		wheel.setRotationStep(5);
		
		saw = new StageSprite(12, 82, 80, 80, 
				getSkin("reborn/level28/saw.png", 128, 128), 
				getDepth());
		
		tree = new StageSprite(-123, 94, 331, 393,
				getSkin("reborn/level28/tree.png", 512, 512),
				getDepth());
		
		// Pivoting on the bottom middle makes the 90 degree rotation swing the tree around its
		// base.
		tree.setRotationCenter(tree.getWidth()/2, tree.getHeight());
		
		rope2 = new StageSprite(0, 470, 112, 55, 
				getSkin("reborn/level28/rope.png", 128, 64), 
				getDepth());
		
		sawPlace = new UnseenButton(4, 397, 76, 94, getDepth());
		showTreeCode = new UnseenButton(9, 464, 76, 63, getDepth());
		
		attachChild(rope1);
		attachAndRegisterTouch(wheel);
		attachAndRegisterTouch(saw);
		attachAndRegisterTouch(tree);
		attachAndRegisterTouch(rope2);
		attachAndRegisterTouch(sawPlace);
		attachAndRegisterTouch(code);
		attachAndRegisterTouch(showTreeCode);
		
		codeTab = new CodeTab2(mainScene, this, this, "7329");
		codeButton = new UnseenButton(0, 237, 76, 94, getDepth());
		attachAndRegisterTouch(codeButton);
		
		super.initRoom();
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
			// The code tab only works once the tree has been pulled high enough
			if (tree.isSelected() && tree.getY() < StagePosition.applyV(-830)) {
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
			}
			// While the tab is open, no prop reacts and the tap goes to the base room.
			if (codeTab.isTabShown()) {
				return super.onAreaTouched(pSceneTouchEvent, pTouchArea,
						pTouchAreaLocalX, pTouchAreaLocalY);
			}
			
			if (rope2.equals(pTouchArea) && !isInventoryItem(rope2) && rope2.isVisible()) {
				addItem(rope2);
				return true;
			}
			
			if (wheel.equals(pTouchArea)) {
				lastWheelY = pSceneTouchEvent.getY();
				wheel.setSelected(true);
				playClickSound();
				return true;
			}
			
			if (saw.equals(pTouchArea) && !isInventoryItem(saw)) {
				addItem(saw);
				return true;
			}
			
			// Arms sawing. Release clears this flag, so the strokes over the tree must come in the
			// same gesture as this tap.
			if (sawPlace.equals(pTouchArea) && isSelectedItem(saw)) {
				sawPlace.setSelected(true);
				playClickSound();
				return true;
			}
			
			// The code image can be shown only after the tree has been felled.
			if (showTreeCode.equals(pTouchArea) && tree.isSelected()) {
				code.setVisible(true);
				playClickSound();
				return true;
			}
			
			if (code.equals(pTouchArea) && code.isVisible()) {
				code.setVisible(false);
				playClickSound();
				return true;
			}
			
			// Using the rope on the felled tree makes the rope line visible, which lets the wheel
			// lift the tree.
			if (tree.equals(pTouchArea) && tree.isSelected() && isSelectedItem(rope2)) {
				removeSelectedItem();
				playClickSound();
				rope1.setVisible(true);
				return true;
			}
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea,
				pTouchAreaLocalX, pTouchAreaLocalY);
	}
	
	@Override
	public void onEnterFrame() {
		if (!isLoaded())
			return;

		// The line's lower end sits 320 scaled units below the tree's top, for example at 414 when
		// the tree is at Y 94.
		if (rope1.isVisible()) {
			rope1.setPosition(StagePosition.applyH(234), 0, StagePosition.applyH(234), tree.getY() 
					+ StagePosition.applyV(320));
		}
		super.onEnterFrame();
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pTouchEvent) {
		if (!isLoaded() || isScreenLocked())
			return false;
		
		if (pTouchEvent.getPointerID() > 0)
			return false;
		
		if (pTouchEvent.isActionMove() 
				&& mainScene.getInventory().isSkipLevelDialogShown() == false) {
			// Only move events inside the tree's bounds count, so the 51st such event fells the
			// tree.
			if (sawPlace.isSelected() && tree.contains(pTouchEvent.getX(), pTouchEvent.getY())) {
				sawCounter++;
				if (sawCounter > 50) {
					// Disarm sawing and use up the saw, then turn the tree from 0 to 90 degrees
					// over one second.
					sawPlace.setSelected(false);
					removeSelectedItem();
					playSuccessSound();
					tree.registerEntityModifier(new RotationModifier(1f, 0, 90));
					tree.setSelected(true);
					return true;
				}
			}
			// Each qualifying move spins the wheel and, once the rope is tied, raises the tree by
			// 5 scaled units. Ignoring scaling, getting from 94 to above -830 takes 185 moves,
			// since 94 - 5n < -830 gives n > 184.8.
			if (wheel.isSelected() && pTouchEvent.getY() > lastWheelY) {
				wheel.rotate();
				if (rope1.isVisible()) {
					tree.setPosition(tree.getX(), tree.getY() - StagePosition.applyV(5));
					ShowLog.show("DATA TREE Y = " + tree.getY());
				}
			}
		}
		// Lifting the finger ends both the sawing and the cranking gestures.
		if (pTouchEvent.isActionUp()) {
			sawPlace.setSelected(false);
			lastWheelY = 0;
			wheel.setSelected(false);
		}
		return super.onSceneTouchEvent(pScene, pTouchEvent);
	}

	/**
	 * Hides the code image before opening the doors, the same as forceOpenDoors does.
	 */
	public void onCodeVerified() {
		code.setVisible(false);
		openDoors();
	}
	
	@Override
	public void forceOpenDoors() {
		code.setVisible(false);
		super.forceOpenDoors();
	}
}
