/*
 * Shuffling shape-code room: three shapes each carry a number. Tapping the figures zone rotates
 * them into a random order, lays them out left to right, drops them down the screen and builds the
 * code from their numbers in that order. The code is pushed into a CodeTab, so the right answer
 * changes with every shuffle; entering it triggers onCodeVerified, which opens the doors. isMoving
 * blocks touches while the drop animation runs.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.CodeTab;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.ICodeTabListener;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.MyPointF;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;
import java.util.Random;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage157 extends TopRoom implements ICodeTabListener {

    private CodeTab tab;
    private UnseenButton showTab, showFigures;
    private ArrayList<StageSprite> items;
    /**
     * Fixed slots: after a shuffle, item i is placed at slot i.
     */
    private ArrayList<MyPointF> position;
    /**
     * Strip sprites at y 163 and y 418, spanning the drop column.
     */
    private StageSprite borderDown, borderUp;
    /**
     * Set and cleared by the drop animation's start and finish callbacks.
     */
    private boolean isMoving;

    public Stage157(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        isMoving = false;

        leftDoor.setZIndex(getDepth());
        rightDoor.setZIndex(getDepth());

        items = new ArrayList<StageSprite>() {{
            add(new StageSprite(135, 114, 81, 74, getSkin("stage157/triangle.png", 128, 128), getDepth())
                    .setValue(16));
            add(new StageSprite(206, 114, 71, 73, getSkin("stage157/quadra.png", 128, 128), getDepth())
                    .setValue(12));
            add(new StageSprite(274, 114, 70, 71, getSkin("stage157/circle.png", 128, 128), getDepth())
                    .setValue(8));
        }};

        position = new ArrayList<MyPointF>() {{
            add(new MyPointF(135, 114));
            add(new MyPointF(206, 114));
            add(new MyPointF(274, 114));
        }};

        sides[0].setZIndex(getDepth());
        sides[1].setZIndex(getDepth());
        sides[2].setZIndex(getDepth());
        sides[3].setZIndex(getDepth());

        borderUp = new StageSprite(135, 163, 212, 19, getSkin("stage157/bort_up.jpg", 256, 32), getDepth());
        borderDown = new StageSprite(135, 418, 212, 19, getSkin("stage157/bort_down.jpg", 256, 32), getDepth());

        showFigures = new UnseenButton(381, 182, 87, 122, getDepth());

        // Created with an empty code; a usable code exists only after the first shuffle.
        tab = new CodeTab(mainScene, this, this, "");

        showTab = new UnseenButton(17, 248, 75, 91, getDepth());

        for(StageSprite s : items) {
            attachChild(s);
        }

        attachChild(borderDown);
        attachChild(borderUp);

        attachAndRegisterTouch(showTab);
        attachAndRegisterTouch(showFigures);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea,
                                 float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }

        if(pSceneTouchEvent.isActionDown() && !isMoving) {
            tab.processButtonsClick(pTouchArea);

            if(showTab.equals(pTouchArea)) {
                if (!tab.isVisible()) {
                    tab.show();
                } else {
                    tab.hide();
                }

                return true;
            }

            // Shuffles only while the keypad is not shown.
            if(showFigures.equals(pTouchArea) && !tab.isTabShown()) {
                // Gives between 0 and 19 rotation steps.
                int loops = new Random().nextInt(20);

                // Each step removes the item at j and appends it, with j cycling 0, 1, 2. Starting
                // from triangle, square, circle, one step gives square, circle, triangle; a second
                // step moves index 1, the circle, to the end, giving square, triangle, circle.
                for(int i = 0, j = 0; i < loops; i++, j++) {
                    if(j == items.size()) {
                        j = 0;
                    }

                    items.add(items.remove(j));
                }

                String code = "";
                for(int i = 0; i < items.size(); i++) {
                    items.get(i).setPosition(position.get(i).x, position.get(i).y);
                    // Each shape falls from its slot's y to applyV(420) over one second. All three
                    // drops last the same time, so isMoving covers the whole drop.
                    items.get(i).registerEntityModifier(new MoveYModifier(1, items.get(i).getY(), StagePosition.applyV(420),
                            new IEntityModifier.IEntityModifierListener() {
                        @Override
                        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                            isMoving = true;
                        }

                        @Override
                        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                            isMoving = false;
                        }
                    }));

                    // Values are joined as text, not summed, so the order square, triangle, circle
                    // gives "12168".
                    code += items.get(i).getValue().toString();
                }

                // Replaces the tab's expected code on each shuffle, so only the latest order is
                // accepted.
                tab.setCode(code);

                SoundsEnum.playSound(SoundsEnum.CLICK);

                return true;
            }
        }

        return false;
    }

    @Override
    public void onCodeVerified() {
        openDoors();
    }

    /**
     * No key card is used in this room, so this callback does nothing.
     */
    @Override
    public void onKeyCardInsert() {

    }
}
