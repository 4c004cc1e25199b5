/*
 * Runs a lamp-and-keypad puzzle. Sixteen invisible buttons sit in a four-by-four grid, and each
 * press appends the button's letter to clickedData and lights the next of five hidden lamps. Most
 * buttons carry the filler letter A; only the four third-row buttons and the third button of the
 * fourth row carry letters used in the code QWERT. checkTheCodeEquals is called on the growing
 * string after every press. Once the fifth lamp lights without the level being complete, a short
 * delayed reset hides all lamps, clears the entry and unlocks the screen.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage34 extends TopRoom2 {

    /**
     * Five lamps in a row, left to right and 57 units apart. The index of the first unlit lamp
     * counts the presses made since the last reset.
     */
    private ArrayList<StageSprite> lights;

    public Stage34(GameScene2 mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        clickedData = "";
        code = "QWERT";

        TextureRegion lightRegion = getSkin("reborn/level34/light.png", 64, 64);
        lights = new ArrayList<StageSprite>() {
            {
                // Lamps start hidden, and their visibility is the only progress record that the
                // touch handler reads.
                add(new StageSprite(100, 75, 50, 50, lightRegion, getDepth()).setStartVisible(false));
                add(new StageSprite(157, 75, 50, 50, lightRegion.deepCopy(), getDepth()).setStartVisible(false));
                add(new StageSprite(214, 75, 50, 50, lightRegion.deepCopy(), getDepth()).setStartVisible(false));
                add(new StageSprite(271, 75, 50, 50, lightRegion.deepCopy(), getDepth()).setStartVisible(false));
                add(new StageSprite(328, 75, 50, 50, lightRegion.deepCopy(), getDepth()).setStartVisible(false));
            }
        };

        // Rows run top to bottom at y 156, 233, 309 and 388, and columns run left to right at x
        // 89, 167, 244 and 323. Entering QWERT means pressing row three in the order column one,
        // four, two, three, then row four column three.
        buttons = new ArrayList<UnseenButton>() {
            {
                add(new UnseenButton(89, 156, 73, 72, getDepth()).setData("A"));
                add(new UnseenButton(167, 156, 73, 72, getDepth()).setData("A"));
                add(new UnseenButton(244, 156, 73, 72, getDepth()).setData("A"));
                add(new UnseenButton(323, 156, 73, 72, getDepth()).setData("A"));

                add(new UnseenButton(89, 233, 73, 72, getDepth()).setData("A"));
                add(new UnseenButton(167, 233, 73, 72, getDepth()).setData("A"));
                add(new UnseenButton(244, 233, 73, 72, getDepth()).setData("A"));
                add(new UnseenButton(323, 233, 73, 72, getDepth()).setData("A"));

                add(new UnseenButton(89, 309, 73, 72, getDepth()).setData("Q"));
                add(new UnseenButton(167, 309, 73, 72, getDepth()).setData("E"));
                add(new UnseenButton(244, 309, 73, 72, getDepth()).setData("R"));
                add(new UnseenButton(323, 309, 73, 72, getDepth()).setData("W"));

                add(new UnseenButton(89, 388, 73, 72, getDepth()).setData("A"));
                add(new UnseenButton(167, 388, 73, 72, getDepth()).setData("A"));
                add(new UnseenButton(244, 388, 73, 72, getDepth()).setData("T"));
                add(new UnseenButton(323, 388, 73, 72, getDepth()).setData("A"));
            }
        };

        for (StageSprite light : lights){
            attachChild(light);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // Second and later pointers are ignored. The isScreenLocked test drops taps during the 0.2
        // second reset window, so no press can land while the lamps are being cleared.
        if(!isLoaded() || isScreenLocked() || pSceneTouchEvent.getPointerID()>0){
            return false;
        }
        if(pSceneTouchEvent.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()){
            for (UnseenButton button : buttons){
                if (button.equals(pTouchArea)){
                    clickedData += button.getData();

                    // The check runs before the lamp loop, so on the fifth press the
                    // isLevelComplete test below is made only after the full five-letter entry has
                    // been checked.
                    checkTheCodeEquals();

                    playClickSound();

                    // Light the next lamp; when the last one lights without success, reset after a short delay
                    for (int i = 0; i < lights.size(); i++) {
                        if (!lights.get(i).isVisible()){
                            lights.get(i).setVisible(true);

                            // Only the fifth lamp can trigger a reset. For example, entering QWERA
                            // lights lamp five while the level is still incomplete, so after 0.2
                            // seconds all lamps go dark and clickedData is emptied.
                            if(i == lights.size()-1 && !isLevelComplete()) {
                                lights.get(i).registerEntityModifier(new DelayModifier(0.2f, new IEntityModifier.IEntityModifierListener() {
                                    @Override
                                    public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
                                        lockScreen();
                                    }

                                    @Override
                                    public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                                        for (StageSprite light: lights) {
                                            light.setVisible(false);
                                        }
                                        clickedData = "";
                                        unlockScreen();
                                    }
                                }));
                            }
                            // Stopping after one lamp means each press lights exactly one.
                            break;
                        }
                    }
                    return true;
                }
            }

        }
        // Touches that are not a down press on one of the grid buttons go to the base room
        // handler.
        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }
}
