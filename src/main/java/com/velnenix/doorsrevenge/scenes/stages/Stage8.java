/*
 * Implements a hold-to-open puzzle. Pressing the hidden button starts a timed sequence that lights
 * three lamps two seconds apart and opens the doors with the third. Any finger-up anywhere in the
 * scene stops that sequence. Before the level is complete it also switches the lamps off and
 * rewinds the sequence, so the press must be held for the full six seconds. The same
 * SequenceEntityModifier instance is reused across attempts: registered on press, then
 * unregistered and reset on release.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.LocaleData;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage8 extends TopRoom {

	private SequenceEntityModifier showLightsModifier;
	private ArrayList<StageSprite> lights;
	private UnseenButton holdButton;
	private boolean isHold;
	
	
	public Stage8(GameScene gScene) {
		super(gScene);
	}

	@Override
	protected void initRoom() {
		
		if (LocaleData.isRussian()) {
			defaultBackName = "stage_back_ru.jpg";
		} else {
			defaultBackName = "stage_back_en.jpg";
		}
		
		initSides();
		
		isHold = false;
		
		// The listeners reach lights through the field only when they fire, so building this
		// modifier before the list exists works.
		showLightsModifier = new SequenceEntityModifier(
				new DelayModifier(2,
						new IEntityModifier.IEntityModifierListener() {
							
							@Override
							public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {}
							
							@Override
							public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
								lights.get(0).setVisible(true);
							}
						}),
				new DelayModifier(2,
						new IEntityModifier.IEntityModifierListener() {
							
							@Override
							public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {}
							
							@Override
							public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
								lights.get(1).setVisible(true);
							}
						}),
				new DelayModifier(2,
						new IEntityModifier.IEntityModifierListener() {
							
							@Override
							public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {}
							
							@Override
							public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
								// This runs only after six seconds of uninterrupted hold, the sum
								// of the three 2-second delays.
								lights.get(2).setVisible(true);
								playSuccessSound();
								openDoors();
							}
						}));
		
		
		lights = new ArrayList<StageSprite>() {	
			{
				add(new StageSprite(123, 100, 48, 47, getSkin("stage8/light.png", 64, 64), getDepth()));
				add(new StageSprite(215, 100, 48, 47, getSkin("stage8/light.png", 64, 64), getDepth()));
				add(new StageSprite(309, 100, 48, 47, getSkin("stage8/light.png", 64, 64), getDepth()));
				
			}
		};
		
		holdButton = new UnseenButton(352, 226, 122, 141, getDepth());
		
		attachAndRegisterTouch(holdButton);
		
		for (StageSprite light : lights) {
			// Lamps start hidden, and only the modifier's listeners show them.
			light.setVisible(false);
			attachChild(light);
		}
		
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent arg0, Scene.ITouchArea arg1, float arg2,
			float arg3) {
		
		if (arg0.isActionDown() && !isLevelComplete && !Constants.IS_AD_DISPLAYED) {
			try {
				if (holdButton.equals(arg1)) {
					isHold = true;
					// Registering the shared modifier on the button runs it from wherever it was
					// last reset.
					holdButton.registerEntityModifier(showLightsModifier);
					playClickSound();
					return true;
				}
			} catch (Exception e) {}
		}
		
		return super.onAreaTouched(arg0, arg1, arg2, arg3);
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene arg0, TouchEvent arg1) {
		// Returns false before the room is loaded, so no release is handled then.
		if (!isLoaded()) {
			return false;
		}
		
		// Any release ends the hold, wherever it lands. After the doors open the lamps stay lit,
		// because the hide and reset are skipped.
		if (arg1.isActionUp()) {
			try {
				isHold = false;
				holdButton.unregisterEntityModifier(showLightsModifier);
				if (!isLevelComplete) {
					for (StageSprite light : lights) {
						light.setVisible(false);
					}
					showLightsModifier.reset();
				}
			} catch (Exception e) {}
		}
		
		return super.onSceneTouchEvent(arg0, arg1);
	}
}
