/*
 * Builds a room with six turnable discs and a hidden keypad. The level passes when the digits
 * typed on the keypad end with the code "6012036903040". Tapping an invisible area shows the
 * keypad, and a touch-down outside it hides it and clears the typed digits. Each disc tap turns
 * that disc by its own fixed step, animated from its current angle; turning the discs does not
 * change input.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage230 extends TopRoom {
	
	/**
	 * Keypad sprite whose twelve invisible keys are its children, three per row in four rows,
	 * positioned relative to the pad. Each key carries its label as data, with "-" on both bottom
	 * corners.
	 */
	public class CellPad extends StageSprite {
		private ArrayList<UnseenButton> buttons = new ArrayList<UnseenButton>();
		public ArrayList<UnseenButton> getButtons() {
			return buttons;
		}
		public CellPad(float initialX, float initialY, float width,	float height, TextureRegion texture, int layer) {
			super(initialX, initialY, width, height, texture, layer);
			buttons.add(new UnseenButton(12, 22, 61, 61, Stage230.this.getDepth(), "1"));
			buttons.add(new UnseenButton(94, 22, 61, 61, Stage230.this.getDepth(), "2"));
			buttons.add(new UnseenButton(175, 22, 61, 61, Stage230.this.getDepth(), "3"));
			buttons.add(new UnseenButton(12, 101, 61, 61, Stage230.this.getDepth(), "4"));
			buttons.add(new UnseenButton(94, 101, 61, 61, Stage230.this.getDepth(), "5"));
			buttons.add(new UnseenButton(175, 101, 61, 61, Stage230.this.getDepth(), "6"));
			buttons.add(new UnseenButton(12, 183, 61, 61, Stage230.this.getDepth(), "7"));
			buttons.add(new UnseenButton(94, 183, 61, 61, Stage230.this.getDepth(), "8"));
			buttons.add(new UnseenButton(175, 183, 61, 61, Stage230.this.getDepth(), "9"));
			buttons.add(new UnseenButton(12, 266, 61, 61, Stage230.this.getDepth(), "-"));
			buttons.add(new UnseenButton(94, 266, 61, 61, Stage230.this.getDepth(), "0"));
			buttons.add(new UnseenButton(175, 266, 61, 61, Stage230.this.getDepth(), "-"));
			for (UnseenButton b : buttons) {
				attachChild(b);
			}
		}
		/**
		 * The keys are only attached to the pad, so this call is needed for the room to receive
		 * their touches.
		 */
		public void registerTouch(TopRoom room) {
			for (UnseenButton bt : buttons) {
				room.registerTouchArea(bt);
			}
		}
	}
	
	private StageSprite[] buttons;
	/**
	 * Degrees per tap for each disc; each step divides 360, giving 6, 4, 10, 3, 9 and 12 stops.
	 */
	private float[] buttonsRotationStep;
	/**
	 * Running target angles, which grow with each tap and are never wrapped; after four taps, disc
	 * 0 aims at 240.
	 */
	private float[] buttonsCurrentRotations;
	private CellPad tab;
	private UnseenButton showTab;
	private boolean levelComplete;	
	private String input = "";
	private final String CODE = "6012036903040";

	public Stage230(GameScene scene) {
		super(scene);
		mainScene.setVisible(true);
		mainScene.setIgnoreUpdate(false);
	}
	
	@Override
	protected void initRoom() {
		stageName = "230";
		final String stageName = "stage" + this.stageName;
		initSides(136, 187, 256, 256, true);
		
		buttonsRotationStep = new float[] {60, 90, 36, 120, 40, 30};
		buttonsCurrentRotations = new float[] {0, 0, 0, 0, 0, 0};
		buttons = new StageSprite[] {
				new StageSprite(68, 187, getSkin(stageName + "/disc.png"), getDepth()),
				new StageSprite(64, 260, getSkin(stageName + "/disc.png"), getDepth()),
				new StageSprite(60, 332, getSkin(stageName + "/disc.png"), getDepth()),
				new StageSprite(352, 187, getSkin(stageName + "/disc.png"), getDepth()),
				new StageSprite(356, 260, getSkin(stageName + "/disc.png"), getDepth()),
				new StageSprite(360, 332, getSkin(stageName + "/disc.png"), getDepth())
		};
		
		for (StageSprite b : buttons) {
			attachAndRegisterTouch(b);
		}
		
		tab = new CellPad(116, 112, 250, 347, getSkin(stageName + "/code.png", 256, 512), getDepth());
		tab.setVisible(false);
		// The pad starts hidden but its keys are already registered, which is why key presses are
		// gated on tab.isVisible() below.
		tab.registerTouch(this);
		attachChild(tab);
		
		showTab = new UnseenButton(208, 31, 60, 71, getDepth());
		attachAndRegisterTouch(showTab);
		
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea touchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		try {
			if (super.onAreaTouched(event, touchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
				return true;
			}
			
			if (event.isActionDown() && !levelComplete) {
				for (int i = 0; i < buttons.length; i++) {
					if (buttons[i].equals(touchArea)) {
						SoundsEnum.CLICK.play();
						buttonsCurrentRotations[i] += buttonsRotationStep[i];
						// Animates from the disc's present rotation, so a second tap during a
						// quarter-second turn starts from the midway angle and still ends at the
						// new total.
						buttons[i].registerEntityModifier(new RotationModifier(0.25f, buttons[i].getRotation(), buttonsCurrentRotations[i]));
						return true;
					}
				}
				if (showTab.equals(touchArea)) {
					SoundsEnum.CLICK.play();
					tab.setVisible(true);
					return true;
				} else if (tab.isVisible()) {
					for (final UnseenButton bt : tab.getButtons()) {
						if (bt.equals(touchArea)) {
							SoundsEnum.CLICK.play();
							// Input keeps growing, and matching by suffix means earlier wrong keys
							// do not matter: "9" followed by the full code still passes.
							input += bt.getData();
							if (input.endsWith(CODE)) {
								passLevel();
							}
							return true;
						}
					}
				} else {
					return false;
				}
			}
		} catch (Exception e) {}
		return false;
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent event) {
		// Skips the pad check until the room has loaded.
		if (!isLoaded()) {
			return false;
		}

		try {
			if (event.isActionDown()) {
				// A touch-down outside the pad's bounds closes it and discards the digits typed so
				// far, so the code has to be entered in one visit.
				if (!tab.contains(event.getX(), event.getY())) {
					tab.setVisible(false);
					input = "";
				}
			}
		} catch (Exception e) {	}
		return super.onSceneTouchEvent(pScene, event);
	}

	@Override
	public void passLevel() {
		super.passLevel();
		levelComplete = true;
		SoundsEnum.SUCCESS.play();
		// Hides the solved pad; levelComplete also stops the handler above from taking further
		// disc or key touches.
		tab.setVisible(false);
	}
	
}
