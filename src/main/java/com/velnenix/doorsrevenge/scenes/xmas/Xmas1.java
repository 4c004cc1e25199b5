/*
 * Runs a six-light sequence puzzle in which touching a light flashes it and appends its letter to
 * clickedData. The doors open the first time the accumulated letters contain the code string. A
 * light is marked selected during its flash, and the flash's finish listener clears the mark.
 * While a light is flashing, touches on it pass to the superclass.
 */
package com.velnenix.doorsrevenge.scenes.xmas;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Xmas1 extends TopRoom {

    private ArrayList<StageSprite> buttonLights;

    public Xmas1(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initXmasSides(186, 159, 109, 290);
        clickedData = "";
        // The code is matched as a contiguous run anywhere in clickedData, so earlier presses
        // never spoil a later correct run; this run needs six A presses in a row before the B
        // presses.
        code = "AAAAAABBBCCEFFJ";
        final TextureRegion light = getSkin("xmas1/light.png", 128, 128);
        buttonLights = new ArrayList<StageSprite>() {
            {
                // setObjData is chained inside add, so it returns a StageSprite; the letter it
                // stores is what onAreaTouched appends.
                add(new StageSprite(4, 85, 90, 90, light, getDepth()).setObjData("A"));
                add(new StageSprite(4, 209, 90, 90, light.deepCopy(), getDepth()).setObjData("B"));
                add(new StageSprite(4, 328, 90, 90, light.deepCopy(), getDepth()).setObjData("C"));
                add(new StageSprite(390, 328, 90, 90, light.deepCopy(), getDepth()).setObjData("E"));
                add(new StageSprite(390, 209, 90, 90, light.deepCopy(), getDepth()).setObjData("F"));
                add(new StageSprite(390, 95, 90, 90, light.deepCopy(), getDepth()).setObjData("J"));
            }
        };

        for (StageSprite buttonLight : buttonLights) {
            // Each light is hidden before it is registered for touch; the alpha flash in
            // onAreaTouched is what makes a touched light show.
            buttonLight.hide();
            attachAndRegisterTouch(buttonLight);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float touchX, float touchY) {
        // Touches that arrive before the room has loaded are consumed and ignored.
        if (!isLoaded()) {
            return true;
        }
        if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
            for (final StageSprite buttonLight : buttonLights) {
                if (buttonLight.equals(pTouchArea) && !buttonLight.isSelected()) {
                    // The flash takes 0.2 s: alpha goes from 0 to 1 over 0.1 s and back to 0 over
                    // 0.1 s. After that the listener clears the selected flag, so the light can be
                    // pressed again.
                    buttonLight.registerEntityModifier(new SequenceEntityModifier(
                            new AlphaModifier(0.1f, 0, 1),
                            new AlphaModifier(0.1f, 1, 0, new IEntityModifier.IEntityModifierListener() {
                                @Override
                                public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {

                                }

                                @Override
                                public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                                    ((StageSprite) iEntity).setSelected(false);
                                }
                            })
                    ));
                    clickedData += buttonLight.getObjData();
                    if (!isLevelComplete && clickedData.contains(code)) {
                        SoundsEnum.playSound(SoundsEnum.SUCCESS);
                        openDoors();
                    } else {
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                    }
                    // The flag is set in the same touch that starts the flash, so a second tap on
                    // this light during the 0.2 s flash fails the isSelected check above.
                    buttonLight.setSelected(true);
                    return true;
                }
            }

        }
        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, touchX, touchY);
    }
}
