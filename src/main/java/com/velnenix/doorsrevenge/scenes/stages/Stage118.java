/*
 * Runs a letter-grid puzzle with three sliding hint panels. A press on one of the 24 invisible
 * buttons is remembered, and a release on that same button appends its letter to a running string.
 * The doors open once that string contains the target code. A press on a hint panel records a grab
 * offset and a start point. Later moves in the scene handler slide the panel along one axis up to
 * its limit. A release clears the offsets, so each drag needs a fresh press on a panel.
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
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage118 extends TopRoom{
	private HorizontalDoor leftHint;
	private HorizontalDoor rightHint;
	private VerticalDoor topHint;
	/**
	 * Distance from the panel's edge to the finger at press time, so a dragged panel keeps its
	 * grab point; zero means the panel was not grabbed in this gesture, which the move handler
	 * checks.
	 */
	private float leftHintShift;
	private float rightHintShift;
	private float topHintShift;
	/**
	 * Press coordinates used to ignore drags shorter than the scaled 15-unit threshold, so a plain
	 * tap does not nudge a panel.
	 */
	private float startY;
	private float startX;
	/**
	 * Button that received the press; a release only counts if it lands on this same button.
	 */
	private UnseenButton currentButton;
	private ArrayList<UnseenButton> buttons;
	/**
	 * Data of every accepted tap, in order; it is never trimmed, so the code may show up anywhere
	 * in it.
	 */
	private String clickedData;
	private String code;
	public Stage118(GameScene gameScene) {
		super(gameScene);
	}
	@Override
	protected void initRoom(){
		initSides();
		currentButton = null;
		startX = startY = 0;
		// Taps giving "-ABCCDEQWR" also match, because only containment is tested; C appears
		// twice, so its single button must be tapped twice in a row.
		code = "ABCCDEQWR";
		clickedData = "";
		// Four columns (x 143, 193, 244, 294) by six rows (y 166 to 388) of 43-unit squares; cells
		// holding "-" break any run in progress.
		buttons = new ArrayList<UnseenButton>(){
			{
				add(new UnseenButton(143, 166, 43, 43, getDepth(), "-"));
				add(new UnseenButton(143, 210, 43, 43, getDepth(), "-"));
				add(new UnseenButton(143, 255, 43, 43, getDepth(), "-"));
				add(new UnseenButton(143, 300, 43, 43, getDepth(), "R"));
				add(new UnseenButton(143, 344, 43, 43, getDepth(), "-"));
				add(new UnseenButton(143, 388, 43, 43, getDepth(), "-"));
				add(new UnseenButton(193, 166, 43, 43, getDepth(), "-"));
				add(new UnseenButton(193, 210, 43, 43, getDepth(), "-"));
				add(new UnseenButton(193, 255, 43, 43, getDepth(), "D"));
				add(new UnseenButton(193, 300, 43, 43, getDepth(), "-"));
				add(new UnseenButton(193, 344, 43, 43, getDepth(), "A"));
				add(new UnseenButton(193, 388, 43, 43, getDepth(), "-"));
				add(new UnseenButton(244, 166, 43, 43, getDepth(), "-"));
				add(new UnseenButton(244, 210, 43, 43, getDepth(), "W"));
				add(new UnseenButton(244, 255, 43, 43, getDepth(), "B"));
				add(new UnseenButton(244, 300, 43, 43, getDepth(), "-"));
				add(new UnseenButton(244, 344, 43, 43, getDepth(), "-"));
				add(new UnseenButton(244, 388, 43, 43, getDepth(), "E"));
				add(new UnseenButton(294, 166, 43, 43, getDepth(), "C"));
				add(new UnseenButton(294, 210, 43, 43, getDepth(), "-"));
				add(new UnseenButton(294, 255, 43, 43, getDepth(), "-"));
				add(new UnseenButton(294, 300, 43, 43, getDepth(), "-"));
				add(new UnseenButton(294, 344, 43, 43, getDepth(), "-"));
				add(new UnseenButton(294, 388, 43, 43,getDepth(),  "Q"));
			}
		};
		// Each panel slides to a scaled limit: the top one down to y 153, the left one right to x
		// 127, and the right one left to x 127.
		topHint = new VerticalDoor(127, -221, 224, 285, getSkin("stage118/Upper.png", 256, 512), 
				getDepth(), StagePosition.applyV(153));
		leftHint = new HorizontalDoor(-180, 152, 224, 285, getSkin("stage118/Left.png", 256, 512), 
				getDepth(), StagePosition.applyH(127)); 
		rightHint = new HorizontalDoor(441, 152, 224, 285, getSkin("stage118/right.png", 256, 512), 
				getDepth(), StagePosition.applyH(127)); 

		for(UnseenButton button : buttons){
			attachAndRegisterTouch(button);
		}
		attachAndRegisterTouch(topHint);
		attachAndRegisterTouch(leftHint);
		attachAndRegisterTouch(rightHint);
		super.initRoom();
	}
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if(super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY))return true;
		// Presses are ignored while an ad is displayed.
		if(pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED){
			if(leftHint.equals(pTouchArea)){
				leftHintShift = pSceneTouchEvent.getX() - leftHint.getX();
				startX = pSceneTouchEvent.getX(); 
			}
			if(rightHint.equals(pTouchArea)){
				rightHintShift = pSceneTouchEvent.getX() - rightHint.getX();
				startX = pSceneTouchEvent.getX();
			}
			if(topHint.equals(pTouchArea)){
				topHintShift = pSceneTouchEvent.getY() - topHint.getY();
				startY = pSceneTouchEvent.getY();
			}
			for(UnseenButton button : buttons){
				// After completion, presses on the grid are no longer remembered, so no more
				// letters are added.
				if(button.equals(pTouchArea) && !isLevelComplete){
					currentButton = button; 
					break;
				}
			}
		}
		// Sliding off the pressed button before release adds nothing, because the released area
		// must equal currentButton.
		if(pSceneTouchEvent.isActionUp() && currentButton != null){
			for (UnseenButton button : buttons) {
				if(button.equals(pTouchArea)){
					if(button.equals(currentButton)){
						clickedData+=button.getData();
						if(clickedData.contains(code) && !isLevelComplete){
							openDoors();
							leftHint.hide();
							rightHint.hide();
							topHint.hide();
							SoundsEnum.playSound(SoundsEnum.SUCCESS);
							break;
						}
						else{
							SoundsEnum.playSound(SoundsEnum.CLICK);
						}
						break;
					}
				}
			}
		}
		return false;
	}

	@Override
	public boolean onSceneTouchEvent(org.anddev.andengine.entity.scene.Scene pScene,
			TouchEvent pSceneTouchEvent) {
		if(!this.isLoaded())return false;
		// Touch areas have already seen this release, so the remembered press ends here.
		if(pSceneTouchEvent.isActionUp())currentButton = null;
		if(super.onSceneTouchEvent(pScene, pSceneTouchEvent))return true;
		try{
		if(pSceneTouchEvent.isActionMove()){
			// Only a panel grabbed in this gesture has a nonzero shift, and the finger must still
			// be over it. For example, with unit scaling, grabbing the left panel at x 200 while
			// its x is -180 gives shift 380; moving to x 260 passes the threshold (60 > 15) and
			// places the panel at -120.
			if(leftHint.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()) && leftHintShift > 0 && 
					Math.abs(pSceneTouchEvent.getX() - startX) > StagePosition.applyH(15)){
				leftHint.doMoveRight(pSceneTouchEvent.getX() - leftHintShift);
			}else if(rightHint.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()) && rightHintShift > 0 &&
					Math.abs(pSceneTouchEvent.getX() - startX) > StagePosition.applyH(15)){
				rightHint.doMoveLeft(pSceneTouchEvent.getX() - rightHintShift);
			}
			else if(topHint.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()) && topHintShift > 0 && 
					Math.abs(pSceneTouchEvent.getY() - startY) > StagePosition.applyV(15)){
				topHint.doMove(pSceneTouchEvent.getY() - topHintShift);
			}
		}
		// Clearing the shifts ends the drag, so moves in a later gesture do nothing until a panel
		// is pressed again.
		if(pSceneTouchEvent.isActionUp()){
			leftHintShift = 0;
			rightHintShift = 0;
			topHintShift = 0;
		}}
		catch(Exception e){}
		return false;
	}

	private class HorizontalDoor extends StageSprite {
		private float xLimit;
		private HorizontalDoor(float pX, float pY, float pWidth, float pHeight,
				TextureRegion pTextureRegion, int pDepth, float xLimit) {
			super(pX, pY, pWidth, pHeight, pTextureRegion, pDepth);
			this.xLimit = xLimit;
		}
		/**
		 * Clamps from below, so the right panel slides left but stops at xLimit.
		 */
		public void doMoveLeft(float pX){
			if(pX >= xLimit){
				this.setPosition(pX, this.getY());
			}
			else{
				this.setPosition(xLimit, this.getY());
			}
		}
		/**
		 * Clamps from above, so the left panel slides right but stops at xLimit.
		 */
		public void doMoveRight(float pX){
			if(pX <= xLimit){
				this.setPosition(pX, this.getY());
			}
			else{
				this.setPosition(xLimit, this.getY());
			}
		}
	}
	private class VerticalDoor extends StageSprite {
		private float yLimit;
		private VerticalDoor(float pX, float pY, float pWidth, float pHeight,
				TextureRegion pTextureRegion, int pDepth, float yLimit) {
			super(pX, pY, pWidth, pHeight, pTextureRegion, pDepth);
			this.yLimit = yLimit;
		}
		/**
		 * Clamps so the top panel's y never exceeds yLimit, stopping its downward slide there.
		 */
		public void doMove(float pY){
			if(pY <= yLimit){
				this.setPosition(this.getX(), pY);
			}else{
				this.setPosition(this.getX(), yLimit);
			}
		}
	}
}
