/*
 * Runs a room where tapping the boots puts them in the inventory. With the boots selected, a touch
 * on the mat area followed by a downward drag counts one pass. Once three passes are counted, taps
 * on the door area count knocks, and the third knock opens the doors. onAreaTouched arms a pass
 * and counts knocks, while onSceneTouchEvent measures the drag and disarms on release.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage144 extends TopRoom {

    private StageSprite boots;
    private UnseenButton matButton, knockButton;
    /**
     * clearCount keeps growing past three passes; knockCount grows only while clearCount is at
     * least three.
     */
    private int clearCount, knockCount;
    private boolean isMatClicked;
    private float startY;

    public Stage144(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        isMatClicked = false;
        knockCount = clearCount = 0;
        startY = 0;

        knockButton = new UnseenButton(188, 194, 105, 141, getDepth());
        matButton = new UnseenButton(129,447,222,69,getDepth());
        boots = new StageSprite(13, 420, 131, 100, getSkin("stage144/boots.png", 256, 128), getDepth());
        attachAndRegisterTouch(boots);
        attachAndRegisterTouch(matButton);
        attachAndRegisterTouch(knockButton);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)){
            return true;
        }

        if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED){
            // Knocking only counts after the boots were wiped on the mat three times
            if (knockButton.equals(pTouchArea) && (clearCount >= 3)){
                knockCount++;
                // Only the third knock opens the doors; later knocks just play the click.
                if (knockCount == 3){
                    openDoors();
                    SoundsEnum.playSound(SoundsEnum.SUCCESS);
                }else{
                    SoundsEnum.playSound(SoundsEnum.CLICK);
                }
                return true;
            }

            if (matButton.equals(pTouchArea)){
                // A mat touch arms a pass only while the boots are the selected inventory item,
                // and startY records where the touch began.
                if (isSelectedItem(boots)){
                    isMatClicked = true;
                    startY = pSceneTouchEvent.getY();
                }
            }

            // Shrinks the boots before adding them to the inventory; once they are an inventory
            // item this branch no longer fires.
            if (boots.equals(pTouchArea) && !isInventoryItem(boots)){
                boots.setSize(StagePosition.applyH(80), StagePosition.applyV(61));
                addItem(boots);
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        if (!isLoaded()){
            return false;
        }

        if (super.onSceneTouchEvent(pScene, pSceneTouchEvent)){
            return true;
        }

        if (pSceneTouchEvent.isActionMove()){
            if (isMatClicked){
                // Only downward travel counts, measured from the mat touch, and the finger may
                // leave the mat area meanwhile. A touch at 460 moved to 515 gives 55, which counts
                // if the scaled 50 is smaller.
                if ((pSceneTouchEvent.getY() - startY) > StagePosition.applyV(50)){
                    clearCount++;
                    if (clearCount == 3){
                        SoundsEnum.playSound(SoundsEnum.SUCCESS);
                    }else{
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                    }
                    // Disarming means each pass needs a fresh touch on the mat, so one long drag
                    // counts once.
                    isMatClicked = false;
                    return true;
                }
            }
        }

        if (pSceneTouchEvent.isActionUp()){
            isMatClicked = false;
        }

        return false;
    }
}
