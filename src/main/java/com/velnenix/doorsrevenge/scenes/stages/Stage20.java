/*
 * Fly-swatting stage: a fly loops endlessly through fixed waypoints. Picking up the weapon puts it
 * in the inventory. Tapping the fly while the weapon is selected hides any cake the fly overlaps;
 * if it overlaps the hidden plate, the plate appears and the weapon is used up. Every swat sends
 * the fly back to its start and restarts the route. Once the plate shows, touches also go to a
 * code tab that a hidden button toggles, and a verified code opens the doors through
 * onCodeVerified.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.CodeTab;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.ICodeTabListener;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.MyPointF;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage20 extends TopRoom implements ICodeTabListener {

    private CodeTab tab;

    private StageSprite cake1;
    private StageSprite cake2;
    private StageSprite plate;
    private StageSprite weapon;
    private StageSprite fly;

    /**
     * Waypoints visited in order by goFly, wrapping to the first after the seventeenth; posIndex
     * is the one currently targeted. (18, 191) lies over cake1 and (402, 281) over cake2. Only the
     * second lap, at index 13 with (325, 490), lies over the plate.
     */
    private ArrayList<MyPointF> flyPositions;
    private float startFlyX;
    private float startFlyY;
    private int posIndex;

    private UnseenButton showTab;

    private SequenceEntityModifier flyModifier;

    public Stage20(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {

        initSides();

        posIndex = 0;
        // Reset point for swats: the fly's creation coordinates passed through StagePosition.
        startFlyX = StagePosition.applyH(-82);
        startFlyY = StagePosition.applyV(70);
        flyPositions  = new ArrayList<MyPointF>() {{
            add(new MyPointF(18, 64));

            add(new MyPointF(169, 65));
            add(new MyPointF(18, 191));
            add(new MyPointF(98, 323));
            add(new MyPointF(213, 269));
            add(new MyPointF(328, 388));
            add(new MyPointF(402, 281));
            add(new MyPointF(414, 102));
            add(new MyPointF(169, 65));
            add(new MyPointF(18, 64));
            add(new MyPointF(169, 65));
            add(new MyPointF(18, 191));
            add(new MyPointF(98, 323));
            add(new MyPointF(325, 490));
            add(new MyPointF(402, 281));
            add(new MyPointF(414, 102));
            add(new MyPointF(169, 65));
        }};

        cake1 = new StageSprite(28, 209, 41, 31, getSkin("stage20/cake1.png", 64, 32), getDepth());
        cake2 = new StageSprite(414, 281, 38, 42, getSkin("stage20/cake2.png", 64, 64), getDepth());
        weapon = new StageSprite(30, 362, 39, 129, getSkin("stage20/weapon.png", 64, 128), getDepth());
        plate = new StageSprite(285, 495, 131, 53, getSkin("stage20/plate_floor.png", 256, 64), getDepth());
        plate.setVisible(false);

        fly = new StageSprite(-82, 70, 57, 54, getSkin("stage20/fly.png", 64, 64), getDepth());

        // This stage is passed as the ICodeTabListener, whose onCodeVerified opens the doors.
        tab = new CodeTab(mainScene, this, this, "1013");
        showTab = new UnseenButton(5, 350, 88, 82, getDepth());
        attachChild(showTab);
        registerTouchArea(showTab);

        attachAndRegisterTouch(weapon);
        attachAndRegisterTouch(fly);

        attachChild(cake1);
        attachChild(cake2);
        attachChild(plate);

        // Starts the route. goFly reads the fly's current position, so it must run after the fly
        // exists.
        goFly();

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        boolean canPlay = pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED;
        try {
            if (canPlay) {
                // The tab and its toggle stay inert until the plate is revealed. This block never
                // returns, so the same touch still reaches the weapon and fly checks and the
                // parent handler.
                if (plate.isVisible()) {
                    tab.processButtonsClick(pTouchArea);
                    if (showTab.equals(pTouchArea)) {
                        if (!tab.isVisible()) {
                            tab.show();
                        } else {
                            tab.hide();
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        try {
            if (canPlay) {
                if (weapon.equals(pTouchArea) && !isInventoryItem(weapon)) {
                    // Shrinks the weapon to inventory size before handing it to addItem.
                    weapon.setSize(StagePosition.applyH(50), StagePosition.applyV(80));
                    addItem(weapon);
                    return true;
                } else if (fly.equals(pTouchArea) && isSelectedItem(weapon)) {

                    if (fly.collidesWith(cake1) && !cake1.isHide()) {
                        cake1.hide();
                    }
                    if (fly.collidesWith(cake2) && !cake2.isHide()) {
                        cake2.hide();
                    }
                    // The weapon is spent only on the plate hit; cake hits keep it selected.
                    if (fly.collidesWith(plate) && !plate.isVisible()) {
                        plate.setVisible(true);
                        removeSelectedItem();
                    }

                    // Stops the running chain first. Otherwise its delay would still finish and
                    // call goFly, leaving two chains moving the fly.
                    fly.unregisterEntityModifier(flyModifier);
                    fly.setPosition(startFlyX, startFlyY);

                    posIndex = 0;
                    goFly();

                    return true;
                }
            }
        } catch (Exception e) {

        }
        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    /**
     * Builds one leg: a 0.7 s move from wherever the fly is now to waypoint posIndex, then a 2 s
     * pause. When the pause finishes, posIndex advances (16 wraps to 0) and the next leg is built.
     * flyModifier always holds the live leg so a swat can cancel it.
     */
    private void goFly() {
        flyModifier = new SequenceEntityModifier(new MoveModifier(0.7f, fly.getX(), flyPositions.get(posIndex).x, fly.getY(), flyPositions.get(posIndex).y),
                new DelayModifier(2.0f, new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> iEntityConstantModifier, IEntity iEntity) {

                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> iEntityConstantModifier, IEntity iEntity) {
                        posIndex = posIndex + 1 == flyPositions.size() ? 0 : posIndex + 1;
                        goFly();
                    }
                }));
        fly.registerEntityModifier(flyModifier);
    }

    @Override
    public void onCodeVerified() {
        openDoors();
    }
}
