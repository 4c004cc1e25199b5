/*
 * Drives a keypad panel that slides in to take a numeric code. It holds a background sprite with
 * eight digit slots, a three-tile indicator light and eleven invisible touch buttons, 0 to 9 plus
 * D for delete. The constructor builds and attaches all of these and registers the buttons as
 * touch areas on the scene, and processButtonsClick takes the touched area. show and hide slide
 * the panel between hideX and showX over one second, and the shared motionListener keeps isMotion
 * true while a slide runs so that neither can start mid-slide. A correct entry locks the tab and
 * flashes green, then tells the listener and slides the panel out.
 */
package com.velnenix.doorsrevenge.doorsone;

import android.util.Log;

import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.ICodeTabListener;
import com.velnenix.doorsrevenge.utils.ShowLog;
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

public class CodeTab2 {
    private static final String TAG = "CodeTab2";

    private GameScene2 scene;

    private StageSprite codeBack;
    /**
     * True only while a slide modifier runs; show and hide do nothing while it is set.
     */
    private boolean isMotion;
    private boolean isLocked;
    private boolean isShown;
    /**
     * Index of the next digit slot to fill, kept in step with the length of clickedData.
     */
    private int valueIndex;
    private String clickedData;
    private String code;
    private StageObject lights;
    private ArrayList<StageObject> codeValues;
    private ArrayList<UnseenButton> numbers;
    private TopRoom2 currentRoom;
    private IEntityModifier.IEntityModifierListener motionListener;
    private ICodeTabListener listener;

    /**
     * Tile indexes into the three-tile light strip; tile 0 is the idle state that showLight
     * restores.
     */
    private final static int RED = 1;
    private final static int GREEN = 2;

    /**
     * Unscaled x positions, converted through StagePosition.applyH. By default the panel rests at
     * 486 and slides left to 189.
     */
    private float showX = 189;
    private float hideX = 486;
    private float tabY = 112;

    public CodeTab2(final GameScene2 scene, TopRoom2 currentRoom,
                    ICodeTabListener listener, String code) {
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

        lights = new StageObject(206, 300, 48, 50,
                currentRoom.getTiledSkin("code/code_lights.png", 256, 64, 3, 1), 0, currentRoom.getDepth());
        codeBack.attachChild(lights);

        // Five by two tiles hold the ten digits, so digit n uses tile n. The first slot uses the
        // original region and the others get a deepCopy, so slots do not share one region's tile
        // state.
        final TiledTextureRegion codeValueTexture = currentRoom.getTiledSkin("code/code_numbers.png", 256, 128, 5, 2);
        codeValues = new ArrayList<StageObject>() {{
            add(new StageObject(22.5f, 31, 33, 47, codeValueTexture, 0, currentRoom.getDepth()));
            add(new StageObject(53.1f, 31, 33, 47, codeValueTexture.deepCopy(), 0, currentRoom.getDepth()));
            add(new StageObject(83.5f, 31, 33, 47, codeValueTexture.deepCopy(), 0, currentRoom.getDepth()));
            add(new StageObject(113.9f, 31, 33, 47, codeValueTexture.deepCopy(), 0, currentRoom.getDepth()));
            add(new StageObject(144.1f, 31, 33, 47, codeValueTexture.deepCopy(), 0, currentRoom.getDepth()));
            add(new StageObject(174.7f, 31, 33, 47, codeValueTexture.deepCopy(), 0, currentRoom.getDepth()));
            add(new StageObject(205.5f, 31, 33, 47, codeValueTexture.deepCopy(), 0, currentRoom.getDepth()));
            add(new StageObject(235.9f, 31, 33, 47, codeValueTexture.deepCopy(), 0, currentRoom.getDepth()));
        }};

        for (StageObject object : codeValues) {
            object.setVisible(false);
            codeBack.attachChild(object);
        }

        // Button data is what processButtonsClick reads: a digit string, or D for delete.
        numbers = new ArrayList<UnseenButton>() {{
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
        }};
        for (UnseenButton button : numbers) {
            codeBack.attachChild(button);
            scene.registerTouchArea(button);
        }

        motionListener = new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                isMotion = true;
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                isMotion = false;
            }
        };
    }

    /**
     * Switches to a left-edge panel: hidden at -290, one panel width off screen, and shown at 0.
     * Call it before show, since show reads the updated fields, and it moves the panel to the new
     * hidden spot at once.
     */
    public void openFromTheLeftSide()
    {
        showX = 0;
        hideX = -290;
        codeBack.setPosition(StagePosition.applyH(hideX), codeBack.getY());
    }

    public void updateDepth() {
        codeBack.setZIndex(currentRoom.getDepth());
        lights.setZIndex(currentRoom.getDepth());
    }

    public void show() {
        ShowLog.show("DATA SHOW " + isMotion + " " + isLocked + " " + isShown);
        // Ignored while sliding, locked or already open; a lock does not stop hide.
        if (!isMotion && !isLocked && !isShown) {
            isShown = true;
            codeBack.registerEntityModifier(new MoveXModifier(1, StagePosition.applyH(hideX), StagePosition.applyH(showX), motionListener));
            SoundsEnum.playSound(SoundsEnum.CLICK);
        }
    }

    public void hide() {
        ShowLog.show("DATA SHOW " + isMotion + " " + isLocked + " " + isShown);
        if (!isMotion && isShown) {
            isShown = false;
            codeBack.registerEntityModifier(new MoveXModifier(1, StagePosition.applyH(showX), StagePosition.applyH(hideX), motionListener));
        }
    }

    /**
     * Both this and isVisible return isShown, which flips when a slide starts, not when it ends.
     */
    public boolean isTabShown() {
        return isShown;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isVisible() {
        return isShown;
    }

    public void lock() {
        isLocked = true;
    }

    /**
     * Returns true when the area is one of this tab's buttons and the tab takes input (open,
     * unlocked, non-empty code), so the caller can route other touches elsewhere. An empty code
     * turns input off, which also avoids the modulo by zero below.
     */
    public boolean processButtonsClick(Scene.ITouchArea area) {
        if (isVisible() && !isLocked && code.length() > 0) {
            for (UnseenButton button : numbers) {
                if (button.equals(area)) {
                    if (button.getData().equals("D")) {
                        if (clickedData.length() > 0) {
                            // Steps back one slot but never below zero; for example, valueIndex 3
                            // becomes 2, slot 2 is hidden and the last digit is dropped.
                            valueIndex -= valueIndex - 1 < 0 ? 0 : 1;
                            codeValues.get(valueIndex).setVisible(false);
                            clickedData = clickedData.substring(0, clickedData.length() - 1);
                            Log.i(TAG, "codeDelete " + clickedData);
                        }
                    } else {
                        // Only eight slots exist, so a ninth digit takes the else branch: red
                        // light and a reset. A code longer than eight digits can therefore never
                        // be completed.
                        if (valueIndex < codeValues.size()) {
                            clickedData += button.getData();
                            // Maps "0" to "9" to the numbers 0 to 9, which are also the tile
                            // indexes.
                            int intValue = Character.getNumericValue(button.getData().charAt(0));
                            Log.i(TAG, "TilIndex = " + clickedData + " " + clickedData.length() % code.length());

                            codeValues.get(valueIndex).setCurrentTileIndex(intValue);
                            codeValues.get(valueIndex).setVisible(true);

                            // A failed check clears the entry, so the check fires when the length
                            // reaches code.length, where contains means equality. For code "2580",
                            // typing 2, 5, 8, 0 matches at length 4, turns the light green and
                            // locks the tab.
                            if (clickedData.length() > 0 && clickedData.length() % code.length() == 0) {
                                if (clickedData.contains(code)) {
                                    showLight(GREEN);
                                    isLocked = true;
                                    SoundsEnum.playSound(SoundsEnum.SUCCESS);
                                    valueIndex++;
                                } else {
                                    showLight(RED);
                                    for (StageObject object : codeValues) {
                                        object.setVisible(false);
                                    }
                                    valueIndex = 0;
                                    clickedData = "";
                                    SoundsEnum.playSound(SoundsEnum.WRONG);
                                }
                            } else {
                                valueIndex++;
                            }
                        } else {
                            showLight(RED);
                            for (StageObject stObject : codeValues)
                                stObject.setVisible(false);
                            valueIndex = 0;
                            clickedData = "";
                            SoundsEnum.playSound(SoundsEnum.WRONG);
                        }
                    }
                    // The click sound plays on every handled press, together with any success or
                    // wrong sound.
                    SoundsEnum.playSound(SoundsEnum.CLICK);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Clears the entered digits and slots but leaves the lock and the light as they are.
     */
    public void clearCodeTab() {
        for (StageObject object : codeValues) {
            object.setVisible(false);
        }
        clickedData = "";
        valueIndex = 0;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    /**
     * Shows the given light tile for the one-second delay, then goes back to tile 0. For GREEN it
     * calls onCodeVerified before hide, and hide still runs because it ignores isLocked.
     */
    private void showLight(final int lightIndex) {
        lights.registerEntityModifier(new DelayModifier(1, new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                lights.setCurrentTileIndex(lightIndex);
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                lights.setCurrentTileIndex(0);
                if (lightIndex == GREEN) {
                    listener.onCodeVerified();
                    hide();
                }
            }
        }));
    }
}
