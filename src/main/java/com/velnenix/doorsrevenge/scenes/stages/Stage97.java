/*
 * Hides a code panel behind a shield that lifts only after four swords are dragged off to the
 * left. Each sword slides horizontally while held, and on release it is hidden if its x is below
 * applyH(210). When every sword is hidden, checkShield raises the shield. The panel hotspot works
 * only while the shield sits above applyV(-10), and the restart hotspot puts the swords back and
 * lowers the shield. The panel holds the code "3132" with this room as its listener, and
 * onCodeVerified opens the doors.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import android.graphics.PointF;

import com.velnenix.doorsrevenge.objects.CodeTab;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.ICodeTabListener;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage97 extends TopRoom implements ICodeTabListener {

    private CodeTab tab;
    private UnseenButton showTab;
    private ArrayList<StageSprite> swords;
    /**
     * Sword being dragged; null when no drag is active.
     */
    private StageSprite currentItem;
    private float shiftX;
    private StageSprite shield;
    private UnseenButton restartButton;

    public Stage97(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        shiftX = 0;
        currentItem = null;
        // The shield is attached for drawing only and is not registered for touch.
        shield = new StageSprite(0, 0, 102, 299, getSkin("stage97/shield.png", 128, 512), getDepth());
        swords = new ArrayList<StageSprite>(){{
            add(new StageSprite(395, 147, 298, 51, getSkin("stage97/sword4.png", 512, 64), getDepth()));
            add(new StageSprite(395, 221, 298, 51, getSkin("stage97/sword3.png", 512, 64), getDepth()));
            add(new StageSprite(395, 296, 298, 51, getSkin("stage97/sword1.png", 512, 64), getDepth()));
            add(new StageSprite(395, 370, 298, 51, getSkin("stage97/sword2.png", 512, 64), getDepth()));
        }};
        tab = new CodeTab(mainScene, this, this, "3132");
        showTab = new UnseenButton(0, 221, 100, 100, getDepth());
        restartButton = new UnseenButton(195, 36, 84, 82, getDepth());

        attachAndRegisterTouch(showTab);
        attachChild(shield);
        for (StageSprite sword : swords) {
            // Each sword's starting position, read back from the entity itself, is kept as user
            // data for doRestart.
            sword.setUserData(new PointF(sword.getX(), sword.getY()));
            attachAndRegisterTouch(sword);
        }
        attachAndRegisterTouch(restartButton);
        super.initRoom();
    }

    private void doRestart() {
        for (StageSprite sword : swords) {
            final PointF data = ((PointF) sword.getUserData());
            sword.setPosition(data.x, data.y);
            sword.show();
        }
        // Lowers the shield back to y 0 over 0.3 s; once it passes below applyV(-10) it blocks the
        // panel hotspot again.
        shield.registerEntityModifier(new MoveYModifier(0.3f, shield.getY(), 0));
    }


    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
            try {
                // Blocks the panel while the shield still covers it. Only checkShield sends the
                // shield up to applyV(-100), so the panel opens only after all swords are cleared
                // and the shield has moved past this threshold.
                if (shield.getY() < StagePosition.applyV(-10)) {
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
                if (restartButton.equals(pTouchArea)) {
                    doRestart();
                    playClickSound();
                    return true;
                }
                for (StageSprite sword : swords) {
                    // Hidden swords can no longer be grabbed.
                    if (sword.equals(pTouchArea) && !sword.isHide()) {
                        currentItem = sword;
                        shiftX = pSceneTouchEvent.getX() - sword.getX();
                        playClickSound();
                        return true;
                    }
                }
            } catch (Exception e) {
            }
        }
        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    private void checkShield() {
        boolean isComplete = true;
        for (StageSprite sword : swords) {
            if (!sword.isHide()) {
                isComplete = false;
            }
        }
        if (isComplete) {
            shield.registerEntityModifier(new MoveYModifier(0.3f, shield.getY(), StagePosition.applyV(-100)));
        }

    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        if (!isLoaded()) {
            return false;
        }
        if (pSceneTouchEvent.isActionMove()) {
            if (currentItem != null) {
                // Only x follows the finger; y stays on the sword's own row.
                currentItem.setPosition(pSceneTouchEvent.getX() - shiftX, currentItem.getY());
            }
        }
        if (pSceneTouchEvent.isActionUp()) {
            if (currentItem != null) {
                // The release position decides: left of applyH(210) hides the sword; otherwise the
                // sword stays where it was dropped.
                if (currentItem.getX() < StagePosition.applyH(210)) {
                    currentItem.hide();
                }
                // Rechecked on every release while a sword is held; the shield moves only when all
                // four swords are hidden.
                checkShield();
            }
            // Cleared on every release, so move events after it do nothing until a sword is
            // grabbed again.
            currentItem = null;
        }
        return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
    }

    @Override
    public void onCodeVerified() {
        openDoors();
    }
}
