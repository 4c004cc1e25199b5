/*
 * Runs a room where the player drags a vase onto a target area and places a stone from the
 * inventory on the floor; while Constants.IS_SHAKE is true, a vase resting on the target falls. If
 * the stone is already placed when the vase lands, the vase breaks into two pieces and reveals a
 * gold key, and that key opens the doors. onAreaTouched handles touch-downs, onSceneTouchEvent
 * handles dragging and snapping, and onEnterFrame runs the fall. All three share the vase position
 * and the isVaseTouched, isStonePutted and isVaseDropped flags.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageObject;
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

public class Stage63 extends TopRoom {
	private StageSprite vase;
	private StageSprite stone;
	private StageSprite key;
	private StageObject vasePart1;
	private StageObject vasePart2;
	private UnseenButton takeStone;
	private UnseenButton putStone;
	/**
	 * Invisible drop target for the vase; it is attached but never registered for touch, so it
	 * serves only as a collision rectangle and snap position.
	 */
	private UnseenButton putVase;
	/**
	 * True from a touch-down on the vase until the next touch-up; drag moves only apply while it
	 * is set.
	 */
	private boolean isVaseTouched;
	private boolean isStonePutted;
	/**
	 * Offset from the vase's corner to the finger at touch-down, kept so dragging does not make
	 * the vase jump under the finger.
	 */
	private float shiftX;
	private float shiftY;
	/**
	 * Set once the fall starts so onEnterFrame does not queue a second animation; reset if the
	 * vase lands before the stone is placed.
	 */
	private boolean isVaseDropped;

	public Stage63(GameScene scene) {
		super(scene);
	}

	@Override
	protected void initRoom() {
		initSides();
		vase = new StageSprite(390, 199, 64, 112, getSkin("stage63/vase.png", 64, 128), getDepth());
		stone = new StageSprite(0, 0, 87, 72, getSkin("stage63/stone.png", 128, 128), getDepth());
		takeStone = new UnseenButton(14, 435, 152, 150, getDepth());
		putStone = new UnseenButton(182, 440, 269, 150, getDepth());
		putVase = new UnseenButton(357, 49, 64, 112, getDepth());
		key = new StageSprite(295, 414, 50, 54, getSkin("stage63/key_gold.png", 64, 64), getDepth());
		// The two pieces use tiles 0 and 1 of the vase image, lie rotated in opposite directions,
		// and stay hidden until the vase breaks.
		vasePart1 = new StageObject(185, 445, 64, 63, getTiledSkin("stage63/vase.png", 64, 128, 1, 2), 0, getDepth());
		vasePart2 = new StageObject(373, 455, 64, 63, getTiledSkin("stage63/vase.png", 64, 128, 1, 2), 1, getDepth());
		key.setVisible(false);
		stone.setVisible(false);
		vasePart1.setRotation(-90);
		vasePart1.setVisible(false);
		vasePart2.setRotation(90);
		vasePart2.setVisible(false);
		isVaseTouched = false;
		isStonePutted = false;
		isVaseDropped = false;
		
		shiftX = 0;
		shiftY = 0;
		
		attachAndRegisterTouch(vase);
		attachAndRegisterTouch(stone);
		attachAndRegisterTouch(takeStone);
		attachAndRegisterTouch(putStone);
		attachAndRegisterTouch(key);
		attachChild(vasePart1);
		attachChild(vasePart2);
		attachChild(putVase);
		super.initRoom();
	}

	@Override
	public void onEnterFrame() {
		// The exact equality only holds after onSceneTouchEvent has snapped the vase onto putVase,
		// so the fall only starts for a vase resting on the target.
		if (Constants.IS_SHAKE && vase.getX() == putVase.getX() && vase.getY() == putVase.getY() && !isVaseDropped) {
			vase.setPosition(StagePosition.applyH(291), vase.getY());
			vase.setRotation(-90);
			// Over 2 seconds the vase slides down to y 380; the listener decides on arrival
			// whether it breaks.
			vase.registerEntityModifier(new MoveYModifier(2, vase.getY(), StagePosition.applyV(380), new IEntityModifier.IEntityModifierListener(){

				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					if (isStonePutted) {
						pItem.setVisible(false);
						vasePart1.setVisible(true);
						vasePart2.setVisible(true);
						key.setVisible(true);	
					} else {
						// A landing without the stone leaves the vase lying whole; clearing the
						// flag lets it fall again, but only after it is dragged back onto the
						// target.
						isVaseDropped = false;		
					}
				}
				
			}));
			isVaseDropped = true;
		}
		super.onEnterFrame();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
			if ((leftDoor.equals(pTouchArea) || rightDoor.equals(pTouchArea)) && isSelectedItem(key)) {
				removeSelectedItem();
				openDoors();
				playSuccessSound();
				return true;
			}
			
			if (key.equals(pTouchArea)) {
				if (!isInventoryItem(key) && key.isVisible()) {
					addItem(key);
					return true;
				}
			}
			
			if (vase.equals(pTouchArea)) {
				if (vase.isVisible()) {
					isVaseTouched = true;
					// Picking the vase up stands it upright again, undoing the -90 rotation of a
					// fall.
					vase.setRotation(0);
					shiftX = pSceneTouchEvent.getX() - vase.getX();
					shiftY = pSceneTouchEvent.getY() - vase.getY(); 
					playClickSound();
					return true;
				}
			}
			
			if (takeStone.equals(pTouchArea)) {
				// The stone can be taken only while it is neither held nor already placed.
				if (!isInventoryItem(stone) && !isStonePutted) {
					addItem(stone);
					return true;	
				}
			}
			
			if (putStone.equals(pTouchArea) && isSelectedItem(stone) && !isStonePutted) {
				stone.setPosition(StagePosition.applyH(276), StagePosition.applyV(446));
				hideSelectedItem();
				stone.setVisible(true);
				playSuccessSound();
				isStonePutted = true;
				// Gives the stone, vase and key fresh depths and re-sorts the scene, so their draw
				// order is refreshed once the stone appears.
				stone.setZIndex(getDepth());
				vase.setZIndex(getDepth());
				key.setZIndex(getDepth());
				mainScene.sortChildren();
				return true;
			}
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if (pSceneTouchEvent.isActionMove() && isVaseTouched) {
			vase.setPosition(pSceneTouchEvent.getX() - shiftX, pSceneTouchEvent.getY() - shiftY);
		}
		
		if (pSceneTouchEvent.isActionUp()) {
			if(isVaseTouched && vase.collidesWith(putVase)) {
				// Copies the target's exact coordinates so the equality test in onEnterFrame can
				// match.
				vase.setPosition(putVase.getX(), putVase.getY());
			}
			isVaseTouched = false;
		}
		return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
	}
}
