/*
 * Shows a wheel that spins a set number of whole turns on each press of a hidden button, and a
 * CodeTab that opens the doors when its code is entered. The turn counts in answers follow the
 * digits of the tab's code, so watching four spins gives the code. isMotion blocks all taps while
 * a spin runs.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.CodeTab;
import com.velnenix.doorsrevenge.objects.StageCircle;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.ICodeTabListener;
import com.velnenix.doorsrevenge.scenes.TopRoom;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage88 extends TopRoom implements ICodeTabListener {

	private StageCircle perfectWheel;
	private UnseenButton startWheel;
	private UnseenButton showTab;
	private boolean isMotion;
	private CodeTab tab;

	private int[] answers; //число оборотов колеса для каждого запуска, без 0
	private int answerIndex; //индекс текущего ответа для вращалки

	public Stage88(GameScene parent) {
		super(parent);
	}

	@Override
	protected void initRoom(){
		initSides();

		isMotion = false;
		// Same digits, in the same order, as the code passed to the CodeTab below.
		answers = new int[] {8, 2, 4, 3};
		answerIndex = 0;

		perfectWheel = new StageCircle(140f, 200f, 200f, 200f, getSkin("stage88/wheel.png",256 ,256), getDepth());

		startWheel = new UnseenButton(368f, 218f, 106f, 112f, getDepth());

		tab = new CodeTab(mainScene, this, this, "8243");
		showTab = new UnseenButton(2f, 213f, 110f, 113f, getDepth());

		attachAndRegisterTouch(showTab);
		attachChild(perfectWheel);
		attachAndRegisterTouch(startWheel);

		super.initRoom();
	}


	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {

		if(pSceneTouchEvent.isActionDown() && !isMotion){
			try {
				tab.processButtonsClick(pTouchArea);
				if(showTab.equals(pTouchArea)){
					if(!tab.isVisible()){
						tab.show();
					} else {
						tab.hide();
					}
				}
				// The wheel can be started only while the code tab is closed.
				if(!tab.isTabShown()) {
					if (startWheel.equals(pTouchArea)) {

						// Turns from 0 to 360 times the current answer over three seconds, so 8
						// gives 2880 degrees; each spin ends where it began, so the count shows
						// only in motion.
						perfectWheel.registerEntityModifier(new RotationModifier(3, 0, 360 * answers[answerIndex], new IEntityModifier.IEntityModifierListener() {
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								isMotion = true;
							}

							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								isMotion = false;
							}
						}));

						// Advances at the tap, not when the spin ends, wrapping from the last
						// index to 0, so presses cycle 8, 2, 4, 3.
						answerIndex = (answerIndex + 1 == answers.length) ? 0 : ++answerIndex;

					}
				}
			} catch (Exception e) {
			}
		}

		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}

	@Override
	public void onCodeVerified() {
		perfectWheel.hide();
		openDoors();
	}

	@Override
	public void passLevel(){
		super.passLevel();
		perfectWheel.hide();
	}

	
}
