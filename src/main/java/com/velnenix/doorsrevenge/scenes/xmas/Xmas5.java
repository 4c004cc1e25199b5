/*
 * Builds the final Christmas room: a tree, a draggable star, and an invisible area over the tree
 * top that serves as the drop target. A down on the star starts a drag, scene moves follow the
 * finger, and the up either snaps the star onto the tree and opens the doors or sends it back.
 */
package com.velnenix.doorsrevenge.scenes.xmas;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * The last Christmas room: drag the star onto the top of the tree. Dropped anywhere else it goes
 * back to its place. Its open doors lead back to the menu.
 */
public class Xmas5 extends TopRoom {

    private StageSprite star;
    /**
     * Never registered for touch; the star's centre must land inside it.
     */
    private UnseenButton treeTop;
    /**
     * Set by a down on the star and cleared by the next up; onSceneTouchEvent ignores every touch
     * while it is false.
     */
    private boolean isStarDragged;
    /**
     * Once true the star takes no more downs, so it cannot be dragged off the tree after the doors
     * open.
     */
    private boolean isStarPlaced;

    public Xmas5(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initXmasSides(170, 170, 140, 280);
        isLastStage = true;
        isStarDragged = false;
        isStarPlaced = false;

        attachChild(new StageSprite(15, 200, 140, 250, getSkin("xmas5/tree.png", 256, 256), getDepth()));
        treeTop = new UnseenButton(45, 190, 80, 70, getDepth());
        attachChild(treeTop);
        star = new StageSprite(380, 480, 60, 60, getSkin("xmas5/star.png", 64, 64), getDepth());
        attachAndRegisterTouch(star);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float touchX, float touchY) {
        if (!isLoaded()) {
            return true;
        }
        if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
            if (star.equals(pTouchArea) && !isStarPlaced) {
                // Keeps the finger's offset so the star does not jump.
                star.setShift(pSceneTouchEvent);
                isStarDragged = true;
                SoundsEnum.playSound(SoundsEnum.CLICK);
                return true;
            }
        }
        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, touchX, touchY);
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        // Only a down on the star starts a drag, so moves and ups before that, or after a drop,
        // are ignored.
        if (!isLoaded() || !isStarDragged) {
            return false;
        }
        if (pSceneTouchEvent.isActionMove()) {
            star.drag(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
            return true;
        }
        if (pSceneTouchEvent.isActionUp()) {
            isStarDragged = false;
            // Only the star's centre is tested, so it may overhang the tree top as long as its
            // midpoint lies within the 80x70 area at 45,190.
            if (treeTop.contains(star.getCenterX(), star.getCenterY())) {
                isStarPlaced = true;
                // Centred on the tree top.
                star.setPosition(StagePosition.applyH(55), StagePosition.applyV(195));
                SoundsEnum.playSound(SoundsEnum.SUCCESS);
                openDoors();
            } else {
                // The star stays unplaced, so a new down can pick it up again.
                star.setInitialPosition();
            }
            return true;
        }
        return false;
    }
}
