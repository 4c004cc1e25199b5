/*
 * Runs a tilt-and-code room: tilting rolls a ball along a glass tube, and each time it reaches an
 * end a panel shows one image for that side, moving to its next tile after it hides again. A
 * CodeTab2 checking "9568" is toggled by a hidden button at the left edge; when it reports a match
 * through onCodeVerified, the panels hide and the doors open.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.CodeTab2;
import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.ICodeTabListener;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage24  extends TopRoom2 implements ICodeTabListener {

	private StageSprite ball;
	private StageSprite glass;
	private UnseenButton leftButton;
	private StageObject leftButtonValues;
	private StageObject rightButtonValues;
	private UnseenButton rightButton;
	UnseenButton codeButton;

	CodeTab2 codeTab;
	
	public Stage24(GameScene2 mainScene) {
		super(mainScene);
	}
	
	@Override
	protected void initRoom() {
		initSides();
		
		ball = new StageSprite( 212, 82, 46, 49, getSkin("reborn/level24/sphere.png", 64, 64), getDepth());
		glass = new StageSprite( 84, 81, 312, 50, getSkin("reborn/level24/glass.png", 512, 64), getDepth());
		// Both panels share one spot and a 3 by 2 tiled sheet; they start hidden, and only
		// onEnterFrame shows them.
		leftButtonValues = new StageObject(191, 230, 93, 93, 
				getTiledSkin("reborn/level24/left_values.png", 512, 256, 3, 2), 0 , getDepth());
		leftButtonValues.setVisible(false);
		rightButtonValues = new StageObject(191, 230, 93, 93, 
				getTiledSkin("reborn/level24/right_values.png", 512, 256, 3, 2), 0 , getDepth());
		rightButtonValues.setVisible(false);
		
		// This room is passed as both owner and listener, so a correct entry calls onCodeVerified.
		codeTab = new CodeTab2(mainScene, this, this, "9568");
		codeButton = new UnseenButton( 0, 270, 73, 84, getDepth());
		
		attachChild(ball);
		attachChild(glass);
		attachChild(leftButtonValues);
		attachChild(rightButtonValues);
		attachAndRegisterTouch(codeButton);
		
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea touchArea, float touchAreaLocalX, float touchAreaLocalY) {
		if (isLoaded() && !isScreenLocked() && event.getPointerID() <= 0) {
			if (event.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {
				 // Keypad presses are offered to the tab first; only touches it declines reach the
				 // toggle button and the parent.
				 if (codeTab.processButtonsClick(touchArea)) {
					 return true;
				 }
				if (codeButton.equals(touchArea)) {
					if (codeTab.isTabShown()) {
						codeTab.hide();
					} else {
						codeTab.show();
					}
					return true;
				}
			} 
			return super.onAreaTouched(event, touchArea, touchAreaLocalX, touchAreaLocalY);
		}
		return false;
	}
	
	@Override
	public void onCodeVerified() {
		leftButtonValues.setVisible(false);
		rightButtonValues.setVisible(false);
		openDoors();
	}
	
	@Override
	public void onEnterFrame() {
		if(!isLoaded() || isLevelComplete()) {
			return;
		}
		
		if(Constants.isTiltLeft()) {
			// The ball moves applyH(4) per frame and stops once past the end; from its start at
			// 212 it needs 30 steps to drop below 93 and show the left panel.
			if(ball.getX() > StagePosition.applyH(84)) {
				ball.setPosition(ball.getX()-StagePosition.applyH(4), ball.getY());
			}
			// Rolling toward the other side hides the opposite panel and advances its tile, so
			// each return to an end shows the next image.
			if(rightButtonValues.isVisible() && rightButtonValues.getX() < StagePosition.applyH(340)) {
				rightButtonValues.setVisible(false);
				rightButtonValues.nextTile();				
			}
			// The early return skips super.onEnterFrame for the frame in which a panel appears.
			if(ball.getX() < StagePosition.applyH(93) && !leftButtonValues.isVisible()) {
				leftButtonValues.setVisible(true);
				return;
			}
		}
		if(Constants.isTiltRight()) {
			if(ball.getX() < StagePosition.applyH(349)) {
				ball.setPosition(ball.getX()+StagePosition.applyH(4), ball.getY());
			}
			if(leftButtonValues.isVisible() && leftButtonValues.getX() > StagePosition.applyH(93)) {
				leftButtonValues.setVisible(false);
				leftButtonValues.nextTile();				
			}
			if(ball.getX() > StagePosition.applyH(340) && !rightButtonValues.isVisible()) {
				rightButtonValues.setVisible(true);
				return;
			}
		}
		
		super.onEnterFrame();
	}

	@Override
	public void forceOpenDoors() {
		// The panels are hidden before the parent force-opens, as onCodeVerified also does.
		leftButtonValues.setVisible(false);
		rightButtonValues.setVisible(false);
		super.forceOpenDoors();
	}
}
