/*
 * Runs a rotation puzzle of four vent sprites. Each tap turns the touched vent by 45 degrees,
 * wrapping from 315 back to 0, and checkTheWon then compares every rotation with the entry at the
 * same index in answers. When all four match and the level is not yet complete, the doors open.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage57 extends TopRoom {

    private ArrayList<StageSprite> hands;
    /**
     * Target angles by index in hands, so it needs at least as many entries as hands.
     */
    private float[] answers;

    public Stage57(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        answers = new float[]{90, 315, 270, 0};
        final TextureRegion handTexture = getSkin("stage57/vent.png", 64, 64);
        hands = new ArrayList<StageSprite>(){{
            add(new StageSprite(0, 239, 61, 62, handTexture, getDepth()));
            add(new StageSprite(74, 239, 61, 62, handTexture.deepCopy(), getDepth()));
            add(new StageSprite(352, 249, 61, 62, handTexture.deepCopy(), getDepth()));
            add(new StageSprite(417, 249, 61, 62, handTexture.deepCopy(), getDepth()));
        }};
        // The last vent starts at 45, so it takes seven taps to reach its target of 0 (90, 135,
        // 180, 225, 270, 315, 0).
        hands.get(3).setRotation(45);

        for (StageSprite btn : hands){
            attachAndRegisterTouch(btn);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // Any exception in this block is discarded, and handling falls through to super.
        try {
            if (pSceneTouchEvent.isActionDown() && (!Constants.IS_AD_DISPLAYED)) {
                for (StageSprite btn : hands) {
                    if (btn.equals(pTouchArea)) {
                        btn.setRotation(getNextRotation(btn));
                        checkTheWon();
                        playClickSound();
                        return true;
                    }
                }
            }
        }catch (Exception e){}
        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    private void checkTheWon(){
        boolean won = true;

        for (int i = 0; i < hands.size(); i++){
            // Exact float comparison works here because every angle is a whole multiple of 45,
            // reached by adding 45 from 0 or 45.
            if (hands.get(i).getRotation() != answers[i]){
                won = false;
            }
        }

        if (won && !isLevelComplete){
            openDoors();
            playSuccessSound();
        }
    }

    private float getNextRotation(StageSprite sprite){
        // Adding 45 to 315 gives 360, which is returned as 0, so angles stay between 0 and 315.
        return (sprite.getRotation() + 45 == 360) ? 0 : sprite.getRotation() + 45;
    }
}
