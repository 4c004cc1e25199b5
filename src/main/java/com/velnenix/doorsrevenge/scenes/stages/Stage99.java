/*
 * Drives a room with a code panel and an arrow that sweeps along a row. Tapping one hidden button
 * toggles the CodeTab, and tapping the other plays the next arrow sweep. The CodeTab calls
 * onCodeVerified to open the doors when its code is entered. The positions list is read in pairs,
 * posIndex picks the pair for the next sweep, and isMove blocks all touch handling until the
 * sweep's last step finishes.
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

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage99 extends TopRoom implements ICodeTabListener {
    private CodeTab tab;
    /**
     * True from the start of doMove until the arrow's return step finishes; while it is set,
     * onAreaTouched passes every touch straight to the superclass, including touches on the tab.
     */
    private boolean isMove;
    private UnseenButton showTab;
    private UnseenButton startWork;
    /**
     * Index of the first point of the next pair; it starts at 0 and steps by 2 with wraparound, so
     * it only takes the values 0, 2, 4 or 6 for the eight points below.
     */
    private int posIndex;
    private ArrayList<MyPointF> positions;
    private StageSprite arrow;

    public Stage99(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        isMove = false;
        posIndex = 0;
        // Consecutive points form the pairs for one sweep each: (108,167), (253,225), (284,137),
        // (313,232), played in that order and then repeated.
        positions = new ArrayList<MyPointF>() {
            {
                add(new MyPointF(108, 98));
                add(new MyPointF(167, 98));
                add(new MyPointF(253, 98));
                add(new MyPointF(225, 98));
                add(new MyPointF(284, 98));
                add(new MyPointF(137, 98));
                add(new MyPointF(313, 98));
                add(new MyPointF(232, 98));
            }
        };
        arrow = new StageSprite(108, 98, 25, 25, getSkin("stage99/Point.png", 64, 64), getDepth());

        startWork = new UnseenButton(363, 217, 90, 95, getDepth());

        tab = new CodeTab(mainScene, Stage99.this, Stage99.this, "1052514");

        showTab = new UnseenButton(28, 227, 73, 73, getDepth());
        attachAndRegisterTouch(showTab);
        attachChild(arrow);
        attachAndRegisterTouch(startWork);

        super.initRoom();
    }

    private void doMove() {
        isMove = true;
        // One sweep lasts 1.9 s: 0.5 s to the pair's first x, 0.5 s to its second x, a 0.75 s
        // pause, then 0.15 s back to the start column at 108. On the first tap posIndex is 0, so
        // the arrow visits x 108 and then 167.
        arrow.registerEntityModifier(new SequenceEntityModifier(
                new MoveXModifier(.5f, arrow.getX(), positions.get(posIndex).x),
                new MoveXModifier(.5f, positions.get(posIndex).x, positions.get(posIndex + 1).x),
                new DelayModifier(.75f),
                new MoveXModifier(.15f, positions.get(posIndex + 1).x, StagePosition.applyH(108), new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {

                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                        // Advances to the next pair and wraps after the last one: from 6, 6 + 2
                        // equals the list size 8, so posIndex returns to 0.
                        posIndex = posIndex + 2 == positions.size() ? 0 : posIndex + 2;
                        isMove = false;
                    }
                })
        ));
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (pSceneTouchEvent.isActionDown() && !isMove) {
            try {
                // Every down touch goes to the tab first so its own buttons can react. Any
                // exception in this block is swallowed, and the touch then falls through to the
                // superclass.
                tab.processButtonsClick(pTouchArea);
                if (showTab.equals(pTouchArea)) {
                    if (!tab.isVisible()) {
                        tab.show();
                    } else {
                        tab.hide();
                    }
                    return true;
                } else if (startWork.equals(pTouchArea)) {
                    doMove();
                    playClickSound();
                    return true;
                }
            } catch (Exception e) {
            }
        }
        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    @Override
    public void onCodeVerified() {
        openDoors();
    }
}
