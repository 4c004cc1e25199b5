/*
 * Runs a repeat-the-sequence memory puzzle on twelve light tiles in four rows of three, labelled 1
 * to 9 and A to C. startShow locks the screen, flashes eight randomly chosen tiles one second
 * apart and records their labels in code. The player then taps tiles, and each tap flashes its
 * tile and appends its label to clickedData. After eight taps, a match opens the doors; a mismatch
 * replays a fresh sequence half a second later.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageSprite;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.MathUtils;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage50 extends TopRoom2 {

    private ArrayList<StageSprite> lights;
    /**
     * Holds indices into lights for the current show. Its size is the number of taps collected
     * before onAreaTouched compares the sequences.
     */
    private ArrayList<Integer> values;
    /**
     * The number of flashes per show. startShow resets it to 8 each time.
     */
    private int codeLenght = 8;

    public Stage50(GameScene2 mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        // These start empty; the first show fills code and values one second later.
        clickedData = "";
        code = "";
        values = new ArrayList<>();

        final TextureRegion light = getSkin("reborn/level50/light.png", 128, 128);

        lights = new ArrayList<StageSprite>() {{
            add(new StageSprite(90, 164, 90, 68, light, getDepth()).setObjData("1"));
            add(new StageSprite(193, 164, 90, 68, light.deepCopy(), getDepth()).setObjData("2"));
            add(new StageSprite(297, 164, 90, 68, light.deepCopy(), getDepth()).setObjData("3"));

            add(new StageSprite(90, 238, 90, 68, light.deepCopy(), getDepth()).setObjData("4"));
            add(new StageSprite(193, 238, 90, 68, light.deepCopy(), getDepth()).setObjData("5"));
            add(new StageSprite(297, 238, 90, 68, light.deepCopy(), getDepth()).setObjData("6"));

            add(new StageSprite(90, 313, 90, 68, light.deepCopy(), getDepth()).setObjData("7"));
            add(new StageSprite(193, 313, 90, 68, light.deepCopy(), getDepth()).setObjData("8"));
            add(new StageSprite(297, 313, 90, 68, light.deepCopy(), getDepth()).setObjData("9"));

            add(new StageSprite(90, 387, 90, 68, light.deepCopy(), getDepth()).setObjData("A"));
            add(new StageSprite(193, 387, 90, 68, light.deepCopy(), getDepth()).setObjData("B"));
            add(new StageSprite(297, 387, 90, 68, light.deepCopy(), getDepth()).setObjData("C"));

        }};

        // Alpha 0 with alpha blending keeps each tile unseen until a flash or a tap sets its alpha
        // to 1. onEnterFrame then fades it back out.
        for (StageSprite lightSprite : lights) {
            lightSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            lightSprite.setAlpha(0);
            attachAndRegisterTouch(lightSprite);
        }

        // Delays the first show by one second. The modifier is registered on the scene, not on a
        // light.
        mainScene.registerEntityModifier(new DelayModifier(1, new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                startShow();
            }
        }));



        super.initRoom();
    }

    private void startShow() {
        // The screen stays locked for the whole show, so taps cannot mix with the playback. Only
        // the last flash unlocks it.
        lockScreen();
        clickedData = "";
        code = "";
        codeLenght = 8;
        values = new ArrayList<>();

        // MathUtils.random with bounds 0 and size minus 1 gives indices 0 to 11. Repeats are
        // possible, so one tile can be chosen for several steps.
        for (int i = 0; i < codeLenght; i++) {
            values.add(MathUtils.random(0, lights.size() - 1));
        }

        for (int i = 0; i < values.size(); i++) {
            // Step i flashes after i seconds. With eight steps the flashes come at 0 through 7
            // seconds, so input is unlocked about seven seconds after the show starts.
            float delay = i;

            // Only the last step's listener unlocks the screen. pItem is the light the modifier is
            // registered on.
            if (i == values.size() - 1) {
                lights.get(values.get(i)).registerEntityModifier(new DelayModifier(delay, new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        pItem.setAlpha(1);
                        unlockScreen();
                    }
                }));
            } else {
                lights.get(values.get(i)).registerEntityModifier(new DelayModifier(delay, new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        pItem.setAlpha(1);
                    }
                }));
            }

            // code is built here, during startShow, while the flashes are still pending. It is
            // therefore complete before any tap can be accepted.
            code += lights.get(values.get(i)).getObjData();
        }
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float touchAreaLocalX, float touchAreaLocalY) {
        if (!isLoaded() || pSceneTouchEvent.getPointerID() > 0 || isScreenLocked()) return false;
        if (pSceneTouchEvent.isActionDown() && !isLevelComplete() && !mainScene.getInventory().isSkipLevelDialogShown()) {
            for (StageSprite lightSprite : lights) {
                if (lightSprite.equals(pTouchArea)) {
                    lightSprite.setAlpha(1);
                    clickedData += lightSprite.getObjData();
                    // The sequence is judged only once eight labels have been tapped. For example,
                    // if code is "12A93C47", only those eight taps in that order open the doors.
                    if (clickedData.length() == values.size()) {
                        if(code.equals(clickedData)){
                            openDoors();
                        } else {
                            // Locking before the half-second delay blocks taps during the gap.
                            // startShow then clears clickedData and draws a new sequence.
                            lockScreen();
                            mainScene.registerEntityModifier(new DelayModifier(0.5f, new IEntityModifier.IEntityModifierListener() {
                                @Override
                                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                }

                                @Override
                                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                    startShow();
                                }
                            }));
                        }
                    }
                    playClickSound();
                    return true;
                }
            }
        }
        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, touchAreaLocalX, touchAreaLocalY);
    }


    @Override
    public void onEnterFrame() {
        if (!isLoaded()) return;

        for (StageSprite lightSprite : lights) {
            // Only lit tiles fade, by 0.05 per frame, so a flash at alpha 1 fades out over about
            // 20 frames.
            if (lightSprite.getAlpha() > 0) {
                lightSprite.setAlpha(lightSprite.getAlpha() - 0.05f);
            }

        }


        super.onEnterFrame();
    }
}
