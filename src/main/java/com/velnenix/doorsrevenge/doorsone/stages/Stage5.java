/*
 * Runs a lamp-toggling puzzle in which eight red and five green lamp sprites start hidden. Each
 * tap on a lamp flips its visibility, and checkWinCondition runs after every tap. The level is
 * solved when every green lamp is shown and every red lamp is hidden, at which point openDoors is
 * called. The override of openDoors hides all lamps before the base class opens the doors.
 * initRoom also builds a Tutorial in Russian or English, chosen through LocaleData.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.doorsone.tutorial.Tutorial;
import com.velnenix.doorsrevenge.doorsone.tutorial.TutorialTextStorage;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.utils.LocaleData;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage5 extends TopRoom2 {

    private ArrayList<StageSprite> greenLamps;
    private ArrayList<StageSprite> redLamps;

    public Stage5(GameScene2 mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        // The first lamp of each colour uses the loaded region, and every other lamp gets a
        // deepCopy, so each sprite has its own region object.
        final TextureRegion red = getSkin("reborn/level5/red.png", 64, 64);
        final TextureRegion green = getSkin("reborn/level5/green.png", 64, 64);
        redLamps = new ArrayList<StageSprite>() {{
            add(new StageSprite(161, 161, 50, 50, red, getDepth()));
            add(new StageSprite(161, 261, 50, 50, red.deepCopy(), getDepth()));
            add(new StageSprite(250, 258, 53, 53, red.deepCopy(), getDepth()));
            add(new StageSprite(329, 326, 53, 53, red.deepCopy(), getDepth()));
            add(new StageSprite(330, 397, 53, 53, red.deepCopy(), getDepth()));
            add(new StageSprite(250, 397, 53, 53, red.deepCopy(), getDepth()));
            add(new StageSprite(175, 403, 53, 53, red.deepCopy(), getDepth()));
            add(new StageSprite(94, 326, 53, 53, red.deepCopy(), getDepth()));
        }};
        greenLamps = new ArrayList<StageSprite>(){{
            add(new StageSprite(161, 211, 50, 50,green, getDepth()));
            add(new StageSprite(250, 161, 53, 53,green.deepCopy(), getDepth()));
            add(new StageSprite(250, 326, 53, 53,green.deepCopy(), getDepth()));
            add(new StageSprite(159, 326, 53, 53,green.deepCopy(), getDepth()));
            add(new StageSprite(106, 390, 53, 53,green.deepCopy(), getDepth()));
        }};

        // The lamps start hidden but are still registered as touch areas, so onAreaTouched
        // receives touches for them.
        for(StageSprite lamp : greenLamps){
            lamp.setVisible(false);
            attachAndRegisterTouch(lamp);
        }

        for (StageSprite lamp : redLamps) {
            lamp.setVisible(false);
            attachAndRegisterTouch(lamp);
        }

        tutorial = new Tutorial(this, LocaleData.isRussian() ? TutorialTextStorage.LEVEL_5_RU : TutorialTextStorage.LEVEL_5_EN);

        super.initRoom();
    }

    private Tutorial tutorial;
    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float touchAreaLocalX, float touchAreaLocalY) {
        // Touches are ignored before loading, while the screen is locked, and for any pointer but
        // the first.
        if (!isLoaded() || isScreenLocked() || pSceneTouchEvent.getPointerID() > 0) return false;
        // Only a press with the skip dialog closed toggles a lamp. Green lamps are searched before
        // red ones, and the first match consumes the touch.
        if (pSceneTouchEvent.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {
            for (StageSprite lamp : greenLamps) {
                if (lamp.equals(pTouchArea)) {
                    lamp.setVisible(!lamp.isVisible());
                    checkWinCondition();
                    SoundsEnum.playClick();
                    return true;
                }
            }
            for (StageSprite lamp : redLamps) {
                if (lamp.equals(pTouchArea)) {
                    lamp.setVisible(!lamp.isVisible());
                    checkWinCondition();
                    SoundsEnum.playClick();
                    return true;
                }
            }
        }
        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, touchAreaLocalX, touchAreaLocalY);
    }

    /**
     * result starts as true and becomes false on any visible red lamp or hidden green lamp. For
     * example, all five greens shown with one red still lit leaves result false, and the doors
     * stay shut.
     */
    private void checkWinCondition() {
        boolean result = true;

        for (StageSprite lamp : redLamps) {
            if (lamp.isVisible()) {
                result = false;
            }
        }

        for (StageSprite lamp : greenLamps) {
            if (!lamp.isVisible()) {
                result = false;
            }
        }

        if (result) openDoors();
    }

    @Override
    protected void openDoors() {
        for (StageSprite lamp : greenLamps) {
            lamp.hide();
        }
        for (StageSprite lamp : redLamps) {
            lamp.hide();
        }
        super.openDoors();
    }
}
