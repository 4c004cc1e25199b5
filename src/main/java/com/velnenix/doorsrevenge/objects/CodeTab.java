/*
 * Drives a slide-in keypad panel: digit presses are shown as number tiles and, once as many digits
 * as the target code has are entered, compared with it. The constructor builds the background, a
 * three-tile status light, eight hidden digit slots and eleven invisible buttons, and registers
 * the buttons as touch areas on the scene, which is expected to pass touched areas to
 * processButtonsClick. show and hide slide the background with MoveXModifier and share
 * motionListener, so neither starts while a slide runs. A correct code locks the tab, lights
 * green, then after one second notifies the listener and hides; a wrong code lights red and clears
 * the entry.
 */
package com.velnenix.doorsrevenge.objects;

import android.util.Log;

import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.ICodeTabListener;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class CodeTab {

    private static final String TAG = CodeTab.class.getSimpleName();

    /**
     * Tile indices in the lights texture; tile 0 is the idle state that showLight restores after
     * each flash.
     */
    private static final int GREEN = 2;
    private static final int RED = 1;

    private StageSprite codeBack;

    private GameScene scene;
    private TopRoom currentRoom;
    private ArrayList<UnseenButton> numbers;
    private ArrayList<StageObject> codeValues;
    private StageObject lights;

    /**
     * Unscaled x of the tab when shown and when hidden; show and hide pass them through
     * StagePosition.applyH before moving.
     */
    private float showX = 189f;
    private float hideX = 486f;
    private float tabY = 112f;

    /**
     * True while a slide is running, set by motionListener; show and hide do nothing while it
     * holds.
     */
    private boolean isMotion;
    private boolean isShown;
    /**
     * Set after a correct code or by lock and setLocked; it blocks show and key input but not
     * hide.
     */
    private boolean isLocked;

    /**
     * Index in codeValues of the next slot to fill, kept equal to the length of clickedData.
     */
    private int valueIndex;
    /**
     * Digits entered so far, as characters.
     */
    private String clickedData;
    private String code;
    private IEntityModifier.IEntityModifierListener motionListener;

    private ICodeTabListener listener;

    public CodeTab(GameScene scene, final TopRoom currentRoom, ICodeTabListener listener, final String code) {

        this.listener = listener;
        this.scene = scene;
        this.currentRoom = currentRoom;

        isMotion = false;
        isLocked = false;
        isShown = false;

        valueIndex = 0;

        clickedData = "";
        this.code = code;

        codeBack = new StageSprite(hideX, tabY, 290, 372, currentRoom.getSkin("code/code_back.jpg", 512, 512), currentRoom.getDepth());
        scene.attachChild(codeBack);

        lights = new StageObject(206, 300, 48, 50, currentRoom.getTiledSkin("code/code_lights.png", 256, 64, 3, 1), 0, currentRoom.getDepth());
        codeBack.attachChild(lights);

        final TiledTextureRegion codeValueTexture = currentRoom.getTiledSkin("code/code_numbers.png", 256, 128, 5, 2);
        // Eight display slots. All but the first use a deep copy of the texture because a tiled
        // region holds its own current tile index, so slots sharing one region would all show the
        // same digit.
        codeValues = new ArrayList<StageObject>() {
            {
                add(new StageObject(22.5f, 31.0f, 33, 47, codeValueTexture, 0, currentRoom.getDepth()));
                add(new StageObject(53.1f, 31.0f, 33, 47, codeValueTexture.deepCopy(), 0, currentRoom.getDepth()));
                add(new StageObject(83.5f, 31.0f, 33, 47, codeValueTexture.deepCopy(), 0, currentRoom.getDepth()));
                add(new StageObject(113.9f, 31.0f, 33, 47, codeValueTexture.deepCopy(), 0, currentRoom.getDepth()));
                add(new StageObject(144.1f, 31.0f, 33, 47, codeValueTexture.deepCopy(), 0, currentRoom.getDepth()));
                add(new StageObject(174.7f, 31.0f, 33, 47, codeValueTexture.deepCopy(), 0, currentRoom.getDepth()));
                add(new StageObject(205.5f, 31.0f, 33, 47, codeValueTexture.deepCopy(), 0, currentRoom.getDepth()));
                add(new StageObject(235.9f, 31.0f, 33, 47, codeValueTexture.deepCopy(), 0, currentRoom.getDepth()));
            }
        };

        // Slots stay hidden until a digit is typed into them.
        for (StageObject object : codeValues) {
            object.setVisible(false);
            codeBack.attachChild(object);
        }

        // Invisible hit areas laid out as a keypad; the data string is the digit to enter, and "D"
        // deletes the last one.
        numbers = new ArrayList<UnseenButton>() {
            {
                add(new UnseenButton(24, 109, 73, 52, currentRoom.getDepth(), "1"));
                add(new UnseenButton(108, 109, 73, 52, currentRoom.getDepth(), "2"));
                add(new UnseenButton(193, 109, 73, 52, currentRoom.getDepth(), "3"));
                add(new UnseenButton(24, 172, 73, 52, currentRoom.getDepth(), "4"));
                add(new UnseenButton(108, 172, 73, 52, currentRoom.getDepth(), "5"));
                add(new UnseenButton(193, 172, 73, 52, currentRoom.getDepth(), "6"));
                add(new UnseenButton(24, 234, 73, 52, currentRoom.getDepth(), "7"));
                add(new UnseenButton(108, 234, 73, 52, currentRoom.getDepth(), "8"));
                add(new UnseenButton(193, 234, 73, 52, currentRoom.getDepth(), "9"));
                add(new UnseenButton(24, 298, 73, 52, currentRoom.getDepth(), "0"));
                add(new UnseenButton(108, 298, 73, 52, currentRoom.getDepth(), "D"));
            }
        };
        // Each button is registered on the scene so its touches reach the scene's handler, where
        // processButtonsClick can match them.
        for (UnseenButton button : numbers) {
            codeBack.attachChild(button);
            scene.registerTouchArea(button);
        }

        // Shared by both slide directions so that isMotion covers show and hide alike.
        motionListener = new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                isMotion = true;
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                isMotion = false;
            }
        };
    }

    /**
     * Reapplies the room depth to the background and the light only; the digit slots and buttons
     * keep the depth they were built with.
     */
    public void updateDepth() {
        codeBack.setZIndex(currentRoom.getDepth());
        lights.setZIndex(currentRoom.getDepth());
    }

    /**
     * isShown flips when the slide starts, so the tab counts as shown, and accepts input, while it
     * is still moving in.
     */
    public void show() {
        if (!isMotion && !isLocked && !isShown) {
            isShown = true;
            codeBack.registerEntityModifier(new MoveXModifier(1, StagePosition.applyH(hideX), StagePosition.applyH(showX), motionListener));
            SoundsEnum.playSound(SoundsEnum.CLICK);
        }
    }

    /**
     * There is no lock check here, so a locked tab can still slide away; showLight relies on this
     * after a correct code.
     */
    public void hide() {

        if (!isMotion && isShown) {
            isShown = false;
            codeBack.registerEntityModifier(new MoveXModifier(1, StagePosition.applyH(showX), StagePosition.applyH(hideX), motionListener));
        }
    }

    public boolean isTabShown() {
        return isShown;
    }


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Same as isTabShown: reports the shown flag, not sprite visibility.
     */
    public boolean isVisible() {
        return isShown;
    }

    public void lock() {
        isLocked = true;
    }

    /**
     * Returns true only when the touch hit one of the keypad buttons while the tab is shown,
     * unlocked and has a non-empty code; any other touch returns false. The empty-code guard also
     * keeps the modulo below from dividing by zero.
     */
    public boolean processButtonsClick(Scene.ITouchArea pTouchArea) {

        if (isVisible() && !isLocked) {

            if (code.length() > 0) {
                for (final UnseenButton buttonObject : numbers) {
                    if (buttonObject.equals(pTouchArea)) {
                        if (buttonObject.getData().equals("D")) {
                            if (clickedData.length() > 0) {
                                // Steps back one slot but never below zero. E.g. after typing
                                // "12", valueIndex is 2; D makes it 1, hides slot 1 and leaves
                                // clickedData as "1".
                                valueIndex -= (valueIndex - 1 < 0) ? 0 : 1;
                                codeValues.get(valueIndex).setVisible(false);
                                clickedData = clickedData.substring(0, clickedData.length() - 1);
                                Log.i(TAG, "codeDelete " + clickedData);
                            }
                        } else {
                            clickedData += buttonObject.getData();

                            // Digit characters map straight to tiles 0 to 9 of the ten-tile
                            // numbers texture.
                            int numberIndex = Character.getNumericValue((buttonObject.getData().charAt(0)));
                            Log.i(TAG, "TilIndex = " + clickedData + " " + clickedData.length() % code.length());
                            codeValues.get(valueIndex).setCurrentTileIndex(numberIndex);
                            codeValues.get(valueIndex).setVisible(true);
                            // A full code has been entered: check it
                            if ((clickedData.length() > 0) && (clickedData.length() % code.length() == 0)) {
                                // A wrong entry is cleared, so clickedData reaches exactly the
                                // code length and contains acts as equality. With code "4271",
                                // typing 4, 2, 7, 1 matches, while 4, 2, 7, 2 flashes red and
                                // resets.
                                if (clickedData.contains(code)) {
                                    showLight(GREEN);
                                    isLocked = true;
                                    SoundsEnum.playSound(SoundsEnum.SUCCESS);
                                    // Moves past the last filled slot, keeping valueIndex equal to
                                    // the entered length.
                                    valueIndex++;

                                } else {
                                    showLight(RED);
                                    for (StageObject code : codeValues) {
                                        code.setVisible(false);
                                    }
                                    valueIndex = 0;
                                    clickedData = "";
                                    SoundsEnum.playSound(SoundsEnum.WRONG);

                                }

                            } else {
                                valueIndex++;
                            }
                        }
                        // Plays for every handled press, digit or delete, in addition to any
                        // success or wrong sound.
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                        return true;

                    }
                }

            }
        }
        return false;
    }

    /**
     * Hides all digit slots and resets the entry; the lock and the light are left as they are.
     */
    public void clearCodeTab() {
        for (StageObject code : codeValues) {
            code.setVisible(false);
        }
        clickedData = "";
        valueIndex = 0;
    }

    /**
     * Unlike lock, this can also unlock the tab so it accepts input again.
     */
    public void setLocked(boolean locked) {
        this.isLocked = locked;
    }

    /**
     * Shows the given light tile for one second through a DelayModifier on the light, then resets
     * it to tile 0; only for GREEN does it then call onCodeVerified and hide the tab.
     */
    private void showLight(final int lightIndex) {

        DelayModifier w8 = new DelayModifier(1f, new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                lights.setCurrentTileIndex(lightIndex);
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                lights.setCurrentTileIndex(0);
                if (lightIndex == GREEN) {
                    listener.onCodeVerified();
                    hide();
                }

            }
        });
        lights.registerEntityModifier(w8);

    }

}
