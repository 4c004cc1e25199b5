/*
 * A left/right tapping puzzle. Two invisible buttons append "L" or "R" to the input, and the level
 * passes once that input contains CODE. The first tap starts a ten-second countdown in which
 * fifteen indicator bars fade out one after another. If the last bar finishes fading before the
 * level passes, the bars are shown again, the input is cleared and a wrong sound plays, so the
 * next tap starts a fresh round. passLevel sets a flag that stops further input and fades the bars
 * and their overlay out.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import android.util.Log;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.EntityModifierListenerAdapter;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage220 extends TopRoom {

    private UnseenButton leftButton;
    private UnseenButton rightButton;
    /**
     * Matched with contains rather than equals, so stray taps before the sequence do not matter;
     * e.g. "RLRLLRRLLR" passes.
     */
    private final String CODE = "LRLLRRLLR";
    private StageSprite [] indicators;
    private StageSprite indicatorsOverlay;

    /**
     * Holds the tapped letters for the current round; it is emptied at init and when the countdown
     * runs out.
     */
    private String input;

    private boolean levelComplete;

    public Stage220(GameScene tree) {
        super(tree);
        mainScene.setVisible(true);
        mainScene.setIgnoreUpdate(false);
    }

    private boolean countdownComplete;
    private final float COUNTDOWN_TIME = 10f;

    @Override
    protected void initRoom() {
        stageName  = "220";
        final String prefix = "stage" + stageName;

        initSides(149,49,256,512, true);

        countdownComplete = false;
        input = "";

        TextureRegion rectRegion = getSkin(prefix + "/indicator.png");

        // Fifteen bars are stacked 11 pixels apart from y=168, so the last one sits at
        // 168+14*11=322.
        indicators = new StageSprite[15];

        for(int i = 0; i < indicators.length; i++){
            indicators[i] = new StageSprite(205, 168 + i * 11, rectRegion.deepCopy(), getDepth());
            indicators[i].setBlendFunction(770,771);
            attachChild(indicators[i]);
        }

        attachChild(indicatorsOverlay = new StageSprite(205, 165, getSkin(prefix + "/gradient.png"), getDepth()));

        attachAndRegisterTouch(leftButton = new UnseenButton(14, 381, 95, 95, getDepth()));
        attachAndRegisterTouch(rightButton = new UnseenButton(368, 381, 95, 95, getDepth()));

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final Scene.ITouchArea pTouchArea, final float touchX, final float touchY) {
        try{
            if(super.onAreaTouched(pSceneTouchEvent, pTouchArea, touchX, touchY)){
                return true;
            }

            // Only down events count, and nothing is accepted after the level is complete.
            if (pSceneTouchEvent.isActionDown() && !countdownComplete && !levelComplete){
                if(leftButton.equals(pTouchArea)) {
                    SoundsEnum.CLICK.play();
                    input += "L";
                }
                else if(rightButton.equals(pTouchArea)){
                    SoundsEnum.CLICK.play();
                    input += "R";
                } else{
                    // Touches on any other registered area are consumed without adding input.
                    return true;
                }

                //First input starts the countdown
                if(input.length() == 1){
                    startCountdown();
                }

                if(input.contains(CODE)){
                    passLevel();
                }

                return true;
            }
        }catch (Exception e){

        }
        return false;
    }

    private void startCountdown() {

        // With 10 s and 15 bars, this gives about 0.667 s per bar; bar i starts fading at
        // (i+1)*0.667 s, so the last starts at 10 s.
        final float timeOut = COUNTDOWN_TIME / indicators.length;

        for(int i = 0; i < indicators.length; i++){
            Log.i(TAG,"MYDATA " + (i + 1) * timeOut);
            // Each bar waits its own delay, then fades from its current alpha to 0 over 0.15 s;
            // the listener runs when each fade ends.
            indicators[i].registerEntityModifier(new SequenceEntityModifier(new DelayModifier((i + 1) * timeOut), new AlphaModifier(0.15f, indicators[i].getAlpha(), 0f, new EntityModifierListenerAdapter(){
                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    // Only the last bar's fade ends the round, and the levelComplete check keeps a
                    // pass made in the meantime from being undone.
                    if(pItem.equals(indicators[indicators.length - 1]) && !levelComplete){
                        for(int i = 0; i < indicators.length; i++){
                            indicators[i].show();
                        }

                        input = "";

                        SoundsEnum.WRONG.play();
                    }
                }
            })));
        }
    }


    @Override
    public void passLevel() {
        super.passLevel();

        // Checked by onAreaTouched and by the countdown listener.
        levelComplete = true;
        indicatorsOverlay.registerEntityModifier(new AlphaModifier(0.5f, 1f, 0f));

        for(StageSprite indicator : indicators){
            // Dropping the pending delay-and-fade sequences keeps the timeout listener from
            // firing; each bar then fades from wherever it currently is.
            indicator.clearEntityModifiers();
            indicator.registerEntityModifier(new AlphaModifier(0.5f, indicator.getAlpha(), 0f));
        }

        SoundsEnum.SUCCESS.play();
    }
}
