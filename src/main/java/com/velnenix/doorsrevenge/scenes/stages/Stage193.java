/*
 * Runs a rotation puzzle with six sector sprites fanned 60 degrees apart around one pivot. The
 * plus button turns every sector by 180 degrees and the minus button by -120, and any sector that
 * comes to rest at 330 degrees toggles its visibility. Each sector's angle lives in its object
 * data as a string: onAreaTouched animates from that value, stores the wrapped end angle at once,
 * and records in checkVisible whether the sector will be visible afterwards. When an animation
 * ends, its listener applies the toggle, clears isMove and calls checkTheWon, which opens the
 * doors once no entry in checkVisible is true.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import android.util.Log;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage193 extends TopRoom {
    private static final String TAG = "Stage132";

    private ArrayList<StageSprite> sectors;
    private StageSprite arrowWheel;
    private StageSprite minus2Button;
    private StageSprite plus3Button;
    private boolean isMove = false;
    private boolean[] checkVisible;
    private boolean isWon = true;
    public final int angleStart = 0;

    public Stage193(final GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        mainScene = mainScene;

        // One flag per sector, true while that sector is to be visible after its latest move; all
        // start true because every sector is shown at load.
        checkVisible = new boolean[6];
        for (int i = 0; i < 6; i++) {
            checkVisible[i] = true;
        }


        oldDoorX = 113;
        oldDoorY = 167;

        // The first sector uses this region and the other five get deep copies; each starts at the
        // angle stored in its object data, 30 through 330 in steps of 60.
        final TextureRegion sectorTexture = getSkin("stage193/sector.png", 128, 128);

        sectors = new ArrayList<StageSprite>() {{
            add(new StageSprite(244, 225, 84, 97, sectorTexture, getDepth()).setObjData("30"));
            add(new StageSprite(244, 225, 84, 97, sectorTexture.deepCopy(), getDepth()).setObjData("90"));
            add(new StageSprite(244, 225, 84, 97, sectorTexture.deepCopy(), getDepth()).setObjData("150"));
            add(new StageSprite(244, 225, 84, 97, sectorTexture.deepCopy(), getDepth()).setObjData("210"));
            add(new StageSprite(244, 225, 84, 97, sectorTexture.deepCopy(), getDepth()).setObjData("270"));
            add(new StageSprite(244, 225, 84, 97, sectorTexture.deepCopy(), getDepth()).setObjData("330"));
        }};
        arrowWheel = new StageSprite(225, 208, 46, 57, getSkin("stage193/arrow.png", 64, 64), getDepth());
        plus3Button = new StageSprite(396, 258, 79, 67, getSkin("stage193/plus_three_button.png", 128, 128), getDepth());
        minus2Button = new StageSprite(17, 258, 79, 67, getSkin("stage193/minus_two_button.png", 128, 128), getDepth());

        attachAndRegisterTouch(plus3Button);
        attachAndRegisterTouch(minus2Button);
        attachChild(arrowWheel);
        for (StageSprite obj : sectors) {
            // Pivoting on the bottom-left corner of the shared box at 244,225 makes all six
            // sectors turn around the same point, so their starting angles fan them into a full
            // circle.
            obj.setRotationCenter(0, obj.getHeight());
            obj.setRotation(Integer.parseInt(obj.getObjData()));
            attachChild(obj);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea touchArea, float x, float y) {
        if (super.onAreaTouched(touchEvent, touchArea, x, y))
            return true;

        try {
            // isMove blocks new presses while a rotation is running, so the stored angles and the
            // running animations stay in step.
            if (touchEvent.isActionDown() && !isLevelComplete && !Constants.IS_AD_DISPLAYED && !isMove) {
                if (plus3Button.equals(touchArea)) {
                    SoundsEnum.playSound(SoundsEnum.CLICK);
                    for (int i = 0; i < sectors.size(); i++) {
                        int angleStart = Integer.parseInt(sectors.get(i).getObjData());
                        Log.i(TAG, " angleStart = " + angleStart + " isVisible " + sectors.get(i).isVisible());
                        // The animation runs to the unwrapped angle, for example 330 to 510, which
                        // looks the same as 150; only the stored value is wrapped below. A start
                        // of 180 ends at 360, which is kept as 360 rather than turned into 0.
                        int angleEnd = angleStart + 180;
                        final StageSprite currObj = sectors.get(i);

                        sectors.get(i).registerEntityModifier(new RotationModifier(0.5f, angleStart, angleEnd, new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                isMove = true;
                            }

                            @Override
                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                // getObjData already holds the new angle here, because setObjData
                                // runs right after the modifier is registered, before the
                                // animation ends.
                                if (Integer.parseInt(currObj.getObjData()) == 330) {
                                    if (currObj.isVisible()) {
                                        currObj.setVisible(false);
                                        Log.i(TAG, "SETVISIBLE");

                                    } else currObj.setVisible(true);
                                }
                                isMove = false;
                                checkTheWon();
                            }
                        }));
                        // Worked example: a sector at 150 goes to 330, so it is the one that
                        // toggles; a sector at 330 goes to 510 and is stored as 150.
                        if (angleEnd > 360) angleEnd -= 360;
                        // checkVisible is set now from the visibility before the toggle, so it
                        // already holds the state the finish listener will produce.
                        if (angleEnd == 330) {
                            if (sectors.get(i).isVisible()) checkVisible[i] = false;
                            else checkVisible[i] = true;
                        }
                        sectors.get(i).setObjData(Integer.toString(angleEnd));
                    }

                    return true;
                } else if (minus2Button.equals(touchArea)) {
                    SoundsEnum.playSound(SoundsEnum.CLICK);
                    for (int i = 0; i < sectors.size(); i++) {
                        int angleStart = Integer.parseInt(sectors.get(i).getObjData());
                        Log.i(TAG, " angleStart = " + angleStart + " isVisible " + sectors.get(i).isVisible());
                        // Subtracting 120 from 90 gives -30, wrapped to 330, so that sector
                        // toggles; 210 gives 90 and leaves its sector unchanged.
                        int angleEnd = angleStart - 120;
                        final StageSprite currObj = sectors.get(i);
                        sectors.get(i).registerEntityModifier(new RotationModifier(0.5f, angleStart, angleEnd, new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                isMove = true;
                            }

                            @Override
                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                if (Integer.parseInt(currObj.getObjData()) == 330) {
                                    if (currObj.isVisible()) {
                                        currObj.setVisible(false);
                                        Log.i(TAG, "SETVISIBLE");

                                    } else currObj.setVisible(true);
                                }
                                isMove = false;
                                checkTheWon();
                            }
                        }));
                        if (angleEnd < 0) angleEnd += 360;
                        if (angleEnd == 330) {
                            if (sectors.get(i).isVisible()) checkVisible[i] = false;
                            else checkVisible[i] = true;
                        }
                        sectors.get(i).setObjData(Integer.toString(angleEnd));
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Called from each sector's finish listener, so it runs six times per press; the
     * isLevelComplete check skips opening the doors once the level is marked complete.
     */
    private void checkTheWon() {
        isWon = true;
        for (int i = 0; i < 6; i++) {
            if (checkVisible[i]) {
                isWon = false;
                break;
            }
        }
        if (isWon && !isLevelComplete) {
            openDoors();
            arrowWheel.hide();
        }
    }

    /**
     * Hides the arrow and every sector after the parent's pass handling, the same pieces a solved
     * puzzle leaves hidden.
     */
    @Override
    public void passLevel() {
        super.passLevel();
        arrowWheel.hide();
        for (StageSprite obj : sectors) {
            obj.hide();
        }
    }

}
