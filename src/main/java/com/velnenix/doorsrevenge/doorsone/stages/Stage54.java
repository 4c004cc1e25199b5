/*
 * Runs a timing puzzle. Each of five bottom buttons sends a marker up its track and back at its
 * own speed, flashing a lamp at the top. The player must set five tappable digit displays to the
 * order in which the lamps light. A button tap starts a chain of AndEngine entity modifiers whose
 * listeners show and hide the lamp and then clear the button's selected flag. A digit tap advances
 * one display and runs checkWinCondiotion, which opens the doors when all five displays match
 * winFrame. openDoors hides the markers and lamps before the inherited door opening runs.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.utils.StagePosition;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage54 extends TopRoom2 {

    public Stage54(GameScene2 mainScene) {
        super(mainScene);
    }

    private ArrayList<StageSprite> tracks;
    private ArrayList<StageSprite> lamps;
    private ArrayList<StageObject> numbers;
    private ArrayList<UnseenButton> numButtons;

    /**
     * Seconds for each leg of marker i's trip. The lamp lights after one leg, and the full
     * up-and-down run takes twice this long.
     */
    private float[] codeValues = {1.5f, 0.5f, 2f, 1f, 2.5f};
    /**
     * The value each display must show, indexed like the buttons. If all five buttons are pressed
     * together, the lamps light after 0.5, 1, 1.5, 2 and 2.5 s for buttons 1, 3, 0, 2 and 4.
     * Ranking buttons 0 to 4 by that order gives 3, 1, 4, 2, 5, which is this array.
     */
    private int[] winFrame = {3, 1, 4, 2, 5};

    @Override
    protected void initRoom() {
        initSides();

        final TextureRegion markerTextureRegion = getSkin("reborn/level54/marker.png", 32, 32);
        final TextureRegion lampTextureRegion = getSkin("reborn/level54/light.png", 64, 64);
        // Five tiles in one row. checkWinCondiotion reads tile index plus one as the shown value,
        // so tiles 0 to 4 stand for 1 to 5.
        final TiledTextureRegion numTiledTextureRegion = getTiledSkin("reborn/level54/numbers.png", 256, 64, 5, 1);

        tracks = new ArrayList<StageSprite>(){{
            add(new StageSprite(99, 418, 30, 30, markerTextureRegion, getDepth()));
            add(new StageSprite(164, 418, 30, 30, markerTextureRegion.deepCopy(), getDepth()));
            add(new StageSprite(227, 418, 30, 30, markerTextureRegion.deepCopy(), getDepth()));
            add(new StageSprite(291, 418, 30, 30, markerTextureRegion.deepCopy(), getDepth()));
            add(new StageSprite(354, 418, 30, 30, markerTextureRegion.deepCopy(), getDepth()));
        }};

        lamps = new ArrayList<StageSprite>() {{
            add(new StageSprite(96, 164, 36, 36, lampTextureRegion, getDepth()));
            add(new StageSprite(161, 164, 36, 36, lampTextureRegion.deepCopy(), getDepth()));
            add(new StageSprite(224, 164, 36, 36, lampTextureRegion.deepCopy(), getDepth()));
            add(new StageSprite(289, 164, 36, 36, lampTextureRegion.deepCopy(), getDepth()));
            add(new StageSprite(352, 164, 36, 36, lampTextureRegion.deepCopy(), getDepth()));
        }};

        numbers = new ArrayList<StageObject>(){{
            add(new StageObject(88, 70, 32, 43, numTiledTextureRegion, 0, getDepth()));
            add(new StageObject(156, 70, 32, 43, numTiledTextureRegion.deepCopy(), 0, getDepth()));
            add(new StageObject(225, 70, 32, 43, numTiledTextureRegion.deepCopy(), 0, getDepth()));
            add(new StageObject(293, 70, 32, 43, numTiledTextureRegion.deepCopy(), 0, getDepth()));
            add(new StageObject(362, 70, 32, 43, numTiledTextureRegion.deepCopy(), 0, getDepth()));
        }};

        // Fills the inherited buttons list. Index i of these bottom buttons drives tracks[i],
        // lamps[i] and codeValues[i].
        buttons = new ArrayList<UnseenButton>() {{
            add(new UnseenButton(2, 499, 81, 64, getDepth()));
            add(new UnseenButton(102, 499, 81, 64, getDepth()));
            add(new UnseenButton(199, 499, 81, 64, getDepth()));
            add(new UnseenButton(301, 499, 81, 64, getDepth()));
            add(new UnseenButton(398, 499, 81, 64, getDepth()));
        }};

        numButtons = new ArrayList<UnseenButton>() {{
            add(new UnseenButton(76, 66, 56, 54, getDepth()));
            add(new UnseenButton(144, 66, 56, 54, getDepth()));
            add(new UnseenButton(212, 66, 56, 54, getDepth()));
            add(new UnseenButton(281, 66, 56, 54, getDepth()));
            add(new UnseenButton(349, 66, 56, 54, getDepth()));
        }};

        for (StageSprite track : tracks) {
            attachChild(track);
        }
        for (StageSprite lamp : lamps) {
            lamp.setVisible(false);
            attachChild(lamp);
        }
        for (StageObject number : numbers) {
            attachChild(number);
        }
        // Only the invisible numButtons take touches for the displays; numButtons[i] drives
        // numbers[i], and the digit sprites themselves only display.
        for (UnseenButton numButton : numButtons) {
            attachAndRegisterTouch(numButton);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, final Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if(!isLoaded()) {
            return false;
        }

        if(isScreenLocked() || pSceneTouchEvent.getPointerID() > 0) {
            return false;
        }

        if(pSceneTouchEvent.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {
            for (int i = 0; i < buttons.size(); i++) {
                // The selected flag makes taps on a marker's button do nothing until that marker's
                // return leg finishes.
                if (buttons.get(i).equals(pTouchArea) && !buttons.get(i).isSelected()) {
                    final float duration = codeValues[i];
                    // Final copies let the anonymous listeners below capture the index and the
                    // duration.
                    final int frame = i;
                    buttons.get(i).setSelected(true);
                    // move the marker up, flash its lamp, then move it back down
                    tracks.get(i).registerEntityModifier(new SequenceEntityModifier(
                            new MoveYModifier(duration, StagePosition.applyV(418), StagePosition.applyV(206), new IEntityModifier.IEntityModifierListener() {
                                @Override
                                public void onModifierStarted(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {

                                }

                                @Override
                                public void onModifierFinished(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                                    // Stops a marker that reaches the top after completion from
                                    // lighting a lamp that openDoors has already hidden.
                                    if (!isLevelComplete()) {
                                        lamps.get(frame).setVisible(true);
                                        lamps.get(frame).registerEntityModifier(new DelayModifier(0.2f, new IEntityModifier.IEntityModifierListener() {
                                            @Override
                                            public void onModifierStarted(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {

                                            }

                                            @Override
                                            public void onModifierFinished(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                                                // The DelayModifier only marks time; its finish
                                                // callback hides the lamp 0.2 s after it appeared.
                                                iEntity.setVisible(false);
                                            }
                                        }));
                                    }
                                }
                            }),
                            new MoveYModifier(duration, StagePosition.applyV(206), StagePosition.applyV(418), new IEntityModifier.IEntityModifierListener() {
                                @Override
                                public void onModifierStarted(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {

                                }

                                @Override
                                public void onModifierFinished(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                                    // The flag clears only after the return leg, so a button stays
                                    // locked for twice its duration, for example 5 s for button 4.
                                    buttons.get(frame).setSelected(false);
                                }
                            }))
                    );
                    playClickSound();
                    return true;
                }
            }

            // Reached when no idle bottom button matched. Each digit tap advances its display and
            // re-checks the win condition at once.
            for (int i = 0; i < numButtons.size(); i++) {
                if(numButtons.get(i).equals(pTouchArea)) {
                    numbers.get(i).nextTile();
                    playClickSound();
                    checkWinCondiotion();
                    return true;
                }
            }
        }

        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    @Override
    protected void openDoors() {
        for (StageSprite track : tracks) track.setVisible(false);
        for (StageSprite lamp : lamps) lamp.setVisible(false);

        super.openDoors();
    }

    private void checkWinCondiotion() {
        boolean answer = true;
            for(int i = 0; i < winFrame.length; i++) {
                // Every display is checked with no early exit. For example, numbers[0] must be on
                // tile 2 so that it reads 3.
                if(numbers.get(i).getCurrentTileIndex() + 1 != winFrame[i]) {
                    answer = false;
                }
            }

        if(answer) {
            openDoors();
        }
    }
}
