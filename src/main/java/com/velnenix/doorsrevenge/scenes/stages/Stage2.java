/*
 * Two-button stage: invisible touch areas near the left and right edges each latch as selected
 * when pressed, and the doors open once both are selected, in either order. The background image
 * name is chosen by locale before initSides() and super.initRoom() run.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.LocaleData;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage2 extends TopRoom {

    private UnseenButton button1;
    private UnseenButton button2;

    private boolean isAnyoneButtonPressed;
    private UnseenButton lastClickedButton;

    public Stage2(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        if (LocaleData.isRussian()) {
            defaultBackName = "stage_back_ru.jpg";
        } else {
            defaultBackName = "stage_back_en.jpg";
        }
        initSides();

        button1 = new UnseenButton(39, 230, 73, 79, getDepth());
        button2 = new UnseenButton(369, 230, 73, 79, getDepth());

        isAnyoneButtonPressed = false;
        lastClickedButton = null;

        attachAndRegisterTouch(button1);
        attachAndRegisterTouch(button2);

        super.initRoom();
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
    }

    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // This check does not look at isLevelComplete. The buttons are tested before the parent
        // handler, which only receives touches that no button consumed.
        boolean canPlay = pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED;
        try {
            if (canPlay) {
                if (button1.equals(pTouchArea)) {
                    // Selection is never cleared, so a second press on the same button only
                    // replays the click. Pressing the other button then completes the pair and
                    // plays SUCCESS.
                    button1.setSelected(true);
                    if (button2.isSelected()) {
                        openDoors();
                        SoundsEnum.playSound(SoundsEnum.SUCCESS);
                    } else {
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                    }
                    return true;
                } else if (button2.equals(pTouchArea)) {
                    button2.setSelected(true);
                    if (button1.isSelected()) {
                        openDoors();
                        SoundsEnum.playSound(SoundsEnum.SUCCESS);
                    } else {
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                    }
                    return true;
                }
            }
        } catch (Exception e) {

        }
        // Reached for touches outside both buttons, non-down events, while an ad is showing, or
        // after an exception.
        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }
}
