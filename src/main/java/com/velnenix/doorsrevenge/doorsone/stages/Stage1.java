/*
 * Runs the first room, where a pulsing green button sits over an invisible touch area and lifting
 * a finger on that area opens the doors. initRoom builds and attaches both pieces before handing
 * over to the base room setup, and onAreaTouched filters each touch before acting on it.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.doorsone.tutorial.Tutorial;
import com.velnenix.doorsrevenge.doorsone.tutorial.TutorialTextStorage;
import com.velnenix.doorsrevenge.objects.StageCircle;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.utils.LocaleData;

import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage1 extends TopRoom2 {
	private Tutorial tutorial;
	private StageSprite greenButton;

	private UnseenButton openDoorsButton;

	public Stage1(GameScene2 mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();

		// The invisible area (74x84 at 406,260) fully surrounds the 47x47 button at 420,284, so
		// taps slightly off the visible circle still count.
		openDoorsButton = new UnseenButton(406, 260, 74, 84, getDepth());
        greenButton = new StageCircle(420, 284, 47, 47, getSkin("reborn/level1/button.png", 64, 64), getDepth());

		// One pass fades in over 1 s, holds for 0.3 s, then fades out over 0.7 s, so the loop
		// pulses once every 2 seconds.
		IEntityModifier mod = new SequenceEntityModifier(new AlphaModifier(1, 0, 1), new DelayModifier(0.3f),
				new AlphaModifier(0.7f, 1, 0));
        greenButton.registerEntityModifier(new LoopEntityModifier(mod));

		// The tutorial text follows the device locale: the Russian text when LocaleData reports
		// Russian, the English text otherwise.
		tutorial = new Tutorial(this, LocaleData.isRussian() ? TutorialTextStorage.LEVEL_1_RU : TutorialTextStorage.LEVEL_1_EN);


		attachChild(greenButton);
		attachAndRegisterTouch(openDoorsButton);

		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {

		// Only the first pointer counts. A second finger, or any touch while the room is loading
		// or locked, is rejected outright instead of being passed to the parent.
		if (!isLoaded() || isScreenLocked() || pSceneTouchEvent.getPointerID() > 0) return false;

		// While the skip-level dialog is up, the parent gets the touch, so the button cannot fire
		// underneath the dialog.
		if (mainScene.getInventory().isSkipLevelDialogShown()) return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);

		// Acting on release rather than on press means one tap opens the doors once.
		if (pSceneTouchEvent.isActionUp()) {
			try {
				if (openDoorsButton.equals(pTouchArea)) {
					// The button is hidden first, so its pulsing stops showing once the doors
					// open.
					greenButton.setVisible(false);
					openDoors();

					playSuccessSound();
					return true;
				}
			} catch (Exception e) {}
		}

		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}
}
