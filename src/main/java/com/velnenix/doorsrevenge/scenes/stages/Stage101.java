/*
 * A rotation puzzle with four wheels, each turned by a fixed angle per tap; the doors open once
 * every wheel sits at its target number of steps. onAreaTouched lets TopRoom handle the touch
 * first, then turns the tapped wheel and rechecks all four.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage101 extends TopRoom {


	
	
	private ArrayList<StageSprite> wheels;

	private int [] rotateVal;
	private int [] rotateAnswers;
	
	
	public Stage101(GameScene gameScene) {
		super(gameScene);
	}
	
	protected void initRoom(){
		initSides();
		
		// Per-wheel angle per tap and target step count, matched by index with the wheels list;
		// the targets work out to 104°, 216°, 160° and 135°.
		rotateVal = new int[]{52, 36, 40, 45};
		rotateAnswers = new int[]{2, 6, 4, 3};
		
		final TextureRegion wTexture = getSkin("stage101/wheel.png", 128, 128);
		wheels = new ArrayList<StageSprite>(){
			{
				add(new StageSprite(17, 160, 81, 80, wTexture, getDepth()));
				add(new StageSprite(17, 318, 81, 80, wTexture.deepCopy(), getDepth()));
				add(new StageSprite(382, 160, 81, 80, wTexture.deepCopy(), getDepth()));
				add(new StageSprite(382, 318, 81, 80, wTexture.deepCopy(), getDepth()));
			}
		};
		
		for(StageSprite wheel: wheels) attachAndRegisterTouch(wheel);
		
		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if(super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) return true;
		
		if(pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED){
			for(int i = 0; i < wheels.size(); i++){
				if(wheels.get(i).equals(pTouchArea)){
					rotateWheel(i);
					checkTheWin(); 
					SoundsEnum.playSound(SoundsEnum.CLICK); 
					return true;
				}
			}
		}
		
		return false;
	}
	
	// each wheel must be turned the expected number of steps
	private void checkTheWin(){
		int checkCount = 0;
		for(int i = 0; i < wheels.size(); i++){
			// Divides each wheel's rotation by its step angle and rounds; for wheel 0, 104 / 52 =
			// 2 matches its answer 2.
			if(Math.round((wheels.get(i).getRotation()/rotateVal[i])) == rotateAnswers[i]) checkCount++;
		}
		if(checkCount == rotateAnswers.length) openDoors();
	}
	
	private void rotateWheel(int number){
		StageSprite wheel = wheels.get(number);
		float rot = wheel.getRotation() + rotateVal[number];
		// Wraps only above 360, so exactly 360 stays; wheel 0 reaches 364 after seven taps and
		// becomes 4.
		if(rot > 360) rot -= 360;
		wheel.setRotation(rot);
	}

	
	
}
