/*
 * Runs a bulb-lighting room in which one movable wire item is carried from bulb to bulb. Each
 * wired bulb's glow fades in at its own speed. When the wire is pulled back at the generator, that
 * glow fades out over twice its fade-in time. initRoom builds four glows, four wire sprites and
 * four bulb buttons that share one index. onAreaTouched moves the wire from the inventory to a
 * bulb and back through the generator, and showGlow, hideGlow and checkWin manage the fades and
 * decide the win. currentWire is the one shared record of which bulb, if any, is wired.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage208 extends TopRoom {

    private ArrayList<StageSprite> glows;
    private ArrayList<StageSprite> wires;
    private ArrayList<UnseenButton> bulbButtons;
    private StageSprite twoWires;
    private StageSprite generator;

    private float startAlpha = 0;
    /**
     * Seconds each glow takes to reach full alpha, by bulb index. Example: bulb 2 takes 32 s to
     * light and 64 s to fade from its current alpha to 0.
     */
    private float[] lightDurations = {2, 6, 32, 16};
    /**
     * Index of the bulb the wire is on, or -1 while the wire is free; only one bulb can be wired
     * at a time.
     */
    private int currentWire = -1;

    public Stage208(GameScene parent) {
        super(parent);
        mainScene.setVisible(true);
        mainScene.setIgnoreUpdate(false);
    }

    @Override
    protected void initRoom() {
        stageName = "208";

        initSides(149, 127, 512, 512, true);

        twoWires = new StageSprite(157, 458, getSkin("stage" + stageName + "/wire.png", 256, 128), getDepth());
        attachAndRegisterTouch(twoWires);

        generator = new StageSprite(196, 415, getSkin("stage" + stageName + "/generator.png", 512, 256), getDepth());
        attachAndRegisterTouch(generator);

        // Fake light
        TextureRegion skin = getSkin("stage" + stageName + "/glow_3.png", 64, 64);
        glows = new ArrayList<StageSprite>();
        glows.add(new StageSprite(89, 71, skin, getDepth()));
        glows.add(new StageSprite(351, 71, skin.deepCopy(), getDepth()));
        glows.add(new StageSprite(22, 194, getSkin("stage" + stageName + "/glow_1.png", 128, 128), getDepth()));
        glows.add(new StageSprite(342, 282, getSkin("stage" + stageName + "/glow_2.png", 128, 128), getDepth()));

        // Glows start hidden at startAlpha; showGlow makes one visible, and hideGlow only fades
        // it, so it stays visible afterwards.
        for (StageSprite stageSprite : glows) {
            attachChild(stageSprite);
            stageSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            stageSprite.setAlpha(startAlpha);
            stageSprite.setVisible(false);
        }

        wires = new ArrayList<StageSprite>();
        wires.add(new StageSprite(78, 137, getSkin("stage" + stageName + "/wire_4.png", 512, 512), getDepth()));
        wires.add(new StageSprite(363, 153, getSkin("stage" + stageName + "/wire_2.png", 128, 512), getDepth()));
        wires.add(new StageSprite(73, 313, getSkin("stage" + stageName + "/wire_3.png", 512, 256), getDepth()));
        wires.add(new StageSprite(329, 241, getSkin("stage" + stageName + "/wire_1.png", 128, 256), getDepth()));

        for (StageSprite wire : wires) {
            attachChild(wire);
            wire.setVisible(false);
        }

        // Bulb button i matches wires.get(i) and glows.get(i), so the order of the three lists
        // must stay aligned.
        bulbButtons = new ArrayList<UnseenButton>();
        bulbButtons.add(new UnseenButton(75, 120, 46, 42, getDepth()));
        bulbButtons.add(new UnseenButton(359, 135, 46, 42, getDepth()));
        bulbButtons.add(new UnseenButton(65, 293, 46, 42, getDepth()));
        bulbButtons.add(new UnseenButton(363, 221, 46, 42, getDepth()));

        for (UnseenButton bulbButton : bulbButtons) {
            attachAndRegisterTouch(bulbButton);
        }

        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        
        super.onEnterFrame();
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea touchArea, float touchAreaLocalX, float touchAreaLocalY) {
        try {
            if (super.onAreaTouched(touchEvent, touchArea, touchAreaLocalX, touchAreaLocalY)) {
                return true;
            }
            if (touchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {                
                // Get two wires
                if (twoWires.equals(touchArea) && !isInventoryItem(twoWires) && twoWires.isVisible()) {
                    addItem(twoWires);
                    return true;
                } else // Connect wires
                for (UnseenButton bulbButton : bulbButtons) {
                    // A bulb tap is ignored while another bulb holds the wire.
                    if (bulbButton.equals(touchArea) && currentWire == -1) {
                        int wireNum = bulbButtons.indexOf(bulbButton);
                        StageSprite wire = wires.get(wireNum);
                        if (!wire.isVisible() && isSelectedItem(twoWires)) {
                            currentWire = wireNum;
                            wire.setVisible(true);
                            showGlow(wireNum);
                            // The wire item is hidden rather than removed; the generator branch
                            // later shows it again, resets its scale and adds it back.
                            hideSelectedItem();
                            return true;
                        }
                    }
                }
                // Pick up wire
                if (generator.equals(touchArea) && currentWire != -1) {
                    twoWires.setVisible(true);
                    twoWires.setScale(1);
                    addItem(twoWires);
                    wires.get(currentWire).setVisible(false);
                    hideGlow(currentWire);
                    currentWire = -1;
                    // The win is checked only here, so the doors open on a wire removal at which
                    // every glow, including the one just unplugged, is still bright enough.
                    checkWin();
                    return true;
                }
            }
        } catch (Exception em) {
        }
        return false;
    }

    private void showGlow(int id) {
        StageSprite glow = glows.get(id);
        glow.setVisible(true);
        glow.clearEntityModifiers();
        glow.registerEntityModifier(new AlphaModifier(lightDurations[id], startAlpha, 1,
                new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                        // The success sound marks a glow reaching full alpha.
                        SoundsEnum.SUCCESS.play();
                    }
                }));
    }

    private void hideGlow(int id) {
        StageSprite glow = glows.get(id);
        glow.clearEntityModifiers();
        // Fades from the glow's current alpha over twice its light duration, whatever that alpha
        // is. Example: bulb 0, lit to 1, fades over 4 s and drops below 0.3 after 2.8 s.
        glow.registerEntityModifier(new AlphaModifier(lightDurations[id] * 2, glow.getAlpha(), 0));
    }

    /**
     * A win needs all four glows at alpha 0.3 or more at the same moment, so the order and timing
     * of wiring matter: a glow unplugged early may have faded too far by the last removal.
     */
    private void checkWin() {
        boolean win = true;
        for (StageSprite glow : glows) {
            if (glow.getAlpha() < 0.3f) {
                win = false;
                break;
            }
        }

        if (win) {
            openDoors();
            // Stopping the fades freezes every glow at its current brightness once the doors open.
            for (StageSprite glow : glows) {
                glow.clearEntityModifiers();
            }
        }
    }
}
