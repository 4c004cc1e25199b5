/*
 * Runs a three-number combination lock. Tapping one of three invisible touch areas fades the
 * matching number out, advances it through 1 to 26 with wraparound and fades it back in. checkCode
 * then joins the three current values into one string and passes the level when that string equals
 * the stored code.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.CustomNumber;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.EntityModifierListenerAdapter;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.VerticalAlign;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage213 extends TopRoom {

    /**
     * Index i is both the number shown above touch area screenAreas[i] and the one that area
     * advances.
     */
    private CustomNumber[] numbers;
    private String code;
    private String input;
    private UnseenButton[] screenAreas;
    /**
     * Highest value a number reaches before wrapping back to 1.
     */
    private final int lastNumber = 26;


    public Stage213(GameScene scene) {
        super(scene);
        mainScene.setVisible(true);
        mainScene.setIgnoreUpdate(false);
    }

    @Override
    protected void initRoom() {
        stageName = "213";

        initSides(145, 120, 256, 512, true);

        TiledTextureRegion tiledSkin = getTiledSkin("stage" + stageName + "/digits.png", 256, 128, 5, 2);

        numbers = new CustomNumber[]{
                new CustomNumber(2, -20f, tiledSkin, HorizontalAlign.CENTER, VerticalAlign.CENTER),
                new CustomNumber(2, -20f, tiledSkin, HorizontalAlign.CENTER, VerticalAlign.CENTER),
                new CustomNumber(2, -20f, tiledSkin, HorizontalAlign.CENTER, VerticalAlign.CENTER)
        };

        numbers[0].setPosition(StagePosition.applyH(68), StagePosition.applyV(509));
        numbers[1].setPosition(StagePosition.applyH(238), StagePosition.applyV(509));
        numbers[2].setPosition(StagePosition.applyH(408), StagePosition.applyV(509));
        for (final CustomNumber number : numbers) {
            number.setScale(0.8f);
            number.setAlpha(0.8f);
            // Each number starts at 0, which tapping never returns to, since the next value is
            // always at least 1.
            number.setNumber(0);
            attachChild(number);
        }

        screenAreas = new UnseenButton[]{
                new UnseenButton(19, 477, 94, 68, this.getDepth()),
                new UnseenButton(189, 477, 94, 68, this.getDepth()),
                new UnseenButton(359, 477, 94, 68, this.getDepth())
        };
        for (final UnseenButton screenArea : screenAreas) {
            attachAndRegisterTouch(screenArea);
        }

        // Compared with the plain joined digits of the three values, for example 7, 15 and 25 give
        // "71525"; the string does not record where one number ends and the next begins.
        code = "71525";
        input = "";

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(final TouchEvent touchEvent, final Scene.ITouchArea pTouchArea,
                                 final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

        try {
            if (super.onAreaTouched(touchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) return true;
            // Only the down action changes a number, so one tap advances it by one step.
            if (touchEvent.isActionDown()) {
                for (int i = 0; i < screenAreas.length; i++) {
                    if (screenAreas[i].equals(pTouchArea)) {
                        SoundsEnum.CLICK.play();
                        final CustomNumber number = numbers[i];
                        // The tap returns true at once, while the value changes only when the 0.1
                        // s fade-out finishes; a second quick tap registers another sequence that
                        // reads the value when its own fade-out ends.
                        number.registerEntityModifier(new SequenceEntityModifier(
                                new AlphaModifier(0.1f, 0.8f, 0f, new EntityModifierListenerAdapter() {
                                    @Override
                                    public void onModifierFinished(final IModifier<IEntity> iEntityIModifier,
                                                                   final IEntity iEntity) {
                                        // The value is swapped while invisible, between fade-out
                                        // and fade-in, and the code is checked only after it is
                                        // set.
                                        // From 26: 27 % 27 = 0, and max turns that into 1. From the starting 0 the
                                        // result is also 1.
                                        final int nextNumber = Math.max(1, (number.getNumber() + 1) % (lastNumber + 1));
                                        number.setNumber(nextNumber);
                                        checkCode();
                                    }
                                }),
                                new AlphaModifier(0.1f, 0f, 0.8f)
                        ));
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    private void checkCode() {
        // input is rebuilt from all three current values on every call instead of being appended
        // to, so it always reflects what is shown.
        input = "";
        for (final CustomNumber number : numbers) {
            input += number.getNumber();
        }
        // Checked after every change, so the level passes as soon as the last needed number is
        // set, with no confirm step.
        if (input.equals(code)) {
            passLevel();
        }
    }

    @Override
    public void passLevel() {
        // Adds the success sound after the inherited level-pass handling.
        super.passLevel();
        SoundsEnum.SUCCESS.play();
    }
}
