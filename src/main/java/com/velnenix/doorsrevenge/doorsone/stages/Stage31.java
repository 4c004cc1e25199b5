/*
 * Runs a six-dial combination puzzle: two arrows, two handles and two floor panels each cycle
 * through three states, and every touch moves one of them to its next state. Each press of the
 * start button appends one letter to clickedData: "G" when all six dials read 0, "Y" when all read
 * 1, "R" when all read 2, and "-" for any mixed setting. After every press, checkTheCodeContains
 * is called; it has the accumulated string, and code holds "GRGY". Touches this class does not
 * consume are passed to TopRoom2.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage31 extends TopRoom2 {
	
	/**
	 * The arrows keep their dial state as the current tile index of a three-tile skin, starting at
	 * tile 0.
	 */
	private StageObject leftArrow;
	private StageObject rightArrow;
	private StageSprite leftHandle;
	private StageSprite rightHandle;
	private StageSprite leftButton1;
	private StageSprite leftButton2;
	private StageSprite rightButton1;
	private StageSprite rightButton2;
	/**
	 * These four invisible buttons keep their dial state in their value, always 0, 1 or 2, and
	 * start at 0. The handle and floor sprites only show that value; the start check reads the
	 * buttons, not the sprites.
	 */
	private UnseenButton leftHandleButton;
	private UnseenButton rightHandleButton;
	private UnseenButton leftFloorButton;
	private UnseenButton rightFloorButton;
	/**
	 * No value is set on the start button; only touches on it count.
	 */
	private UnseenButton startButton;
	
	public Stage31(GameScene2 mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		
		// Reset on every initRoom, so a restarted room begins an empty sequence.
		clickedData = "";
		code = "GRGY";
		
		// Both arrows start on tile 0, and every button value starts at 0, so pressing start
		// straight away already adds "G".
		leftArrow = new StageObject(5, 146, 60, 60,
				getTiledSkin("reborn/level31/arrow.png", 256, 64, 3,1), 0, getDepth());
		rightArrow = new StageObject(416, 352, 60, 60,
				getTiledSkin("reborn/level31/arrow.png", 256, 64, 3,1),  0, getDepth());
		leftHandle = new StageSprite(68,318,92,32,
				getSkin("reborn/level31/handle.png", 128, 32), getDepth());
		rightHandle = new StageSprite(319,135,92,32,
				getSkin("reborn/level31/right_handle.png", 128, 32), getDepth());
		// The floor sprites start hidden, which matches floor value 0 (both hidden). Value 1 shows
		// button1 and value 2 shows button2.
		leftButton1 = new StageSprite(0,483,134,117,
				getSkin("reborn/level31/button2_left.jpg", 256, 128), getDepth()).setStartVisible(false);
		leftButton2 = new StageSprite(13,462,123,138,
				getSkin("reborn/level31/button3_left.jpg", 128, 256), getDepth()).setStartVisible(false);
		rightButton1 = new StageSprite(346,483,134,117,
				getSkin("reborn/level31/button2_right.jpg", 256, 128), getDepth()).setStartVisible(false);
		rightButton2 = new StageSprite(357,462,123,138,
				getSkin("reborn/level31/button3_right.jpg", 128, 256), getDepth()).setStartVisible(false);
		leftHandleButton = new UnseenButton(3,315,147,96, getDepth()).setValue(0);
		rightHandleButton = new UnseenButton(332,143,147,96, getDepth()).setValue(0);
		// Each floor touch area has the same rectangle as its "button2" sprite.
		leftFloorButton = new UnseenButton(13,462,123,138, getDepth()).setValue(0);
		rightFloorButton = new UnseenButton(357,462,123,138, getDepth()).setValue(0);
		startButton = new UnseenButton(195,246,90,90, getDepth());
		
		
		attachAndRegisterTouch(leftArrow);
		attachAndRegisterTouch(rightArrow);
		attachChild(leftHandle);
		attachChild(rightHandle);
		attachChild(leftButton1);
		attachChild(leftButton2);
		attachChild(rightButton1);
		attachChild(rightButton2);
		attachAndRegisterTouch(leftHandleButton);
		attachAndRegisterTouch(rightHandleButton);
		attachAndRegisterTouch(leftFloorButton);
		attachAndRegisterTouch(rightFloorButton);
		attachAndRegisterTouch(startButton);
		// The base initRoom runs only after every child is attached and registered.
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Touches from a second pointer, or touches before the room is loaded, return false here
		// and never reach the base handler.
		if(isLoaded() && pSceneTouchEvent.getPointerID() <= 0) {
			// Only action-down counts. While the skip-level dialog is open, touches skip the dials
			// and go to super.
			if(pSceneTouchEvent.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {
				if(leftArrow.equals(pTouchArea)) {
				    // With three tiles, nextTile moves the arrow through the same 0, 1, 2 cycle as
				    // the buttons.
				    leftArrow.nextTile();
				    playClickSound();
					return true;
				}
				if(rightArrow.equals(pTouchArea)) {
				    rightArrow.nextTile();
				    playClickSound();
					return true;
				}
				if(leftHandleButton.equals(pTouchArea)) {
				    // Advances the value and wraps 2 back to 0: 0→1, 1→2, 2→(3 becomes 0).
				    leftHandleButton.setValue((leftHandleButton.getValue()+1) != 3 ? leftHandleButton.getValue()+1 : 0);
				    
				    // Each value maps to a fixed vertical spot for the handle. The unscaled 318,
				    // 352 or 391 passes through StagePosition.applyV, and x stays the same.
				    if(leftHandleButton.getValue() == 0)
				    	leftHandle.setPosition(leftHandle.getX(), StagePosition.applyV(318));
				    if(leftHandleButton.getValue() == 1)
				    	leftHandle.setPosition(leftHandle.getX(), StagePosition.applyV(352));
				    if(leftHandleButton.getValue() == 2)
				    	leftHandle.setPosition(leftHandle.getX(), StagePosition.applyV(391));
				    
				    playClickSound();
					return true;
				}
				if(rightHandleButton.equals(pTouchArea)) {
					rightHandleButton.setValue((rightHandleButton.getValue()+1) != 3 ? rightHandleButton.getValue()+1 : 0);
					
					if(rightHandleButton.getValue() == 0)
				    	rightHandle.setPosition(rightHandle.getX(), StagePosition.applyV(135));
				    if(rightHandleButton.getValue() == 1)
				    	rightHandle.setPosition(rightHandle.getX(), StagePosition.applyV(171));
				    if(rightHandleButton.getValue() == 2)
				    	rightHandle.setPosition(rightHandle.getX(), StagePosition.applyV(206));
				    
				    playClickSound();
					return true;
				}
				if(leftFloorButton.equals(pTouchArea)) {
					// Uses the same 0→1→2→0 cycle as the handles, only with the comparison written
					// the other way round.
					leftFloorButton.setValue((leftFloorButton.getValue()+1) == 3 ? 0 : leftFloorButton.getValue()+1);
				    
					if(leftFloorButton.getValue() == 0) {
				    	leftButton1.setVisible(false);
				    	leftButton2.setVisible(false);
				    }
				    if(leftFloorButton.getValue() == 1) {
				    	leftButton1.setVisible(true);
				    	leftButton2.setVisible(false);
				    }
				    if(leftFloorButton.getValue() == 2) {
				    	leftButton1.setVisible(false);
				    	leftButton2.setVisible(true);
				    }
				    
				    playClickSound();
					return true;
				}
				if(rightFloorButton.equals(pTouchArea)) {
					rightFloorButton.setValue((rightFloorButton.getValue()+1) == 3 ? 0 : rightFloorButton.getValue()+1);
					
					if(rightFloorButton.getValue() == 0) {
						rightButton1.setVisible(false);
						rightButton2.setVisible(false);
				    }
				    if(rightFloorButton.getValue() == 1) {
				    	rightButton1.setVisible(true);
				    	rightButton2.setVisible(false);
				    }
				    if(rightFloorButton.getValue() == 2) {
				    	rightButton1.setVisible(false);
				    	rightButton2.setVisible(true);
				    }
				    
				    playClickSound();
					return true;
				}
				
				if(startButton.equals(pTouchArea)) {
					// A letter is earned only when all six dials share one state. For example,
					// arrows on tile 1 with every button value 1 gives "Y", but a single dial at 2
					// drops to the "-" branch.
					if(leftArrow.getCurrentTileIndex() == 0 && rightArrow.getCurrentTileIndex() == 0
							&& leftHandleButton.getValue() == 0 && rightHandleButton.getValue() == 0
							&& leftFloorButton.getValue() == 0 && rightFloorButton.getValue() == 0) {
						clickedData += "G";
					 	playSuccessSound();
					}
					else
					if(leftArrow.getCurrentTileIndex() == 1 && rightArrow.getCurrentTileIndex() == 1
							&& leftHandleButton.getValue() == 1 && rightHandleButton.getValue() == 1
							&& leftFloorButton.getValue() == 1 && rightFloorButton.getValue() == 1) {
						clickedData += "Y";
					 	playSuccessSound();
					}
					else
					if(leftArrow.getCurrentTileIndex() == 2 && rightArrow.getCurrentTileIndex() == 2
							&& leftHandleButton.getValue() == 2 && rightHandleButton.getValue() == 2
							&& leftFloorButton.getValue() == 2 && rightFloorButton.getValue() == 2) {
						clickedData += "R";
					 	playSuccessSound();
					}
					else {
						// A mismatch still adds a character, so a wrong press breaks up any run of
						// letters rather than being ignored.
						clickedData += "-";
					 	SoundsEnum.playSound(SoundsEnum.WRONG);
					}
					
					// Called after every start press, including wrong ones. The click sound plays
					// on top of the success or wrong sound.
					checkTheCodeContains();
					playClickSound();
					return true;
				}
					
					
			}
		} else 
			return false;
		
		// Touches on no dial and no start button fall through to the base room handling.
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX,
				pTouchAreaLocalY);
	}

}
