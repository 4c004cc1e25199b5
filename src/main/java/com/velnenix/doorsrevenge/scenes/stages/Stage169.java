/*
 * Stacks three mechanics on one door: shaking the device hides a cover sprite, a panel can be
 * dragged sideways, and a code tab takes two codes in a row. The first verified code fades in
 * shadow1 and loads a second code. The second verified code fades in shadow2, hides the panel and
 * opens the doors. onAreaTouched grabs the panel, and onSceneTouchEvent moves and releases it
 * through the shared drag fields.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.CodeTab;
import com.velnenix.doorsrevenge.objects.StageRect;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.ICodeTabListener;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage169 extends TopRoom implements ICodeTabListener {

	private StageRect shadow1;
	private StageRect shadow2;

	private StageSprite corrector;
	private StageSprite overDoor;

	/**
	 * True from a down touch on the panel until the next up touch anywhere on the scene.
	 */
	private boolean isPanelSelected;
	/**
	 * Holds the horizontal distance from the panel's x to the finger, kept fixed while dragging.
	 */
	private float startX;

    private UnseenButton showTab;
    private CodeTab tab;
	
	public Stage169(GameScene scene) {
		super(scene);
	}

	@Override
	protected void initRoom() {
		initSides();

		isPanelSelected = false;
		startX = 0;

        shadow1 = new StageRect(128, 96, 99, 50, 0, getDepth());
        shadow2 = new StageRect(283, 96, 70, 53, 0, getDepth());
        
        overDoor = new StageSprite(137, 165, 202, 266,
                getSkin("stage169/door2.jpg", 256, 512), getDepth());
        
        corrector = new StageSprite(-100, 150, 225, 286, 
                getSkin("stage169/panel.png", 256, 512), getDepth());

        tab = new CodeTab(mainScene, this, this, "12924");
        showTab = new UnseenButton(16, 56, 73, 78, getDepth());
        
        attachChild(overDoor);
        attachChild(shadow1);
        attachChild(shadow2);
        
        attachAndRegisterTouch(corrector);
        attachAndRegisterTouch(showTab);
		
		super.initRoom();
	}

	/**
	 * This check runs every frame. Once the cover is hidden, the condition stays false, so the
	 * success sound plays once.
	 */
	@Override
	public void onEnterFrame() {
		// Shaking the device removes the cover over the door
		if (Constants.IS_SHAKE && overDoor.isVisible()) {
			overDoor.setVisible(false);
			SoundsEnum.playSound(SoundsEnum.SUCCESS);
		}

		super.onEnterFrame();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX,
				pTouchAreaLocalY)) {
			return true;
		}

		if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
            tab.processButtonsClick(pTouchArea);

            if (showTab.equals(pTouchArea)) {
                if (!tab.isVisible()) {
                    tab.show();
                } else {
                    tab.hide();
                }

                return true;
            } else if (corrector.equals(pTouchArea)) {
            	isPanelSelected = true;
            	// Example: a panel at x -100 touched at scene x 20 gives 120, and a move to x 70
            	// then places the panel at -50. The touch is not consumed, so false is returned.
            	startX = pSceneTouchEvent.getX() - corrector.getX();
            }
		}

		return false;
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if (!isLoaded()) {
			return false;
		}
		if (super.onSceneTouchEvent(pScene, pSceneTouchEvent)) {
			return true;
		}

		if (pSceneTouchEvent.isActionMove() && !Constants.IS_AD_DISPLAYED) {
			if (isPanelSelected) {
				corrector.setPosition(pSceneTouchEvent.getX() - startX, corrector.getY());
			}
		}
		// An up touch clears the grab even while an ad is shown.
		if (pSceneTouchEvent.isActionUp()) {
			isPanelSelected = false;
		}

		return false;
	}

	@Override
	public void onCodeVerified() {
		if (!isLevelComplete) {
			// The first code reveals the second shadow and a new code; the second opens the doors
			if (shadow1.getAlpha() > 0.1f) {
				shadow2.registerEntityModifier(new AlphaModifier(0.5f, 0, 0.6f));

                corrector.hide();
				openDoors();
			} else {
				// shadow1 fades from 0 to 0.6 over half a second. The tab is then loaded with the
				// second code and cleared for new input.
				shadow1.registerEntityModifier(new AlphaModifier(0.5f, 0, 0.6f));
                tab.setCode("2367674");
                tab.setLocked(false);
                tab.clearCodeTab();
			}
		}
	}

    @Override
    public void passLevel() {
        super.passLevel();

        overDoor.hide();
    }

    @Override
    public void onKeyCardInsert() {
    }
}
