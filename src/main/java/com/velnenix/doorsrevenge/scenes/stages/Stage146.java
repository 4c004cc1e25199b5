/*
 * Runs a puzzle room with seven lamp sprites, each of which drops one notch per tap and wraps back
 * to the top after six positions. initRoom builds the lamps at their top position and registers
 * them for touch. onAreaTouched advances the tapped lamp's value, animates the lamp to the
 * matching height and then calls checkTheWin. checkTheWin opens the doors once every lamp value
 * equals the entry at the same index of answers.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage146 extends TopRoom {
    /**
     * Scaled y of the lamps' resting position, matching the -170 they are created at; value 0
     * moves a lamp back here.
     */
    private float topY;
    private ArrayList<StageSprite> lamps;
    /**
     * Target value for each lamp, in the same order as lamps, so it needs one entry per lamp and
     * each entry below maxSteps to be reachable.
     */
    private int[] answers;
    private int maxSteps;
    private float step;

    public Stage146(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        topY = StagePosition.applyV(-170);
        step = StagePosition.applyV(28.3f);
        maxSteps = 6;
        answers = new int[]{2, 0, 3, 1, 4, 5, 2};

        // Only the first lamp uses this region directly; the others get deep copies, so each
        // sprite has its own region.
        final TextureRegion lampTexture = getSkin("stage146/lamp.png", 64, 256);
        lamps = new ArrayList<StageSprite>() {
            {
                // Every lamp starts at value 0, which corresponds to the topY position.
                add(new StageSprite(16, -170, 57, 238, lampTexture, getDepth()).setValue(0));
                add(new StageSprite(80, -170, 57, 238, lampTexture.deepCopy(), getDepth()).setValue(0));
                add(new StageSprite(145, -170, 57, 238, lampTexture.deepCopy(), getDepth()).setValue(0));
                add(new StageSprite(210, -170, 57, 238, lampTexture.deepCopy(), getDepth()).setValue(0));
                add(new StageSprite(274, -170, 57, 238, lampTexture.deepCopy(), getDepth()).setValue(0));
                add(new StageSprite(338, -170, 57, 238, lampTexture.deepCopy(), getDepth()).setValue(0));
                add(new StageSprite(403, -170, 57, 238, lampTexture.deepCopy(), getDepth()).setValue(0));
            }
        };
        for (StageSprite lamp : lamps) {
            attachAndRegisterTouch(lamp);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final Scene.ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) return true;

        if (pSceneTouchEvent.isActionDown()) {
            if (isLevelComplete || Constants.IS_AD_DISPLAYED) return false;

            for (StageSprite lamp : lamps) {
                if (lamp.equals(pTouchArea)) {
                    // Values cycle from 0 to 5: a lamp at 5 goes to 6, equals maxSteps, resets to
                    // 0 and slides back up to topY.
                    int value = lamp.getValue() + 1;
                    if (value == maxSteps) {
                        value = 0;
                    }
                    // The target is topY plus value notches, so value 3 ends three step lengths
                    // below the top; the slide starts from the current y, so a tap during a
                    // running slide begins from where the lamp is.
                    lamp.registerEntityModifier(new MoveYModifier(0.3f, lamp.getY(), topY + value * step));
                    lamp.setValue(value);
                    checkTheWin();
                    SoundsEnum.playSound(SoundsEnum.CLICK);
                    return true;
                }
            }
        }

        return false;
    }

    private void checkTheWin() {
        // A local flag, so one mismatching lamp is enough to keep the doors shut.
        boolean isLevelComplete = true;
        for (int i = 0; i < lamps.size(); i++) {
            StageSprite lamp = lamps.get(i);
            if (lamp.getValue() != answers[i]) {
                isLevelComplete = false;
            }

        }

        if (isLevelComplete) {
            openDoors();
            SoundsEnum.playSound(SoundsEnum.SUCCESS);
        }
    }
}
