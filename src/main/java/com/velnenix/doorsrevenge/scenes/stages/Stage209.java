/*
 * Runs a balloon-and-keypad room. Holding a press on the pump area inflates a balloon, and once it
 * is full a needle item pops it. Popping allows the cooler item to be picked up and placed on a
 * wall spot, which shows coolerSetup. Entering the code on a nine-key pad passes the level.
 * initRoom builds the sprites and hidden touch areas. onAreaTouched gates each step on the
 * pumpFinished and rubberPopped flags and on whether coolerPickedup is visible, and it stops the
 * pump when the finger is released or leaves the pump area.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage209 extends TopRoom {

    // Item
    private StageSprite needle;

    private UnseenButton coolerSetupArea;
    private StageSprite cooler;
    private UnseenButton coolerPickupArea;
    private StageSprite coolerPickedup;
    private StageSprite rubber;
    /**
     * Set when the needle pops the balloon; picking up the cooler waits for it.
     */
    private boolean rubberPopped;
    private StageSprite coolerSetup;
    /**
     * Set only when an inflation run reaches full scale; it blocks further pumping and allows
     * popping.
     */
    private boolean pumpFinished;
    private CellPad tab;
    private UnseenButton showTab;
    /**
     * Every digit typed so far, appended without limit; the level passes as soon as it contains
     * code anywhere, so earlier wrong digits do not matter.
     */
    private String input = "";
    private String code = "1482";

    private UnseenButton pumpArea;

    /**
     * Scale gained per second while pumping; the modifier duration is derived from it, so the rate
     * stays the same across stops and restarts.
     */
    private float pumpSpeed = 0.04f;

    public Stage209(GameScene parent) {
        super(parent);
        mainScene.setVisible(true);
        mainScene.setIgnoreUpdate(false);
    }

    @Override
    protected void initRoom() {
        stageName = "209";

        initSides(232, 130, 128, 512, true);

        needle = new StageSprite(147, 550, getSkin("stage" + stageName + "/needle.png"), getDepth());
        attachAndRegisterTouch(needle);

        rubber = new StageSprite(24, 232, getSkin("stage" + stageName + "/balloon.png"), getDepth());
        // Scaling about the bottom edge makes the balloon grow upward from its base; it starts at
        // 35% height.
        rubber.setScaleCenterY(rubber.getHeight());
        rubber.setScaleY(0.35f);
        attachAndRegisterTouch(rubber);

        // cooler serves as the inventory item and stays hidden at the origin; the room shows
        // coolerPickedup and coolerSetup instead.
        cooler = new StageSprite(0, 0, getSkin("stage" + stageName + "/vent.png"), getDepth());
        cooler.setVisible(false);
        attachAndRegisterTouch(cooler);

        coolerPickedup = new StageSprite(0, 447, getSkin("stage" + stageName + "/vent_out.jpg"), getDepth());
        coolerPickedup.setVisible(false);
        attachChild(coolerPickedup);

        coolerSetup = new StageSprite(61, 77, getSkin("stage" + stageName + "/code.jpg"), getDepth());
        coolerSetup.setVisible(false);
        attachChild(coolerSetup);

        pumpArea = new UnseenButton(344, 447, 107, 77, getDepth());
        attachAndRegisterTouch(pumpArea);

        coolerPickupArea = new UnseenButton(52, 459, 115, 65, getDepth());
        attachAndRegisterTouch(coolerPickupArea);

        coolerSetupArea = new UnseenButton(89, 96, 82, 86, getDepth());
        attachAndRegisterTouch(coolerSetupArea);

        // The pad sits at (123, 80) and is 261 by 400; its buttons are registered with this room
        // so that their touches reach onAreaTouched.
        tab = new CellPad(128 - 5, 220 - 140, 255 + 6, 400, getSkin("stage" + stageName + "/tab.png", 512, 512), getDepth());
        tab.setVisible(false);
        tab.registerTouch(this);
        attachChild(tab);

        showTab = new UnseenButton(370, 240, 56, 80, getDepth());
        attachAndRegisterTouch(showTab);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea touchArea, float touchAreaLocalX, float touchAreaLocalY) {
        try {
            if (super.onAreaTouched(touchEvent, touchArea, touchAreaLocalX, touchAreaLocalY)) {
                return true;
            }
            if (touchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {

                // Example: from scale 0.35 the run lasts (1 - 0.35) / 0.04 = 16.25 s; if released
                // at 0.75, the next press takes (1 - 0.75) / 0.04 = 6.25 s. Only the Y scale
                // changes.
                if (pumpArea.equals(touchArea) && !pumpFinished) {
                    SoundsEnum.CLICK.play();
                    rubber.registerEntityModifier(new ScaleModifier((1 - rubber.getScaleY()) / pumpSpeed, rubber.getScaleX(), rubber.getScaleX(), rubber
                            .getScaleY(), 1, new IEntityModifier.IEntityModifierListener() {
                        @Override
                        public void onModifierStarted(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                        }

                        @Override
                        public void onModifierFinished(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                            pumpFinished = true;
                        }
                    }));

                    return true;
                }
                // Get the needle
                else if (needle.equals(touchArea) && !isInventoryItem(needle)) {
                    addItem(needle);
                    return true;
                } else if (rubber.equals(touchArea) && isSelectedItem(needle) && pumpFinished) {
                    // Popping needs the needle selected and the balloon fully inflated, and it
                    // consumes the needle.
                    SoundsEnum.CLICK.play();
                    rubber.setVisible(false);
                    rubberPopped = true;
                    removeSelectedItem();
                    return true;
                } else
                // Get the cooler
                if (coolerPickupArea.equals(touchArea) && rubberPopped && !coolerPickedup.isVisible()) {
                    // Pickup works only after popping, and only once, because coolerPickedup stays
                    // visible afterwards.
                    coolerPickedup.setVisible(true);
                    addItem(cooler);
                    return true;

                } else
                // Cooler Setup
                if (coolerSetupArea.equals(touchArea) && isSelectedItem(cooler)) {
                    // Placing the selected cooler shows coolerSetup and consumes the item.
                    SoundsEnum.CLICK.play();
                    coolerSetup.setVisible(true);
                    removeSelectedItem();
                    return true;

                } else

                    // open tab
                    if (showTab.equals(touchArea)) {
                        // The pad can be opened at any time, with no earlier step required.
                        SoundsEnum.CLICK.play();
                        tab.setVisible(true);
                        return true;

                    } else if (tab.isVisible()) {

                        // Reached only when no earlier branch matched; pad keys are found by
                        // hit-testing the touch point, and any touch outside the pad closes it.
                        if (tab.contains(touchEvent.getX(), touchEvent.getY())) {
                            for (UnseenButton btn : tab.getButtons()) {
                                if (btn.contains(touchEvent.getX(), touchEvent.getY())) {
                                    SoundsEnum.CLICK.play();

                                    // Button index 0 to 8 becomes digit 1 to 9 in row-major order,
                                    // so there is no 0 key. Example: pressing 7 and then the code
                                    // gives a string that matches on the last press.
                                    input += tab.getButtons().indexOf(btn) + 1;
                                    // isLevelComplete stops a second pass if later digits match
                                    // again.
                                    if (!isLevelComplete && input.contains(code)) {
                                        SoundsEnum.SUCCESS.play();
                                        tab.setVisible(false);
                                        passLevel();
                                    }
                                    break;
                                }
                            }
                            return true;
                        } else {
                            tab.setVisible(false);
                            return true;
                        }

                    }
            } else if (touchEvent.isActionUp()) {
                // A release stops inflation and leaves the balloon at its current scale.
                stopPump();
            } else if (touchEvent.isActionMove() && !pumpArea.contains(touchEvent.getX(), touchEvent.getY())) {
                // Sliding the finger off the pump area also stops inflation.
                stopPump();
            }

        } catch (Exception em) {
        }
        return false;
    }

    private void stopPump() {
        // Only a run that completes calls the finish listener that sets pumpFinished.
        rubber.clearEntityModifiers();
    }

    @Override
    public void passLevel() {
        super.passLevel();
    }

    /**
     * Keypad image with nine invisible buttons in a three-by-three grid, placed relative to the
     * pad.
     */
    public class CellPad extends StageSprite {

        private ArrayList<UnseenButton> buttons = new ArrayList<UnseenButton>();

        public ArrayList<UnseenButton> getButtons() {
            return buttons;
        }

        public CellPad(float pX, float pY, float pWidth, float pHeight, TextureRegion pTextureRegion, int depth) {
            super(pX, pY, pWidth, pHeight, pTextureRegion, depth);

            // Rows sit at y 49, 139 and 227 and columns at x 30, 98 and 165; list order sets the
            // digit each button types.
            buttons.add(new UnseenButton(30, 49, 60, 82, Stage209.this.getDepth()));
            buttons.add(new UnseenButton(98, 49, 60, 82, Stage209.this.getDepth()));
            buttons.add(new UnseenButton(165, 49, 60, 82, Stage209.this.getDepth()));
            buttons.add(new UnseenButton(30, 139, 60, 82, Stage209.this.getDepth()));
            buttons.add(new UnseenButton(98, 139, 60, 82, Stage209.this.getDepth()));
            buttons.add(new UnseenButton(165, 139, 60, 82, Stage209.this.getDepth()));
            buttons.add(new UnseenButton(30, 227, 60, 82, Stage209.this.getDepth()));
            buttons.add(new UnseenButton(98, 227, 60, 82, Stage209.this.getDepth()));
            buttons.add(new UnseenButton(165, 227, 60, 82, Stage209.this.getDepth()));

            for (UnseenButton button : buttons) {
                attachChild(button);
            }
        }

        /**
         * Adds each button to the given room's touch areas; initRoom calls it with this stage.
         */
        public void registerTouch(TopRoom parent) {
            for (UnseenButton button : buttons) {
                parent.registerTouchArea(button);
            }
        }

    }
}
