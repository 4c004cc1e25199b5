/*
 * A shake-triggered catch puzzle. When Constants.IS_SHAKE is set, seven left and seven right
 * figures are released one pair every four seconds. Each figure glides to the top of its column in
 * 1 s and then falls over 3 s. Tapping a figure hides it and appends "l" or "r" plus its list
 * index to the input, and the level passes when the input equals code exactly. isCanShake limits
 * each round to one launch. When the last right figure finishes falling, reset clears the input,
 * moves the figures back and allows another shake, unless the level is complete.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage221 extends TopRoom {

    public ArrayList<StageSprite> leftFigures;
    public ArrayList<StageSprite> rightFigures;
    public StageSprite up;
    public StageSprite down;

    /**
     * The order is left index 0 (1.png), right 1 (2.png), left 3 (4.png), right 6 (5.png), left 6
     * (3.png); indices follow the add order below, not the file names.
     */
    private String code = "l0r1l3r6l6";
    private String input = "";
    /**
     * True while a launch is allowed; cleared when figures start and set again by reset.
     */
    private boolean isCanShake = true;

    /**
     * Seconds between the starts of successive figures on each side; figure 6 starts at 24 s and
     * lands at 28 s.
     */
    private float delay = 4f;

    public Stage221(GameScene tree) {
        super(tree);
        mainScene.setVisible(true);
        mainScene.setIgnoreUpdate(false);
    }

    @Override
    protected void initRoom() {
        stageName  = "221";
        initSides(134,120, 512, 512, true);


        leftFigures = new ArrayList<>();
        // All left figures start on the same spot above the top-left, so only their launch delay
        // separates them.
        leftFigures.add(new StageSprite(-50, -37, getSkin("stage" + stageName + "/" + "1.png", 128, 128), getDepth()));
        leftFigures.add(new StageSprite(-50, -37, getSkin("stage" + stageName + "/" + "7.png", 128, 128), getDepth()));
        leftFigures.add(new StageSprite(-50, -37, getSkin("stage" + stageName + "/" + "10.png", 128, 128), getDepth()));
        leftFigures.add(new StageSprite(-50, -37, getSkin("stage" + stageName + "/" + "4.png", 128, 128), getDepth()));
        leftFigures.add(new StageSprite(-50, -37, getSkin("stage" + stageName + "/" + "14.png", 128, 128), getDepth()));
        leftFigures.add(new StageSprite(-50, -37, getSkin("stage" + stageName + "/" + "9.png", 128, 128), getDepth()));
        leftFigures.add(new StageSprite(-50, -37, getSkin("stage" + stageName + "/" + "3.png", 128, 128), getDepth()));

        for(StageSprite figure : leftFigures){
            attachAndRegisterTouch(figure);
        }

        rightFigures = new ArrayList<>();
        rightFigures.add(new StageSprite(450, -37, getSkin("stage" + stageName + "/" + "6.png", 128, 128), getDepth()));
        rightFigures.add(new StageSprite(450, -37, getSkin("stage" + stageName + "/" + "2.png", 128, 128), getDepth()));
        rightFigures.add(new StageSprite(450, -37, getSkin("stage" + stageName + "/" + "11.png", 128, 128), getDepth()));
        rightFigures.add(new StageSprite(450, -37, getSkin("stage" + stageName + "/" + "12.png", 128, 128), getDepth()));
        rightFigures.add(new StageSprite(450, -37, getSkin("stage" + stageName + "/" + "8.png", 128, 128), getDepth()));
        rightFigures.add(new StageSprite(450, -37, getSkin("stage" + stageName + "/" + "13.png", 128, 128), getDepth()));
        rightFigures.add(new StageSprite(450, -37, getSkin("stage" + stageName + "/" + "5.png", 128, 128), getDepth()));

        for(StageSprite figure : rightFigures){
            attachAndRegisterTouch(figure);
        }

        attachChild(up = new StageSprite(0, 0, getSkin("stage" + stageName + "/" + "up.png", 512, 128), getDepth()));
        attachChild(down = new StageSprite(0, 465, getSkin("stage" + stageName + "/" + "down.png", 512, 256), getDepth()));

        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        try{
            // Polled every frame, so the shake flag is acted on at the next frame after it is set.
            if(Constants.IS_SHAKE && isCanShake){
                // Cleared before launching so that later frames, while the shake flag stays set,
                // do not register a second set of modifiers.
                isCanShake = false;
                startFigures();
            }
        }
        catch (Exception e){
        }
    }

    private void startFigures() {
        for(int i = 0; i < leftFigures.size(); i++){
            // The figure moves from its current position to the column top at (39, 28) in
            // StagePosition-adjusted units over 1 s, then falls to y 487 over 3 s.
            leftFigures.get(i).registerEntityModifier(new SequenceEntityModifier(new DelayModifier(delay * i), new MoveModifier(1f,leftFigures.get(i).getX(), StagePosition.applyH(39), leftFigures.get(i).getY(), StagePosition.applyV(28)), new MoveYModifier(3f,StagePosition.applyV(28), StagePosition.applyV(487))));
        }

        for(int i = 0; i < rightFigures.size(); i++){
            // Copied into a final local so the anonymous listener can tell which figure finished.
            final int index = i;

            rightFigures.get(i).registerEntityModifier(new SequenceEntityModifier(new DelayModifier(delay * i), new MoveModifier(1f,rightFigures.get(i).getX(), StagePosition.applyH(360), rightFigures.get(i).getY(), StagePosition.applyV(28)), new MoveYModifier(3f,StagePosition.applyV(28), StagePosition.applyV(487), new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                }

                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    // Only the last right figure triggers a reset. It starts last and lands 28 s
                    // after launch, together with the last left figure.
                    if(index == rightFigures.size() - 1){
                        reset();
                    }
                }
            })));
        }
    }

    private void reset() {
        // Once the level passes, the figures stay hidden and shaking is not re-enabled.
        if(isLevelComplete){
            return;
        }

        // A wrong or incomplete input is discarded here, since CheckCode never clears it itself.
        input = "";

        isCanShake = true;

        for(StageSprite figure : leftFigures){
            figure.setVisible(true);
            figure.setPosition(StagePosition.applyH(-50), StagePosition.applyV(-37));
        }

        for(StageSprite figure : rightFigures){
            figure.setVisible(true);
            figure.setPosition(StagePosition.applyH(450), StagePosition.applyV(-37));
        }
    }

    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final Scene.ITouchArea pTouchArea, final float touchX, final float touchY) {

        try{
            if(super.onAreaTouched(pSceneTouchEvent, pTouchArea, touchX, touchY)){
                return true;
            }

            // Taps are ignored while an ad is displayed.
            if(pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED){
                for(StageSprite figure : leftFigures){
                    if(figure.equals(pTouchArea)){
                        SoundsEnum.CLICK.play();
                        figure.setVisible(false);
                        // The index comes from the list position; e.g. tapping the left figure
                        // built from 4.png appends "l3".
                        input += "l" + leftFigures.indexOf(figure);
                        CheckCode();
                        return true;
                    }
                }

                for(StageSprite figure : rightFigures){
                    if(figure.equals(pTouchArea)){
                        SoundsEnum.CLICK.play();
                        figure.setVisible(false);
                        input += "r" + rightFigures.indexOf(figure);
                        CheckCode();
                        return true;
                    }
                }
            }
        }catch (Exception e){}
        return false;
    }

    private void CheckCode(){
        // Requires an exact match, so one wrong tap spoils the round until reset: "r2l0r1l3r6l6"
        // fails.
        if(code.equals(input)){
            passLevel();
        }
    }

    @Override
    public void passLevel() {
        // All figures are hidden after the base class handles the pass.
        super.passLevel();
        for(StageSprite figure : leftFigures){
            figure.setVisible(false);
        }

        for(StageSprite figure : rightFigures){
            figure.setVisible(false);
        }
    }
}
