/*
 * Sets up a tile-rotation puzzle of sixteen sprites on a grid. Fifteen of them are registered for
 * touch and start turned away from upright, and each tap turns the touched tile a quarter turn.
 * After every turn, checkTheWon tests all sixteen rotations. Once every tile is at 0, with the
 * tiles at indices 7, 8 and 12 also allowed at 180, it hides the tiles and opens the doors.
 * passLevel hides the same tiles when the level is skipped.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage188 extends TopRoom {

    /**
     * List order fixes each tile's index. initRoom and checkTheWon both test indices 7, 8 and 12
     * by position, so reordering the adds changes which tiles count as straight.
     */
    private ArrayList<StageSprite> items;

    public Stage188(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        super.initSides();
        items = new ArrayList<StageSprite>() {{
            add(new StageSprite(130, 393, 95, 95, getSkin("stage188/1.png", 128, 128), getDepth()));
            add(new StageSprite(24, 393, 95, 95, getSkin("stage188/2.png", 128, 128), getDepth()));
            add(new StageSprite(24, 280, 95, 95, getSkin("stage188/3.png", 128, 128), getDepth()));
            add(new StageSprite(130, 280, 95, 95, getSkin("stage188/4.png", 128, 128), getDepth()));
            add(new StageSprite(130, 168, 95, 95, getSkin("stage188/5.png", 128, 128), getDepth()));
            add(new StageSprite(24, 168, 95, 95, getSkin("stage188/6.png", 128, 128), getDepth()));
            add(new StageSprite(24, 55, 95, 95, getSkin("stage188/7.png", 128, 128), getDepth()));
            add(new StageSprite(130, 55, 95, 95, getSkin("stage188/8.png", 128, 128), getDepth()));
            add(new StageSprite(242, 55, 95, 95, getSkin("stage188/9.png", 128, 128), getDepth()));
            add(new StageSprite(355, 55, 95, 95, getSkin("stage188/10.png", 128, 128), getDepth()));
            add(new StageSprite(355, 160, 95, 95, getSkin("stage188/11.png", 128, 128), getDepth()));
            add(new StageSprite(242, 160, 95, 95, getSkin("stage188/12.png", 128, 128), getDepth()));
            add(new StageSprite(242, 280, 95, 95, getSkin("stage188/13.png", 128, 128), getDepth()));
            add(new StageSprite(242, 393, 95, 95, getSkin("stage188/14.png", 128, 128), getDepth()));
            add(new StageSprite(355, 393, 95, 95, getSkin("stage188/15.png", 128, 128), getDepth()));
            add(new StageSprite(355, 280, 95, 95, getSkin("stage188/16.png", 128, 128), getDepth()));

        }};

        // prevItem is bumped before use and wraps from 4 back to 1. The non-straight tiles
        // therefore take 180, 270, 90, 180, ... in list order: index 1 gets 180, index 2 gets 270
        // and index 3 gets 90. None of them starts at 0, so none is solved at the start.
        int prevItem = 1;
        for (StageSprite item : items) {
            // Index 0 is attached without a touch area and keeps its default rotation, so it never
            // turns and passes the win test as it is.
            if (items.indexOf(item) == 0) {
                attachChild(item);
            } else {
                // The three straight tiles start at 90, one tap away from a solved 180.
                if (items.indexOf(item) == 7 || items.indexOf(item) == 8 || items.indexOf(item) == 12) {
                    item.setRotation(90);
                    attachAndRegisterTouch(item);
                } else {
                    prevItem++;
                    if (prevItem == 4) {
                        prevItem = 1;
                    }
                    item.setRotation(prevItem * 90);
                    attachAndRegisterTouch(item);
                }
            }
        }
        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent arg0, Scene.ITouchArea arg1, float arg2, float arg3) {
        // The base room gets the touch first; only touches it leaves unhandled can turn a tile.
        if (super.onAreaTouched(arg0, arg1, arg2, arg3)) return true;

        try {
            if (arg0.isActionDown() && !Constants.IS_AD_DISPLAYED) {
                for (StageSprite item : items) {
                    if (item.equals(arg1)) {
                        // Rotation only moves forward in 90-degree steps, so a tile at 90 needs
                        // three taps to reach 0 (180, then 270, then 0).
                        item.setRotation(getRotation(item));
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                        checkTheWon();
                        return true;
                    }
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    private void checkTheWon() {
        boolean win = true;
        for (StageSprite item : items) {
            if (items.indexOf(item) == 7 || items.indexOf(item) == 8 || items.indexOf(item) == 12) {
                // straight pieces are correct in either orientation
                if (item.getRotation() != 0 && item.getRotation() != 180) {
                    win = false;
                }
            } else {
                if (item.getRotation() != 0) {
                    win = false;
                }
            }
        }
        if (win) {
            for (StageSprite item : items) {
                item.hide();
            }
            SoundsEnum.playSound(SoundsEnum.SUCCESS);
            openDoors();
        }
    }

    /**
     * Keeps rotations within 0, 90, 180 and 270: 270 + 90 = 360 maps to 0, which lets checkTheWon
     * compare against exact values rather than angles modulo 360.
     */
    private float getRotation(StageSprite item) {
        return item.getRotation() + 90 == 360 ? 0 : item.getRotation() + 90;
    }

    @Override
    public void passLevel() {
        super.passLevel();
        for (StageSprite item : items) {
            item.hide();
        }
    }

}
