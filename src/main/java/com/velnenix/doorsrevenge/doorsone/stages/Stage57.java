/*
 * Runs a code puzzle in which a switch reveals digits through six lamps and a code tab accepts the
 * entry. Turning the switch off hides every lamp. Each time it is turned back on, all lamps show
 * except the first n listed in codeLamps, where n counts switch-ons and wraps to zero at six.
 * onCodeVerified opens the doors.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.CodeTab2;
import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.ICodeTabListener;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage57 extends TopRoom2 implements ICodeTabListener{

	private ArrayList<StageSprite> lamps;
	private UnseenButton switcher;
	private StageSprite switcherView;
	/**
	 * Number of switch-ons since the last wrap; it stays between 0 and 5 between touches.
	 */
	private int swtichCount = 0;
	/**
	 * Lamp indices in hiding order; each switch-on hides the first swtichCount of them.
	 */
	private int[] codeLamps = {5,2,4,1,3,0};
	private CodeTab2 codeTab;
	private UnseenButton codeButton;
	public Stage57(GameScene2 scene) {
		super(scene);
	}
	
	protected void initRoom() {
		initSides();
		
		switcher = new UnseenButton(411.0f, 245.0f, 69.0f, 73.0f, getDepth());
		switcher.setSelected(false);
		switcherView = new StageSprite(423.0f, 261.0f, 50.0f, 50.0f,getSkin("reborn/level57/switch.jpg", 64, 64), getDepth());
		
		final TextureRegion lampTexture = getSkin("reborn/level57/light.png", 64, 64);
		lamps = new ArrayList<StageSprite>() {{
			add(new StageSprite(78.0f, 65.0f, 42.0f, 42.0f, lampTexture, getDepth()));
			// Each later lamp gets a deep copy of the texture region instead of sharing the first
			// lamp's region.
			add(new StageSprite(134.0f, 65.0f, 42.0f, 42.0f, lampTexture.deepCopy(), getDepth()));
			add(new StageSprite(191.0f, 65.0f, 42.0f, 42.0f, lampTexture.deepCopy(), getDepth()));
			add(new StageSprite(247.0f, 65.0f, 42.0f, 42.0f, lampTexture.deepCopy(), getDepth()));
			add(new StageSprite(303.0f, 65.0f, 42.0f, 42.0f, lampTexture.deepCopy(), getDepth()));
			add(new StageSprite(359.0f, 65.0f, 42.0f, 42.0f, lampTexture.deepCopy(), getDepth()));

		}};
		
		codeButton = new UnseenButton(0, 247.0f, 70.0f, 73.0f, getDepth());
		attachAndRegisterTouch(codeButton);
		
		attachAndRegisterTouch(switcher);
		attachChild(switcherView);
		
		for (StageSprite s : lamps) {
			attachChild(s);
		}
		
		// The code string holds the same digits, in the same order, as codeLamps.
		codeTab = new CodeTab2(mainScene,this, this, "524130");
		
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (!isLoaded()||isScreenLocked()||pSceneTouchEvent.getPointerID()>0) {
			return false;
		} else if (pSceneTouchEvent.isActionDown()&&!mainScene.getInventory().isSkipLevelDialogShown()) {
			// Taps the tab consumes are handled before anything else in the room.
			if (codeTab.processButtonsClick(pTouchArea)) return true;
			else if (codeButton.equals(pTouchArea)) {
						if (codeTab.isTabShown()) {
							codeTab.hide();
						} else {
							codeTab.show();
						}
						playClickSound();
						return true;
					} else if (!codeTab.isTabShown()&&switcher.equals(pTouchArea)) {
						switcherView.setVisible(!switcherView.isVisible());
						// The flag still holds the old state here and is flipped at the end;
						// unselected means the lamps are lit, so this tap turns them all off.
						if (!switcher.isSelected()) {
							for (StageSprite s : lamps) {
								s.setVisible(false);
							}
						} else {
							// each switch-on hides one more lamp in code order
							swtichCount++;
							for (int i=0; i<lamps.size(); i++) {
								lamps.get(i).setVisible(true);
							}
							// Example: on the third switch-on lamps 5, 2 and 4 stay hidden; the
							// sixth switch-on shows all six and resets the count, starting the
							// cycle over.
							if (swtichCount==lamps.size()) {
								swtichCount = 0;
							} else {
								for (int i=0; i<swtichCount; i++) {
									lamps.get(codeLamps[i]).setVisible(false);
								}
							}
						}
						switcher.setSelected(!switcher.isSelected());
						playClickSound();
						return true;
			} else {
				return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		} else {
			return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
		}
	}

	@Override
	public void onCodeVerified() {
		openDoors();
	}

}
