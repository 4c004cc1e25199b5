/*
 * Runs a room solved by shaking the device: each separate shake reveals the next of three hidden
 * lamps, and the third one opens the doors. onEnterFrame polls Constants.IS_SHAKE and uses isLight
 * as a latch, so one continuous shake lights only one lamp. The latch resets on the first frame
 * without a shake. forceOpenDoors hides the lamps before the base handling.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.doorsone.tutorial.Tutorial;
import com.velnenix.doorsrevenge.doorsone.tutorial.TutorialTextStorage;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.utils.LocaleData;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage4 extends TopRoom2 {

	private ArrayList<StageSprite> lights;
	
	private Tutorial tutorial;
    private boolean isLight = false;

	public Stage4(GameScene2 mainScene) {
		super(mainScene);
	}
	
	@Override
    protected void initRoom() {
		
		initSides();

		final TextureRegion lightTexture = getSkin("reborn/level4/light].png", 64, 64);
		
		lights = new ArrayList<StageSprite>() {{
			add((StageSprite) new StageSprite(92, 164, 58, 58, lightTexture, getDepth()).setStartVisible(false));
			add((StageSprite) new StageSprite(211, 164, 58, 58, lightTexture.deepCopy(), getDepth()).setStartVisible(false));
			add((StageSprite) new StageSprite(330, 164, 58, 58, lightTexture.deepCopy(), getDepth()).setStartVisible(false));
		}};
		for (StageSprite light : lights) {
			// Lamps are attached without touch registration because they react only to shaking.
			attachChild(light);
		}
		
		// Russian tutorial text when LocaleData.isRussian() is true, English otherwise.
		tutorial = new Tutorial(this, LocaleData.isRussian() ? TutorialTextStorage.LEVEL_4_RU : TutorialTextStorage.LEVEL_4_EN);
		
		super.initRoom();
	}
	
    /**
     * Each shake lights the next lamp; the doors open once the last one is lit.
     */
    @Override
    public void onEnterFrame() {
    	if (!isLoaded() || isLevelComplete() || isScreenLocked() || mainScene.getInventory().isSkipLevelDialogShown()) return;
    	
    	if (Constants.IS_SHAKE) {
    	    // The loop finds the first still-hidden lamp, so lamps appear left to right; when
    	    // index 2, the last, is lit, all lamps are hidden and openDoors is called.
    	    if (!isLight) {
                for (int i = 0; i < lights.size(); i ++) {
                    if (!lights.get(i).isVisible()) {
                        lights.get(i).setVisible(true);
                        isLight = true;
                        if (i == lights.size()-1) {
                            for (StageSprite sprite : lights) {
                                sprite.hide();
                            }
                            openDoors();
                        }
                        // Returning here skips super.onEnterFrame for the frame that lit a lamp.
                        return;
                    }
                }
            }
    	} else {
    	    isLight = false;
    	}
    	
    	super.onEnterFrame();
    }
    
    @Override
    public void forceOpenDoors() {
        for (StageSprite sprite : lights) {
            sprite.setVisible(false);
        }
        super.forceOpenDoors();
    }
	
	
	
}
