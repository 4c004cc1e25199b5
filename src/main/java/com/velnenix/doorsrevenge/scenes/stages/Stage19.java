/*
 * Train-track room driven by a shake. Once Constants.IS_SHAKE is seen, onEnterFrame reveals the
 * fallen chair and a track part. The part can be picked into the inventory and used on the gap to
 * show the repaired track, after which tapping the start area shows the moving train. The doors
 * open only through the code tab, which a hidden button toggles.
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

public class Stage19 extends TopRoom implements ICodeTabListener {

    private StageSprite chair;
    private StageSprite railRoadPart;
    private UnseenButton fixRailRoad;
    private UnseenButton startTrain;
    private StageSprite railRoad;
    private StageSprite train;
    /**
     * Latches the shake so the reveal in onEnterFrame runs once per room setup; initRoom resets it
     * to false.
     */
    private boolean isShake;

    private CodeTab tab;
    private UnseenButton showTab;

    public Stage19(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        super.initSides();

        isShake = false;

        chair = new StageSprite(350, 349.4f, 130, 201, getSkin("stage19/chair_fall.jpg", 256, 256), getDepth());
        chair.setVisible(false);
        railRoadPart = new StageSprite(250, 462, 80, 60, getSkin("stage19/parts.png", 128, 64), getDepth());
        railRoadPart.setVisible(false);

        railRoad = new StageSprite(191, 554, 143, 46, getSkin("stage19/fixed.jpg", 256, 64), getDepth());
        railRoad.setVisible(false);

        train = new StageSprite(0, 494.5f, 480, 106, getSkin("stage19/train_move.jpg", 512, 128), getDepth());
        train.setVisible(false);

        // Unseen buttons placed over the gap in the track and over the train's starting area.
        fixRailRoad = new UnseenButton(190, 523, 155, 74, getDepth());
        startTrain = new UnseenButton(4, 502, 172, 81, getDepth());

        tab = new CodeTab(mainScene, this, this, "342");

        showTab = new UnseenButton(12, 223, 95, 115, getDepth());
        attachChild(showTab);
        registerTouchArea(showTab);

        attachChild(chair);
        attachAndRegisterTouch(railRoadPart);
        attachChild(railRoad);
        attachChild(train);
        attachAndRegisterTouch(fixRailRoad);
        attachAndRegisterTouch(startTrain);

        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        try {
            // IS_SHAKE is read every frame, and the latch keeps a lasting shake from repeating the
            // reveal.
            if (Constants.IS_SHAKE && !isShake) {
                chair.setVisible(true);
                railRoadPart.setVisible(true);
                isShake = true;
            }
        } catch (Exception e) {

        }
        super.onEnterFrame();
    }


    @Override
    public boolean onAreaTouched(TouchEvent arg0, Scene.ITouchArea arg1, float arg2, float arg3) {
        // This room handles the touch itself first and passes it to the base room only when
        // nothing here claimed it.
        if (arg0.isActionDown() && !Constants.IS_AD_DISPLAYED) {
            try {
                // Tab handling sits in its own try block, so an exception there does not skip the
                // track steps below.
                tab.processButtonsClick(arg1);

                if (showTab.equals(arg1)) {
                    if (!tab.isVisible()) {
                        tab.show();
                    } else {
                        tab.hide();
                    }
                }
            } catch (Exception e) {

            }
            try {
                // The visibility check keeps the part from being picked up before the shake has
                // revealed it, and the inventory check stops it from being added twice.
                if (railRoadPart.equals(arg1) && !isInventoryItem(railRoadPart) && railRoadPart.isVisible()) {
                    addItem(railRoadPart);
                    return true;
                } else if (fixRailRoad.equals(arg1) && isSelectedItem(railRoadPart)) {
                    removeSelectedItem();
                    railRoad.setVisible(true);
                    playSuccessSound();
                    return true;
                } else if (startTrain.equals(arg1) && railRoad.isVisible()) {
                    train.setVisible(true);
                    train.show();
                    playSuccessSound();
                    return true;
                }

            } catch (Exception e) {

            }

        }
        return super.onAreaTouched(arg0, arg1, arg2, arg3);
    }

    @Override
    public void onCodeVerified() {
        openDoors();
    }
}
