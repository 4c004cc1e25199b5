/*
 * Runs a timed colour-matching puzzle in which a tiled picture in items changes on its own about
 * once a second. The player must press the green, white or yellow hidden button whose data letter
 * matches colorValue at the current tile index. Each correct press lights the next of six green
 * lamps, while a wrong press or a timed tick hides them all. Lighting the sixth lamp opens the
 * doors. onEnterFrame and updateLights share lastTime, so every answer restarts the one-second
 * timer.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage13 extends TopRoom2 {

    /**
     * Six lamps from left to right, all hidden at start; updateLights always fills them from index
     * 0 upward, so the number of visible lamps is the player's progress.
     */
    private ArrayList<StageSprite> greenLights;
    private UnseenButton greenButton;
    private UnseenButton whiteButton;
    private UnseenButton yellowButton;
    private StageObject items;
    private boolean isAnswerClicked = false;
    /**
     * Time of the last tile change or answer in System.currentTimeMillis units; starting at 0
     * makes the first ticking frame change the tile at once.
     */
    private long lastTime = 0;

    // Expected button color for each tile of items
    private String colorValue[] = {
            "W", "G", "Y", "G", "W", "Y", "W", "Y", "G"
    };

    public Stage13(GameScene2 scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();
        // Correctness is decided by comparing each button's data letter with colorValue, not by
        // the button's position.
        greenButton = new UnseenButton(45, 516, 101, 68, getDepth()).setData("G");
        whiteButton = new UnseenButton(192, 516, 101, 68, getDepth()).setData("W");
        yellowButton = new UnseenButton(344, 516, 101, 68, getDepth()).setData("Y");

        final TextureRegion tr = getSkin("reborn/level13/light.png", 64, 64);
        greenLights = new ArrayList<StageSprite>() {{
            add(new StageSprite(79, 65, 45, 45, tr, getDepth()));
            add(new StageSprite(135, 65, 45, 45, tr.deepCopy(), getDepth()));
            add(new StageSprite(192, 65, 45, 45, tr.deepCopy(), getDepth()));
            add(new StageSprite(248, 65, 45, 45, tr.deepCopy(), getDepth()));
            add(new StageSprite(305, 65, 45, 45, tr.deepCopy(), getDepth()));
            add(new StageSprite(360, 65, 45, 45, tr.deepCopy(), getDepth()));
        }};
        items = new StageObject(178, 238, 124, 124, getTiledSkin("reborn/level13/items.png", 512, 512, 3, 3), 0, getDepth());

        attachAndRegisterTouch(greenButton);
        attachAndRegisterTouch(whiteButton);
        attachAndRegisterTouch(yellowButton);

        for (StageSprite sprite : greenLights) {
            sprite.setVisible(false);
            attachChild(sprite);
        }
        attachChild(items);
        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        // Nothing ticks before load, while locked, or after the win, so once the doors open the
        // tile freezes and the lamps stay lit.
        if (!isLoaded() || isScreenLocked() || isLevelComplete()) return;

        long currentTime = System.currentTimeMillis();
        // Strictly more than 1000 ms must pass, e.g. lastTime 5000 ticks at 6001 but not at 6000;
        // the tick clears any lit lamps, so each answer must follow the previous one within about
        // a second.
        if (currentTime - lastTime > 1000) {
            lastTime = currentTime;
            items.nextTile();
            updateLights(false);
        }
        super.onEnterFrame();
    }

    @Override
    public boolean onAreaTouched(TouchEvent e, Scene.ITouchArea t, float tx, float ty) {
        if (!isLoaded() || e.getPointerID() > 0) return false;
        if (e.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {
            if (greenButton.equals(t)) {
                // The current tile index picks the expected letter: at index 1 colorValue holds
                // "G", so only the green button counts as correct there.
                if (greenButton.getData().equals(colorValue[items.getCurrentTileIndex()])) {
                    updateLights(true);
                } else {
                    updateLights(false);
                }
                isAnswerClicked = true;
                playClickSound();
                return true;
            } else if (yellowButton.equals(t)) {
                if (yellowButton.getData().equals(colorValue[items.getCurrentTileIndex()])) {
                    updateLights(true);
                } else {
                    updateLights(false);
                }
                isAnswerClicked = true;
                playClickSound();
                return true;
            } else if (whiteButton.equals(t)) {
                if (whiteButton.getData().equals(colorValue[items.getCurrentTileIndex()])) {
                    updateLights(true);
                } else {
                    updateLights(false);
                }
                isAnswerClicked = true;
                playClickSound();
                return true;
            }
        }
        return super.onAreaTouched(e, t, tx, ty);
    }

    /**
     * A true result lights the first hidden lamp only, and a false one hides all six; either way
     * the tile moves on and lastTime restarts, giving the new tile a full second.
     */
    private void updateLights(boolean isResultTrue) {
        if (isResultTrue) {
            for (int i = 0; i < greenLights.size(); i++) {
                // break stops after one lamp, so with lamps 0 to 2 lit a correct answer lights
                // lamp 3 and nothing more.
                if (!greenLights.get(i).isVisible()) {
                    greenLights.get(i).setVisible(true);
                    // Reaching the last index means all six lamps are now lit, so the doors open
                    // and the tile picture is hidden.
                    if (i == greenLights.size() - 1) {
                        openDoors();
                        items.hide();
                    }
                    break;
                }
            }
        } else {
            for (StageSprite sprite : greenLights) {
                sprite.setVisible(false);
            }
        }
        items.nextTile();
        lastTime = System.currentTimeMillis();
    }

    @Override
    public void forceOpenDoors() {
        // Hides the tile picture directly before the parent opens the doors through this path.
        items.setVisible(false);
        super.forceOpenDoors();
    }
}
