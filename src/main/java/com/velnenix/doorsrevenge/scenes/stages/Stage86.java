/*
 * Wheel-combination lock with four shields stacked over one spot and a code pad behind them. Each
 * wheel tap turns that wheel 45 degrees and appends its letter. When the history contains the code
 * for the top shield, that shield slides away and the history clears. currShield counts down from
 * 3 to -1, and after that the hidden button over the same spot toggles the code pad;
 * onCodeVerified opens the doors.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import android.util.Log;

import com.velnenix.doorsrevenge.objects.CodeTab;
import com.velnenix.doorsrevenge.objects.StageCircle;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.ICodeTabListener;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage86 extends TopRoom implements ICodeTabListener {
	
	private ArrayList<StageSprite> wheels;
	private ArrayList<StageSprite> shields;
	private UnseenButton showTab;
	
	private CodeTab tab;
	
	private String clickedData;
	private String code1;
	private String code2;
	/**
	 * Index of the top shield; -1 means all four are gone.
	 */
	private int currShield;
	
	public Stage86(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		
		Constants.isPreludeDismiss = true;
		
		clickedData = "";
		code1 = "ABBCCCCCDDDDDD";
		code2 = "ABBBBCCDDDDDDD";
		// Starts at the last shield, because the list is attached in order and the last one added
		// lies on top.
		currShield = 3;
		
		final TextureRegion wheelTexture = getSkin("stage86/wheel.png", 128, 128);
		wheels = new ArrayList<StageSprite>() {{
			add(new StageCircle(1, 2, 100, 100, wheelTexture, getDepth()).setObjData("D"));
			add(new StageCircle(374, 2, 100, 100, wheelTexture.deepCopy(), getDepth()).setObjData("A"));
			add(new StageCircle(374, 365, 100, 100, wheelTexture.deepCopy(), getDepth()).setObjData("B"));
			add(new StageCircle(1, 365, 100, 100, wheelTexture.deepCopy(), getDepth()).setObjData("C"));
		}};
		
		shields = new ArrayList<StageSprite>() {{
			add(new StageSprite(0, 221, 100, 100, getSkin("stage86/shield_1.jpg", 128, 128), getDepth()));
			add(new StageSprite(0, 221, 100, 100, getSkin("stage86/shield_2.jpg", 128, 128), getDepth()));
			add(new StageSprite(0, 221, 100, 100, getSkin("stage86/shield_2.jpg", 128, 128), getDepth()));
			add(new StageSprite(0, 221, 100, 100, getSkin("stage86/shield_1.jpg", 128, 128), getDepth()));
		}};
		
		for(StageSprite wheel: wheels) {
			attachAndRegisterTouch(wheel);
		}
		
		for(StageSprite shield: shields) {
			attachAndRegisterTouch(shield);
		}
		
		tab = new CodeTab(mainScene, this, this, "12561427");
		showTab = new UnseenButton(0, 221, 100, 100, getDepth());
		attachAndRegisterTouch(showTab);
		
	    super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea area, float localX, float localY) {
		if (event.isActionDown() && !Constants.IS_AD_DISPLAYED) {
			try {
				// Every down touch goes first to the code pad's buttons, before the shield and
				// wheel checks.
				tab.processButtonsClick(area);
				
				// The pad can be toggled only after all four shields are gone.
				if (showTab.equals(area) && currShield < 0) {
					if (!tab.isVisible()) tab.show();
					else tab.hide();
					return true;
				} else {
					for(StageSprite wheel: wheels) {
						if(wheel.equals(area)) {
							wheel.setRotation(wheel.getRotation() + 45);
							clickedData += wheel.getObjData();
							
							Log.i(TAG, "DATA: " + clickedData + " " + code1 + " " + currShield);
							// Shields 3 and 0 use code1 and shields 1 and 2 use code2, matching
							// their images. For example, with currShield at 3 the taps since the
							// last clear must contain "ABBCCCCCDDDDDD" anywhere.
							boolean check = 
										(currShield == 0 && clickedData.contains(code1)) ||
										(currShield == 1 && clickedData.contains(code2)) ||
										(currShield == 2 && clickedData.contains(code2)) ||
										(currShield == 3 && clickedData.contains(code1));
							if(check && currShield > -1) {
								// Slides the top shield to -100 scaled units over half a second to
								// expose the next one; after shield 0 goes, currShield is -1.
								shields.get(currShield).registerEntityModifier(new MoveXModifier(0.5f, 0, StagePosition.applyH(-100)));
								currShield--;
								clickedData = "";
								playSuccessSound();
								return true;
							}
							
							playClickSound();
							return true;
						}
					}
				}
			} catch(Exception e) { }
		}
		return super.onAreaTouched(event, area, localX, localY);
	}
	
	@Override
	public void onCodeVerified() {
		openDoors();
	}
}
