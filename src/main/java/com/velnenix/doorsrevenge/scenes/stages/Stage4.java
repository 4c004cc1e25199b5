/*
 * Runs an archery sequence puzzle. Tapping the bow turns it through three aims, each tied to a
 * letter and a target point. Tapping the fire button records the current aim's letter and briefly
 * draws a red line from the bow's center to that target. The doors open once the recorded letters
 * contain the target string, and currentValue is the shared index into values used by both
 * handlers.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.LocaleData;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.MyPointF;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage4 extends TopRoom{
    private UnseenButton fireButton;
    private StageSprite bow;
    private Line shootLine;

    private ArrayList<BowValue> values;

    private int currentValue;
    private String clickedData;
    private String code;

    public Stage4(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        // The background name is chosen by locale before initSides() and super.initRoom() run.
        if(LocaleData.isRussian())
            defaultBackName = "stage_back_ru.jpg";
        else
            defaultBackName = "stage_back_en.jpg";

        initSides();

        // Starts at index 2, the B aim with rotation 0, so before any tap the unrotated bow fires
        // at B.
        currentValue = 2;
        clickedData = "";
        // Six shots spell this: B, R, B, G, R, G. Changing aim takes taps on the bow, because it
        // only cycles forward.
        code = "BRBGRG";

        values = new ArrayList<BowValue>(){
            {
                MyPointF pr = new MyPointF(415, 150);
                add(new BowValue(-35, "R", pr ));

                MyPointF pg = new MyPointF(415, 255);
                add(new BowValue(-22, "G", pg ));

                MyPointF pb = new MyPointF(415, 365);
                add(new BowValue(0, "B", pb ));
            }
        };

        fireButton = new UnseenButton(10, 131, 81, 74, getDepth());

        bow = new StageSprite(9, 300, 96, 135, getSkin("stage4/bow.png", 128, 256), getDepth());

        // The shot line starts at the bow's center: 9 + 96/2 = 57 and 300 + 135/2 = 367.5.
        float x1 = bow.getX() + bow.getWidth() / 2;
        float y1 = bow.getY() + bow.getHeight() / 2;

        // The end point set here is replaced on every shot; only the start point is kept.
        shootLine = new Line( x1, y1, 100, 100, 4f);
        shootLine.setColor(1, 0, 0);
        shootLine.setZIndex(getDepth());
        shootLine.setVisible(false);

        attachAndRegisterTouch(fireButton);
        attachAndRegisterTouch(bow);
        attachChild(shootLine);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea touchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // Once the level is complete, neither the bow nor the fire button responds, and touches go
        // straight to super.onAreaTouched.
        if (pSceneTouchEvent.isActionDown() && !isLevelComplete && !Constants.IS_AD_DISPLAYED) {
            try {

                if (bow.equals(touchArea)) {
                    bow.setRotation(getNextRotation());
                    playClickSound();
                    return true;
                }

                if (fireButton.equals(touchArea)) {

                    clickedData += values.get(currentValue).data;

                    shootLine.setPosition(shootLine.getX1(), shootLine.getY1(), values.get(currentValue).getTarget().x, values.get(currentValue).getTarget().y);
                    shootLine.setVisible(true);

                    // Ends the shot flash: when the 0.5-second delay finishes, the listener hides
                    // the line.
                    DelayModifier dm = new DelayModifier(0.5f, new IEntityModifier.IEntityModifierListener() {
                        @Override
                        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                        }

                        @Override
                        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                            shootLine.setVisible(false);
                        }
                    });

                    shootLine.registerEntityModifier(dm);

                    // The history is never cleared, so contains ignores any shots made before the
                    // right run of six.
                    if (clickedData.contains(code)) {
                        openDoors();
                        playSuccessSound();
                    } else {
                        playClickSound();
                    }
                    return true;
                }
            }catch (Exception e){

            }
        }
        return super.onAreaTouched(pSceneTouchEvent, touchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    /**
     * Cycles the index from 2 to 0 to 1 and back to 2, so taps from the start give rotations -35,
     * -22, 0 for aims R, G, B. Returns the new rotation.
     */
    private float getNextRotation(){
        if (currentValue < 2){
            currentValue++;
        }else{
            currentValue = 0;
        }

        return values.get(currentValue).getRotationValue();
    }

    /**
     * One bow aim: the rotation applied to the bow sprite, the letter appended when it fires, and
     * the point where the shot line ends.
     */
    private class BowValue{
        private int rotationValue;
        private String data;
        private MyPointF target;

        private BowValue(int rotationValue, String data, MyPointF target) {
            this.rotationValue = rotationValue;
            this.data = data;
            this.target = target;
        }

        public int getRotationValue() {
            return rotationValue;
        }

        public String getData() {
            return data;
        }

        public MyPointF getTarget() {
            return target;
        }
    }
}
