/*
 * Runs a tilt puzzle with a sphere. The player picks the sphere up into the inventory and drops it
 * onto an invisible slot near the bottom. From then on, each frame rolls it left or right
 * according to the ACC_X value. Reaching the left or right edge appends L or R to clickedData, and
 * the doors open once that history contains the alternating code. isBallTaken links the touch
 * handler to the frame handler, so rolling starts only after the sphere is placed.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import android.util.Log;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage78 extends TopRoom {

	private String clickedData;
	private String code;
	private StageSprite ball;
	private UnseenButton ballPlace;
	private boolean isBallTaken;
	
	public Stage78(GameScene gScene) {
		super(gScene);
	}

	@Override
	protected void initRoom() {
		
		initSides();
		// Starting with a dash keeps charAt(length - 1) valid on the first edge hit and lets
		// either letter be appended first.
		clickedData = "-";
		code = "RLRLRLRLRL";
		isBallTaken = false;
		ball = new StageSprite(14, 208, 73, 72, getSkin("stage78/sphere.png", 128, 128), getDepth());
		ballPlace = new UnseenButton(4, 450, 466, 104, getDepth());
		
		attachAndRegisterTouch(ball);
		attachAndRegisterTouch(ballPlace);
		
		super.initRoom();
	}
	
	@Override
	public void onEnterFrame() {
		
		if (!isLevelComplete && isBallTaken) {
			if (Constants.ACC_X < -4) {
				if (ball.getX() > 0) {
					ball.setPosition(ball.getX() - StagePosition.applyH(5), ball.getY());
					ball.setRotation(ball.getRotation() - 10);
				}
				if (ball.getX() < StagePosition.applyH(50)) {
					// A letter is added only when it differs from the last one, so staying at an
					// edge for many frames counts once. The code is checked only after an L, which
					// is enough because the code ends in L. For example, the ball starts at x 14,
					// so the first left tilt gives "-L", and five R-L swings then give
					// "-LRLRLRLRLRL", which contains the code.
					if (!(Character.toString(clickedData.charAt(clickedData.length() - 1)).equals("L"))) {
						clickedData += "L";
						if (clickedData.contains(code)) {
							playSuccessSound();
							openDoors();
						}
						Log.i(TAG, "DATA: " + clickedData);
						
					}
				}
				
			} else if (Constants.ACC_X > 4) {
				if (ball.getX() < StagePosition.applyH(405)) {
					ball.setPosition(ball.getX() + StagePosition.applyH(5), ball.getY());
					ball.setRotation(ball.getRotation() + 10);
				} 
				if (ball.getX() > StagePosition.applyH(375)) {
					if (!(Character.toString(clickedData.charAt(clickedData.length() - 1)).equals("R"))) {
						clickedData += "R";
					}
					Log.i(TAG, "DATA: " + clickedData);
				}
			}
		}
		super.onEnterFrame();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent arg0, Scene.ITouchArea arg1, float arg2,
			float arg3) {
		if (arg0.isActionDown() && !isLevelComplete && !Constants.IS_AD_DISPLAYED) {
			if (ball.equals(arg1) && !isInventoryItem(ball) && !isBallTaken) {
				addItem(ball);
				return true;
			} else if (ballPlace.equals(arg1) && isSelectedItem(ball)) {
				hideSelectedItem();
				ball.setVisible(true);
				// The ball reappears at the left end of the slot, already inside the L zone (x
				// under 50).
				ball.setPosition(StagePosition.applyH(14), StagePosition.applyV(438));
				playSuccessSound();
				isBallTaken = true;
				return true;
			}
			
			
		}
		return super.onAreaTouched(arg0, arg1, arg2, arg3);
	}
	
}
