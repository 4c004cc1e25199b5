/*
 * Runs a rotation puzzle in which six decorations must all be turned back to a rotation of 0,
 * while an animated figure keeps dropping in and scrambling them. Each invisible button is paired
 * by list index with the decoration it turns, so the two lists must keep the same order and
 * length. Every tap rotates the matching decoration and calls checkWin. Once all rotations are 0,
 * checkWin opens the doors, hides the decorations and stops the figure.
 */
package com.velnenix.doorsrevenge.scenes.xmas;

import android.util.Log;

import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Xmas2 extends TopRoom {

    /**
     * Each sprite carries a start rotation and a rotation step; each time the figure lands, every
     * item is reset to its step value.
     */
    private ArrayList<StageSprite> items;
    /**
     * Touch areas that match items by index: button i turns items.get(i).
     */
    private ArrayList<UnseenButton> itemButtons;

    private StageObject santaMan;

    public Xmas2(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initXmasSides(141, 153, 193, 293);
        Log.i(TAG, "DATA CRATED");
        items = new ArrayList<StageSprite>() {
            {
                add(new StageSprite(317, 37, 46, 66, getSkin("xmas2/sock.png", 64, 128), getDepth()).setStartRotation(45).setRotationStep(45));
                add(new StageSprite(122, 422, 80, 80, getSkin("xmas2/present.png", 128, 128), getDepth()).setStartRotation(144).setRotationStep(24));
                add(new StageSprite(291, 452, 70, 70, getSkin("xmas2/radio.png", 128, 128), getDepth()).setStartRotation(108).setRotationStep(36));
                add(new StageSprite(24, 171, 50, 46, getSkin("xmas2/star.png", 64, 64), getDepth()).setStartRotation(200).setRotationStep(20));
                add(new StageSprite(141, 147, 100, 112, getSkin("xmas2/wreath.png", 128, 128), getDepth()).setStartRotation(90).setRotationStep(30));
                add(new StageSprite(383, 361, 40, 36, getSkin("xmas2/heart.png", 64, 64), getDepth()).setStartRotation(72).setRotationStep(72));
            }
        };
        itemButtons = new ArrayList<UnseenButton>() {
            {
                add(new UnseenButton(306, 27, 68, 75, getDepth()));
                add(new UnseenButton(122, 448, 81, 70, getDepth()));
                add(new UnseenButton(289, 455, 71, 64, getDepth()));
                add(new UnseenButton(20, 167, 61, 63, getDepth()));
                add(new UnseenButton(152, 161, 78, 79, getDepth()));
                add(new UnseenButton(373, 351, 58, 50, getDepth()));
            }
        };

        // The figure starts above and to the left of the view, at (-230, -288), and takes its
        // frames from a 4 by 4 tiled texture.
        santaMan = new StageObject(-230, -288, 360, 288, getTiledSkin("xmas2/sssaaaannnttaaaaa.png", 512, 512, 4, 4), 0, getDepth());
        // Sixteen frame durations, one per tile: fourteen at 100 ms and the last two at 0, with
        // looping on.
        santaMan.animate(new long[]{100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 0, 0}, true);
        // One loop lasts 22 s: 18 s of waiting, 1 s dropping from y -288 to 274, then 3 s crossing
        // from x -230 to 480. Both pairs of values go through StagePosition. After the crossing
        // the figure is put back and the loop repeats.
        santaMan.registerEntityModifier(
                new LoopEntityModifier(new SequenceEntityModifier(
                        new DelayModifier(18),
                        new MoveYModifier(1, StagePosition.applyV(-288), StagePosition.applyV(274), new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {

                            }

                            @Override
                            public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                                for (StageSprite item : items) {
                                    // Scrambles the puzzle by setting every item to its own step
                                    // value rather than its start value, so any progress is undone
                                    // each time the figure lands.
                                    item.setRotation(item.getRotationStep());
                                }
                                SoundsEnum.playSound(SoundsEnum.DRUM2);
                            }
                        }),
                        new MoveXModifier(3, StagePosition.applyH(-230), StagePosition.applyH(480), new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {

                            }

                            @Override
                            public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                                // Moving the figure back here makes the next pass of the loop
                                // start its drop from the same off-screen point.
                                iEntity.setPosition(StagePosition.applyH(-230), StagePosition.applyV(-288));
                            }
                        })
                )));

        for (StageSprite item : items) {
            attachChild(item);
        }

        for (UnseenButton itemButton : itemButtons) {
            attachAndRegisterTouch(itemButton);
        }
        attachChild(santaMan);
        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float touchX, float touchY) {
        // Touches that arrive before the room has loaded are consumed without effect.
        if (!isLoaded()) {
            return true;
        }
        if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
            for (int i = 0; i < itemButtons.size(); i++) {
                if (itemButtons.get(i).equals(pTouchArea)) {
                    StageSprite item = items.get(i);
                    item.rotate();
                    // Folds a full turn back to 0, because checkWin compares against 0 exactly and
                    // would not count 360.
                    if (item.getRotation() == 360) {
                        item.setRotation(0);
                    }
                    checkWin();
                    SoundsEnum.playSound(SoundsEnum.CLICK);
                    return true;
                }
            }

        }
        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, touchX, touchY);
    }

    private void checkWin() {
        // Every item is checked even after a mismatch; win stays true only when all six rotations
        // are exactly 0.
        boolean win = true;
        for (StageSprite item : items) {
            if (item.getRotation() != 0) {
                win = false;
            }
        }

        if (win) {
            openDoors();
            SoundsEnum.playSound(SoundsEnum.SUCCESS);
            santaMan.hide();
            // Clearing the modifiers stops the loop, so the figure cannot scramble the items after
            // the doors open.
            santaMan.clearEntityModifiers();
            for (StageSprite item : items) {
                item.hide();
            }
        }
    }

}
