/*
 * Runs a drag-and-drop puzzle. At setup every side piece and both doors store their home position
 * as user data and are moved to spots listed in pos. A pointer-0 touch-down picks a piece, moves
 * drag it with the grab offset kept, and a release near home snaps it there and rechecks the
 * puzzle. When every piece is home, an invisible button is attached whose tap opens the doors;
 * passLevel puts all pieces home directly.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import android.graphics.PointF;

import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.MyPointF;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage142 extends TopRoom {

    private ArrayList<Shape> items;
    private ArrayList<MyPointF> pos;
    private float shiftX, shiftY;
    private Shape currentItem;
    private boolean isEndGame;
    private UnseenButton openDoorsPlz;

    public Stage142(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        shiftX = shiftY = 0;
        isEndGame = false;
        // Scatter spots indexed by side number, with the doors taking entries 4 and 5;
        // sides.length must not exceed six or pos.get throws.
        pos = new ArrayList<MyPointF>() {{
            add(new MyPointF(142, 470));
            add(new MyPointF(373, 77));
            add((new MyPointF(11, 263)));
            add(new MyPointF(52, 24));
            add((new MyPointF(314, 220)));
            add(new MyPointF(102, 258));
        }};
        items = new ArrayList<Shape>();
        // Each piece remembers its home position and is scattered to a puzzle start spot
        for (int i = 0; i < sides.length; i++) {
            sides[i].setUserData(new PointF(sides[i].getX(), sides[i].getY()));
            registerTouchArea(sides[i]);
            sides[i].setPosition(pos.get(i).x, pos.get(i).y);
            items.add(sides[i]);
        }

        leftDoor.setUserData(new PointF(leftDoor.getX(), leftDoor.getY()));
        rightDoor.setUserData(new PointF(rightDoor.getX(), rightDoor.getY()));
        leftDoor.setPosition(pos.get(4).x, pos.get(4).y);
        rightDoor.setPosition(pos.get(5).x, pos.get(5).y);
        items.add(leftDoor);
        items.add(rightDoor);
        // Neither attached nor registered here; checkTheEnd does both, so the button can get
        // touches only after the puzzle is solved.
        openDoorsPlz = new UnseenButton(347, 240, 61, 72, getDepth());
        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }

        // Only the first pointer picks pieces, and none can be picked once isEndGame is set.
        if (pSceneTouchEvent.isActionDown() && pSceneTouchEvent.getPointerID() == 0) {
            if (!isEndGame) {
                for (Shape s : items) {
                    if (s.equals(pTouchArea)) {
                        currentItem = s;
                        shiftX = pSceneTouchEvent.getX() - currentItem.getX();
                        shiftY = pSceneTouchEvent.getY() - currentItem.getY();
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                    }
                }
            }
            if (openDoorsPlz.equals(pTouchArea)) {
                openDoors();
                SoundsEnum.playSound(SoundsEnum.CLICK);
                return true;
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

        if (pSceneTouchEvent.isActionMove() && pSceneTouchEvent.getPointerID() == 0) {
            if (currentItem != null) {
                currentItem.setPosition(pSceneTouchEvent.getX() - shiftX, pSceneTouchEvent.getY() - shiftY);
            }
        }

        // A release from any pointer ends the drag and is consumed, even when no piece is held.
        if (pSceneTouchEvent.isActionUp()) {

            if (currentItem != null) {
                PointF point = ((PointF) currentItem.getUserData());
                // With home at 100, 200 and a drop at 112, 190, the differences are 12 and 10; the
                // piece snaps only if both are below the scaled 20 thresholds.
                float diffX = Math.abs(point.x - currentItem.getX());
                float diffY = Math.abs(point.y - currentItem.getY());

                // Snap the piece home when dropped close enough
                if (diffX < StagePosition.applyH(20) && diffY < StagePosition.applyV(20)) {
                    currentItem.setPosition(point.x, point.y);
                    checkTheEnd();
                    SoundsEnum.playSound(SoundsEnum.SUCCESS);
                }

            }
            currentItem = null;
            return true;
        }

        return false;
    }

    /**
     * Exact float comparison works because a snap copies the stored home coordinates, so a piece
     * counts only once it has snapped.
     */
    private void checkTheEnd() {
        if (isEndGame) {
            return;
        }
        boolean flag = true;
        for (Shape s : items) {
            PointF p = (PointF) s.getUserData();
            if (s.getX() != p.x || s.getY() != p.y) {
                flag = false;
            }
        }

        if (flag) {
            attachAndRegisterTouch(openDoorsPlz);
            isEndGame = true;
        }
    }

    @Override
    public void passLevel() {
        // User data holds each piece's home point, so this restores the solved layout.
        super.passLevel();
        for (Shape s : items) {
            PointF p = (PointF) s.getUserData();
            s.setPosition(p.x, p.y);
        }
    }
}
