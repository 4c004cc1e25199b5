/*
 * Runs a cut-and-measure room. The pliers go into the inventory and, while selected, cut the left
 * and right side strips; after both are cut, the pliers leave the inventory and the middle piece
 * hides. Separately, two arrows each step through seven marks, each mark holding a height and a
 * number. A fix button tests the arrows' two numbers against four rules in turn: correctAnswers
 * counts the rules passed and selects which rule the next press tests, and passing the fourth
 * opens the doors.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage165 extends TopRoom {
	/**
	 * The seven marks in step order, each pairing a Y position with the number the fix rules
	 * compare; numbers rise from 5 at index 0 to 50 at index 6.
	 */
	private ArrayList<LocalData> arrowsData;

	private UnseenButton cutLeftSide;
	private UnseenButton cutRightSide;
	private UnseenButton fixButton;
	
	private StageSprite leftSide;
	private StageSprite midSide;
	private StageSprite rightSide;
	private StageSprite pliers;
	private StageSprite leftArrow;
	private StageSprite rightArrow;
	
	private int correctAnswers;
	/**
	 * The number of marks; getNextIndex wraps to 0 on reaching it, so it has to equal arrowsData's
	 * size.
	 */
	private int maxValue;
	
	public Stage165(GameScene mainScene) {
		super(mainScene);
	}
	
	@Override
	protected void initRoom() {
		
		initSides();



		this.correctAnswers		  	= 0;
		this.maxValue				= 7;
		this.arrowsData				= new ArrayList<LocalData>() {{
			// Y values here are unscaled, because LocalData passes them through
			// StagePosition.applyV.
			add(new LocalData(380, 5));
			add(new LocalData(341, 10));
			add(new LocalData(305, 20));
			add(new LocalData(270, 30));
			add(new LocalData(233, 35));
			add(new LocalData(198, 40));
			add(new LocalData(163, 50));
		}};
		
		
		leftSide		= new StageSprite(0.0f, 92.0f, 153.0f, 22.0f, getSkin("stage165/left_side.jpg", 256, 32), getDepth());
		midSide			= new StageSprite(152.0f, 92.0f, 178.0f, 64.0f, getSkin("stage165/mid_side.jpg", 256, 64), getDepth());
		rightSide		= new StageSprite(331.0f, 92.0f, 149.0f, 22.0f, getSkin("stage165/right_side.jpg", 256, 32), getDepth());
		pliers			= new StageSprite(21.0f, 475.0f, 119.0f, 52.0f, getSkin("stage165/cutter.png", 128, 64), getDepth());
		// Both arrows start at mark index 0, which holds number 5, and their starting Y of 380
		// equals that mark's unscaled height.
		leftArrow		= new StageSprite(13.0f, 380.0f, 98.0f, 52.0f, getSkin("stage165/arrow.png", 128, 64), getDepth()).setValue(0);
		rightArrow		= new StageSprite(370.0f, 380.0f, 98.0f, 52.0f, getSkin("stage165/arrow.png", 128, 64), getDepth()).setValue(0);
		
		leftArrow.setFlippedHorizontal(true);
		
		fixButton		= new UnseenButton(180.0f, 444.0f, 127.0f, 79.0f, getDepth());
		cutLeftSide		= new UnseenButton(0.0f, 70.0f, 140.0f, 55.0f, getDepth());
		cutRightSide	= new UnseenButton(327.0f, 70.0f, 140.0f, 55.0f, getDepth());
		
		// Attach order sets drawing order: the side strips go first, then the arrows and cut
		// zones, then the middle piece over them, and the fix zone and pliers last.
		attachChild(leftSide);
		attachChild(rightSide);
		
		attachAndRegisterTouch(leftArrow);
		attachAndRegisterTouch(rightArrow);
		attachAndRegisterTouch(cutLeftSide);
		attachAndRegisterTouch(cutRightSide);

		attachChild(midSide);

		attachAndRegisterTouch(fixButton);
		attachAndRegisterTouch(pliers);

		
		super.initRoom();
	}


	@Override
	public boolean onAreaTouched(final TouchEvent pTouchEvent, final Scene.ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		if(super.onAreaTouched(pTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
			return true;
		}
		
		try {

			if (pTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
				
				if(pliers.equals(pTouchArea) && !isInventoryItem(pliers)) {

					// The pliers are resized to scaled 80 by 40 before addItem takes them.
					pliers.setSize(StagePosition.applyH(80), StagePosition.applyV(40));

					addItem(pliers);
					
					return true;					
				}
				
				// A cut needs the pliers selected and the side still visible, so each side can be
				// cut only once.
				if(cutLeftSide.equals(pTouchArea) && isSelectedItem(pliers) && leftSide.isVisible()) {
					
					leftSide.setVisible(false);
					
					// Whichever side is cut second removes the pliers from the inventory and hides
					// the middle piece; both cut branches repeat this test because the sides can
					// be cut in either order.
					if(!rightSide.isVisible() && !leftSide.isVisible()) {
						removeSelectedItem();
						midSide.hide();
					}
					
					SoundsEnum.playSound(SoundsEnum.CLICK);
					
					return true;
				}
				
				if(cutRightSide.equals(pTouchArea) && isSelectedItem(pliers) && rightSide.isVisible()) {
					
					rightSide.setVisible(false);

					if(!rightSide.isVisible() && !leftSide.isVisible()) {
						removeSelectedItem();
						midSide.hide();
					}
					SoundsEnum.playSound(SoundsEnum.CLICK);
					
					return true;
				}
				
				if(leftArrow.equals(pTouchArea)) {
					
					// Steps one mark with wraparound and moves the arrow to that mark's height;
					// for example, index 6 (number 50) goes back to index 0 (number 5).
					leftArrow.setValue(getNextIndex(leftArrow.getValue()));
					leftArrow.setPosition(leftArrow.getX(), arrowsData.get(leftArrow.getValue()).getPosition_y());
					
					SoundsEnum.playSound(SoundsEnum.CLICK);

					return true;
				}
				
				if(rightArrow.equals(pTouchArea)) {
					
					rightArrow.setValue(getNextIndex(rightArrow.getValue()));
					rightArrow.setPosition(rightArrow.getX(), arrowsData.get(rightArrow.getValue()).getPosition_y());
					
					SoundsEnum.playSound(SoundsEnum.CLICK);

					return true;
				}
				
				if(fixButton.equals(pTouchArea)) {
					
					// Each press tests only the rule for the current stage; a failed test leaves
					// correctAnswers unchanged and falls through to the click sound.
					if(correctAnswers == 0) {
                        // Stage 0 passes when both numbers are equal, for example both arrows at
                        // 20.
                        if (arrowsData.get(leftArrow.getValue()).getValue() == arrowsData.get(rightArrow.getValue()).getValue()) {
                            correctAnswers += 1;
                            SoundsEnum.playSound(SoundsEnum.SUCCESS);
                            return true;
                        }
					}	
					else if(correctAnswers == 1) {
                        // left / 2 is integer division, so it truncates before Math.round sees it;
                        // for example, 40 and 20 pass, while a left of 35 gives 17, which no mark
                        // holds.
                        if (Math.round(arrowsData.get(leftArrow.getValue()).getValue() / 2) == arrowsData.get(rightArrow.getValue()).getValue()) {
                            correctAnswers += 1;
                            SoundsEnum.playSound(SoundsEnum.SUCCESS);
                            return true;
                        }
					}	
					else if(correctAnswers == 2) {
                        // Stage 2 passes only when the left number is strictly smaller, for
                        // example 10 and 30.
                        if (arrowsData.get(leftArrow.getValue()).getValue() < arrowsData.get(rightArrow.getValue()).getValue()) {
                            correctAnswers += 1;
                            SoundsEnum.playSound(SoundsEnum.SUCCESS);
                            return true;
                        }
					}	
					else if(correctAnswers == 3) {
                        // Stage 3 needs the right number to be exactly 15 more than the left, for
                        // example 5 and 20, or 35 and 50.
                        if (arrowsData.get(leftArrow.getValue()).getValue() == arrowsData.get(rightArrow.getValue()).getValue() - 15) {
                            correctAnswers += 1;
                            // correctAnswers becomes 4, which no stage tests, so later fix presses
                            // only play the click sound.
                            openDoors();
                            SoundsEnum.playSound(SoundsEnum.SUCCESS);
                            return true;
                        }
                    }
					
					SoundsEnum.playSound(SoundsEnum.CLICK);
				}
				
				return false;
			}
		} catch (Exception e) {
		}
		
		// Exceptions are swallowed here too, and the touch is reported as unhandled.
		return false;
	}
	
	private int getNextIndex(int index) {
		index++;
		index = index == maxValue ? 0 : index;
		return index;
	}
	
	/**
	 * One mark: a Y position that the constructor already scales vertically, and the number the
	 * fix rules read.
	 */
	private class LocalData {
		
		private float position_y;
		private int value;
		
		private LocalData(float position_y, int value) {
			
			this.position_y = StagePosition.applyV(position_y);
			this.value = value;
		}
		
		public float getPosition_y() {
			return position_y; 
		}
		
		public int getValue() {
			return value;
		}
	}
}
