/*
 * A light sequence puzzle: fifteen invisible buttons, six of them tagged with a letter, each tied
 * to one of six lamps labelled A, B, C, D, E and G. Pressing a tagged button whose lamp is off
 * lights that lamp for a while and appends its letter to clickedData. The doors open once
 * clickedData contains ABCDEG. A lit lamp ignores its button, so a letter can be entered again
 * only after its lamp goes out.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage126 extends TopRoom {

    private ArrayList<StageObject> lights;
    private ArrayList<UnseenButton> buttons;

    private String code, clickedData;

    public Stage126(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();

        clickedData = "";
        // clickedData only grows and is matched with contains, so earlier wrong letters do not
        // block a later correct run.
        code = "ABCDEG";

        // Letters are scattered across the buttons, not in lamp order; buttons whose data matches
        // no lamp light nothing and only play the click sound.
        buttons = new ArrayList<UnseenButton>() {{
            add(new UnseenButton(-7, 152, 43, 271, getDepth(), ""));
            add(new UnseenButton(43, 152, 43, 271, getDepth(), "A"));
            add(new UnseenButton(96, 152, 43, 271, getDepth(), ""));

            add(new UnseenButton(340, 152, 43, 271, getDepth(), ""));
            add(new UnseenButton(391, 152, 43, 271, getDepth(), ""));
            add(new UnseenButton(444, 152, 43, 271, getDepth(), "B"));

            add(new UnseenButton(16, 68, 44, 64, getDepth(), ""));
            add(new UnseenButton(68, 68, 44, 64, getDepth(), "D"));
            add(new UnseenButton(120, 68, 44, 64, getDepth(), ""));

            add(new UnseenButton(170, 68, 44, 64, getDepth(), "G"));
            add(new UnseenButton(218, 68, 44, 64, getDepth(), ""));
            add(new UnseenButton(266, 68, 44, 64, getDepth(), "E"));

            add(new UnseenButton(315, 68, 44, 64, getDepth(), ""));
            add(new UnseenButton(365, 68, 44, 64, getDepth(), "C"));
            add(new UnseenButton(416, 68, 44, 64, getDepth(), ""));

        }};

        // A single texture split into two tiles; the modifier below shows tile 1 while the lamp is
        // lit and tile 0 when it is off.
        final TiledTextureRegion lightTexture = getTiledSkin("stage126/lights.png", 256, 128, 2, 1);
        lights = new ArrayList<StageObject>() {{

            int dep = getDepth();
            add(new StageObject(79, -12, 45, 76, lightTexture, 0, dep).setObjData("A"));

            // Every lamp after the first gets its own deep copy of the region, so changing one
            // lamp's tile index leaves the others unchanged.
            TiledTextureRegion tmp = lightTexture.deepCopy();
            int depth = getDepth();
            add(new StageObject(129, -12, 45, 76, tmp, 0, depth).setObjData("B"));

            tmp = lightTexture.deepCopy();
            depth = getDepth();
            add(new StageObject(181, -12, 45, 76, tmp, 0, depth).setObjData("C"));

            tmp = lightTexture.deepCopy();
            depth = getDepth();
            add(new StageObject(234, -12, 45, 76, tmp, 0, depth).setObjData("D"));

            tmp = lightTexture.deepCopy();
            depth = getDepth();
            add(new StageObject(286, -12, 45, 76, tmp, 0, depth).setObjData("E"));

            tmp = lightTexture.deepCopy();
            depth = getDepth();
            add(new StageObject(339, -12, 45, 76, tmp, 0, depth).setObjData("G"));
        }};

        // Lamps are attached only as children, not as touch areas; all input comes through the
        // buttons.
        for (StageObject light : lights) {
            attachChild(light);
        }

        for(UnseenButton button : buttons) {
            attachAndRegisterTouch(button);
        }
        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }

        try {
            if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {

                for (final UnseenButton button : buttons) {

                    if (button.equals(pTouchArea)) {
                        for (int i = 0; i < lights.size(); i++) {
                            // The tile check skips a lamp that is already lit. The delay of 6 - i
                            // seconds goes by list index: lamp A at index 0 stays lit 6 seconds,
                            // and lamp G at index 5 only 1 second.
                            if (lights.get(i).getObjData().equals(button.getData()) && lights.get(i).getCurrentTileIndex() == 0) {

                                // Light stays on for a while; lights further left stay on longer
                                lights.get(i).registerEntityModifier(new DelayModifier(6 - i, new IEntityModifier.IEntityModifierListener() {
                                            @Override
                                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                                ((StageObject) pItem).setCurrentTileIndex(1);
                                            }

                                            @Override
                                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                                ((StageObject) pItem).setCurrentTileIndex(0);
                                            }
                                        }
                                ));

                                clickedData += lights.get(i).getObjData();

                                if (clickedData.contains(code)) {
                                    openDoors();
                                }
                                // Stops at the first matching lamp, since each letter belongs to
                                // one lamp.
                                break;
                            }
                        }

                        // Any button press, whether or not it lit a lamp, plays the item click and
                        // is reported as handled.
                        SoundsEnum.playSound(SoundsEnum.ITEM_CLICK);
                        return true;
                    }
                }
            }

        } catch (Exception e) {}

        // Also reached when an exception thrown inside the try block is caught, since the catch
        // does nothing.
        return false;
    }
}
