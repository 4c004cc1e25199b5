/*
 * Shows a room with a board picture and a CodeTab toggled by a hidden button. Entering the right
 * code hides the board and opens the doors, and passLevel hides the board the same way.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.CodeTab;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.ICodeTabListener;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage175 extends TopRoom implements ICodeTabListener {
    private StageSprite board;
    private CodeTab tab;
    private UnseenButton showTab;

    public Stage175(GameScene activity) {
        super(activity);
    }

    @Override
    protected void initRoom() {
        initSides();

        // The board is attached without touch registration and is display only.
        board = new StageSprite(100, 149, 280, 281, getSkin("stage175/board683.jpg", 512, 512), getDepth());

        tab = new CodeTab(mainScene, this, this, "683");

        showTab = new UnseenButton(10, 71, 88, 98, getDepth());

        attachAndRegisterTouch(showTab);
        attachChild(board);
        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }

        if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
            // Every down touch reaches the tab first, so its keypad works while it is shown.
            tab.processButtonsClick(pTouchArea);

            if (showTab.equals(pTouchArea)) {
                if (!tab.isVisible()) {
                    tab.show();
                } else {
                    tab.hide();
                }
                return true;
            }
        }

        return false;
    }

    @Override
    public void onCodeVerified() {
        // The board is hidden both here and in passLevel, so it is gone whether the room is solved
        // by code or passed.
        board.hide();
        openDoors();
    }

    @Override
    public void onKeyCardInsert() { }

    @Override
    public void passLevel() {
        super.passLevel();

        board.hide();
    }
}
