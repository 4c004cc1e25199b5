/*
 * Runs a hidden-pad code room where a small invisible hotspot reveals a twelve-key pad sprite. Key
 * taps append their data to a running input, and the level passes once that input contains the
 * fixed code. The pad and its keys are built and registered in initRoom but stay hidden until the
 * hotspot is pressed. While the pad is visible, onAreaTouched finds keys by the touch's scene
 * position, and a tap outside the pad hides it again.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage203 extends TopRoom {

    private UnseenButton showTab;

    /**
     * Stays attached for the whole stage; only its visibility changes, and key handling in
     * onAreaTouched runs only while it is visible.
     */
    private CellPad tab;

    /**
     * Collects every key pressed and is never reset, so presses made before the correct run still
     * allow a match by contains.
     */
    private String input = "";
    private String code = "1459259200";

    public Stage203(GameScene gameScene) {
        super(gameScene);

    }

    @Override
    protected void initRoom() {

        stageName = "203";
        initSides(109, 137, 512, 512, true);

        // The keys are children of this sprite, so their coordinates in CellPad are relative to
        // it.
        tab = new CellPad(-1, 127, 261, 359,
                getSkin("stage" + stageName + "/code.png", 256, 512), getDepth());
        tab.setVisible(false);
        // Registers each key as a touch area of this room so that their touches reach
        // onAreaTouched, even though the keys belong to the pad.
        tab.registerTouch(this);
        attachChild(tab);

        showTab = new UnseenButton(79, 242, 46, 66, getDepth());
        attachAndRegisterTouch(showTab);

        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        super.onEnterFrame();

    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                 Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
                                 float pTouchAreaLocalY) {
        try {
            if (super.onAreaTouched(pSceneTouchEvent, pTouchArea,
                    pTouchAreaLocalX, pTouchAreaLocalY))
                return true;

            if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
                // Checked before the pad, so pressing the hotspot while the pad is already open
                // just keeps it open.
                if (showTab.equals(pTouchArea)) {
                    SoundsEnum.CLICK.play();
                    tab.setVisible(true);
                    return true;
                }

                if (tab.isVisible()) {
                    // Keys are matched by the touch's scene position rather than by pTouchArea, so
                    // the loop finds the key under the finger whichever registered area the event
                    // was delivered for.
                    if (tab.contains(pSceneTouchEvent.getX(),
                            pSceneTouchEvent.getY())) {
                        for (UnseenButton button : tab.getButtons())
                            if (button.contains(pSceneTouchEvent.getX(),
                                    pSceneTouchEvent.getY())) {
                                SoundsEnum.CLICK.play();

                                input += button.getData();

                                // The isLevelComplete guard keeps key presses after a win from
                                // passing the level again; hiding the pad also ends key handling.
                                if (!isLevelComplete && input.contains(code)) {
                                    SoundsEnum.SUCCESS.play();
                                    tab.setVisible(false);
                                    passLevel();
                                }

                                // The keys do not overlap, so the first hit is the only one.
                                break;
                            }
                        // Any tap inside the pad is consumed, even one that falls between keys.
                        return true;
                    } else {
                        // A tap outside the pad closes it and leaves input unchanged.
                        tab.setVisible(false);
                        return true;
                    }
                }
            }
        } catch (Exception ex) {
        }

        return false;
    }

    /**
     * Pad sprite owning twelve 61-pixel key buttons in a three-by-four grid, with both bottom
     * corners sending "-"; as an inner class, it can give the keys the room's depth.
     */
    public class CellPad extends StageSprite {
        private ArrayList<UnseenButton> buttons;

        public ArrayList<UnseenButton> getButtons() {
            return buttons;
        }

        public CellPad(float pX, float pY, float pWidth, float pHeight,
                       TextureRegion region, int depth) {
            super(pX, pY, pWidth, pHeight, region, depth);

            buttons = new ArrayList<UnseenButton>();

            buttons.add(new UnseenButton(12, 22, 61, 61, Stage203.this.getDepth(), "1"));
            buttons.add(new UnseenButton(94, 22, 61, 61, Stage203.this.getDepth(), "2"));
            buttons.add(new UnseenButton(175, 22, 61, 61, Stage203.this.getDepth(), "3"));

            buttons.add(new UnseenButton(12, 101, 61, 61, Stage203.this.getDepth(), "4"));
            buttons.add(new UnseenButton(94, 101, 61, 61, Stage203.this.getDepth(), "5"));
            buttons.add(new UnseenButton(175, 101, 61, 61, Stage203.this.getDepth(), "6"));

            buttons.add(new UnseenButton(12, 183, 61, 61, Stage203.this.getDepth(), "7"));
            buttons.add(new UnseenButton(94, 183, 61, 61, Stage203.this.getDepth(), "8"));
            buttons.add(new UnseenButton(175, 183, 61, 61, Stage203.this.getDepth(), "9"));

            buttons.add(new UnseenButton(12, 266, 61, 61, Stage203.this.getDepth(), "-"));
            buttons.add(new UnseenButton(94, 266, 61, 61, Stage203.this.getDepth(), "0"));
            buttons.add(new UnseenButton(175, 266, 61, 61, Stage203.this.getDepth(), "-"));

            for (UnseenButton button : buttons) {
                attachChild(button);
            }
        }

        /**
         * Must be called after construction; without it the keys are drawn but never receive
         * touches.
         */
        public void registerTouch(TopRoom topRoom) {
            for (UnseenButton button : buttons) {
                topRoom.registerTouchArea(button);
            }
        }
    }

}
