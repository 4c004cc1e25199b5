/*
 * Timed reveal room: pressing the start zone darkens the room, shows a flashlight image and
 * reveals ten number sprites one after another, each for 1.5 seconds, before the light goes out.
 * The player reads the code from that show and types it into a CodeTab toggled by another zone. A
 * matching entry reaches onCodeVerified, which opens the doors. isShowTime blocks the start zone
 * and the keypad while the show runs, and showNextNumber reschedules itself through a delay on the
 * flashlight until every number has been shown.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.CodeTab;
import com.velnenix.doorsrevenge.objects.HideRect;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.ICodeTabListener;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage156 extends TopRoom implements ICodeTabListener {

    private CodeTab tab;
    private UnseenButton showTab, startShow;
    private StageSprite flashlight;
    /**
     * True while the show runs; it gates all touch handling in onAreaTouched.
     */
    private boolean isShowTime;
    /**
     * Full-screen 480x600 overlay at 0.93 darkness, shown only during the show.
     */
    private HideRect lightOffDarkness;
    /**
     * Index of the next number to reveal, from 0 to numbers.size(). It is reset to 0 after the
     * show so the show can be replayed.
     */
    private int currentValueIndex;
    /**
     * Numbers are revealed in list order, not screen order, so reordering this list changes the
     * sequence shown.
     */
    private ArrayList<StageSprite> numbers;

    public Stage156(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        isShowTime = false;
        currentValueIndex = 0;

        tab = new CodeTab(mainScene, this, this, "27924977");

        showTab = new UnseenButton(19, 494, 86, 81, getDepth());
        startShow = new UnseenButton(148, 504, 183, 93, getDepth());

        lightOffDarkness = new HideRect(0, 0, 480, 600, getDepth());
        lightOffDarkness.setDarkValue(0.93f);

        numbers = new ArrayList<StageSprite>() {{
            add(new StageSprite(0, 363, 90, 90, getSkin("stage156/73.png", 128, 128), getDepth()));
            add(new StageSprite(47, 239, 90, 90, getSkin("stage156/27.png", 128, 128), getDepth()));
            add(new StageSprite(7, 154, 90, 90, getSkin("stage156/11.png", 128, 128), getDepth()));
            add(new StageSprite(43, 92, 90, 90, getSkin("stage156/92.png", 128, 128), getDepth()));
            add(new StageSprite(159, 92, 90, 90, getSkin("stage156/31.png", 128, 128), getDepth()));
            add(new StageSprite(267, 92, 90, 90, getSkin("stage156/64.png", 128, 128), getDepth()));
            add(new StageSprite(389, 141, 90, 90, getSkin("stage156/28.png", 128, 128), getDepth()));
            add(new StageSprite(351, 211, 90, 90, getSkin("stage156/49.png", 128, 128), getDepth()));
            add(new StageSprite(390, 289, 90, 90, getSkin("stage156/77.png", 128, 128), getDepth()));
            add(new StageSprite(356, 364, 90, 90, getSkin("stage156/15.png", 128, 128), getDepth()));
        }};

        flashlight = new StageSprite(157, 408, 250, 143, getSkin("stage156/Light.png", 256, 256), getDepth());
        flashlight.setVisible(false);

        // Every number starts hidden and is attached before the overlay and the flashlight.
        for(StageSprite s : numbers) {
            s.setVisible(false);
            attachChild(s);
        }

        attachAndRegisterTouch(showTab);
        attachAndRegisterTouch(startShow);
        attachChild(lightOffDarkness);
        attachChild(flashlight);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea,
                                 float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }

        // During the show, no press reaches the keypad, the toggle or the start zone.
        if(pSceneTouchEvent.isActionDown() && !isShowTime) {
            tab.processButtonsClick(pTouchArea);

            if(showTab.equals(pTouchArea)) {
                if (!tab.isVisible()) {
                    tab.show();
                } else {
                    tab.hide();
                }

                return true;
            }

            if(startShow.equals(pTouchArea)) {
                isShowTime = true;
                lightOffDarkness.show();
                flashlight.setVisible(true);
                // Hides the tab so the keypad is off screen for the whole show.
                tab.hide();
                showNextNumber();
                SoundsEnum.playSound(SoundsEnum.CLICK);
                return true;
            }
        }

        return false;
    }

    /**
     * Each call hides every number, then either ends the show or reveals one number and schedules
     * the next call 1.5 s later. With ten numbers, calls 1 to 10 reveal them in turn, and call 11,
     * at 15 s, finds the index equal to the size and restores the lighting.
     */
    private void showNextNumber() {
        for(StageSprite s : numbers) {
            s.setVisible(false);
        }

        // Checked before get, so the index never runs past the list.
        if(currentValueIndex == numbers.size()) {
            flashlight.setVisible(false);
            lightOffDarkness.hide();
            isShowTime = false;
            currentValueIndex = 0;
            return;
        }

        numbers.get(currentValueIndex).setVisible(true);
        currentValueIndex++;

        // The delay on the flashlight serves only as a timer; when it finishes, the next step
        // runs.
        flashlight.registerEntityModifier(new DelayModifier(1.5f, new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                showNextNumber();
            }
        }));
    }

    @Override
    public void onCodeVerified() {
        openDoors();
    }

    @Override
    public void onKeyCardInsert() {

    }
}
