/*
 * Runs a three-step keypad puzzle. A hidden button toggles a code tab, and each verified code
 * darkens one of three shadow squares and loads the next code: "579", then "1359", then "359".
 * After the third code the doors open. The tab reports each success through onCodeVerified, and
 * the step count lives in currentCode.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.CodeTab;
import com.velnenix.doorsrevenge.objects.StageRect;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.ICodeTabListener;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage119 extends TopRoom implements ICodeTabListener{
	private CodeTab tab;
	private UnseenButton showTab;
	private ArrayList<StageRect> shadows;
	/**
	 * Codes solved so far, 0 to 3; it is also the index of the next shadow to darken.
	 */
	private int currentCode = 0;
	public Stage119(GameScene gameScene) {
		super(gameScene);
	}
	@Override
	protected void initRoom(){
		initSides();
		Rectangle test = new Rectangle(133, 84, 59, 59);
		shadows = new ArrayList<StageRect>(){{
			add(new StageRect(133, 84, 60, 60, 0.5f, getDepth()));
			add(new StageRect(210, 84, 60, 60, 0.5f, getDepth()));
			add(new StageRect(287, 84, 60, 60, 0.5f, getDepth()));
		}};

		tab = new CodeTab(mainScene, this, this, "579");
		showTab = new UnseenButton(21, 250, 64, 75, getDepth());
		attachAndRegisterTouch(showTab);

		for(StageRect rect : shadows){
			rect.setAlpha(0);
			attachChild(rect);
		}


		super.initRoom();
	}
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if(super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY))return true;
		if(pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED){
			// Every press is offered to the tab's keypad first, so keypad taps are handled whether
			// or not the toggle area was hit.
			tab.processButtonsClick(pTouchArea);
			if(showTab.equals(pTouchArea)){
				if(!tab.isVisible()){
					tab.show();

				}
				else{
					tab.hide();
				}
				return true;
			}
		}
		return false;
	}

	@Override
	public void onCodeVerified() {
		// Guards extra calls after the last step, which would index past the three shadows and
		// open the doors again.
		if(currentCode == 3)return;
		// Fades this shadow from alpha 0 to 0.6 over half a second.
		shadows.get(currentCode).registerEntityModifier(new AlphaModifier(0.5f, 0, 0.6f));
		currentCode++;
		if(currentCode == 3){
			openDoors();
		}
		else if(currentCode == 2){
			tab.setCode("359");
			tab.hide();
		}else if(currentCode == 1){
			tab.setCode("1359");
			tab.hide();
		}
		// Unlocks the tab and clears its entry so the next code can be typed.
		tab.setLocked(false);
		tab.clearCodeTab();
	}

	@Override
	public void onKeyCardInsert() {
	}

}
