/*
 * Memory-pair game played on two 6x3 grids of blank tiles, where each tile code appears on exactly
 * one tile in each grid. The first tap shows rune1 over a tile and stores that tile in rune1's
 * user data. The second tap shows rune2 over another tile; after a 0.8 second pause, a matching
 * pair of tiles is hidden for good, while a mismatch just hides the runes again. isPaused blocks
 * taps during that pause. Hiding every tile opens the doors.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageObject;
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
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage111 extends TopRoom {

    /**
     * Holds the tiles of both grids; bottom_items is created empty and nothing is added to it
     * here, so loops over it do nothing.
     */
    private ArrayList<StageSprite> top_items;
    private ArrayList<StageSprite> bottom_items;
    /**
     * rune1 marks the first pick, and its user data points to the picked tile.
     */
    private StageObject rune1;
    private StageObject rune2;

    /**
     * True while the 0.8 second reveal delay runs; new taps are ignored during it.
     */
    private boolean isPaused;

    public Stage111(GameScene scene) {
        super(scene);
    }


    @Override
    protected void initRoom() {
        initSides();
        isPaused = false;

        TextureRegion TRblankPic = getSkin("stage111/blank.jpg", 64, 64);

        top_items = new ArrayList<StageSprite>();
        bottom_items = new ArrayList<StageSprite>();

        // Both grids start at x 78, with tiles spaced 54 by 55 scaled units.
        float offset_x = StagePosition.applyH(78);
        float offset_y = StagePosition.applyV(108);

        // Both grids get the same sequence of objData values, so each upper tile pairs with exactly one lower tile
        Integer j, i2, j2;
        j = -1;
        j2 = -1;   //init loop
        i2 = -1;

        // Upper grid, filled column by column: j is the column index and i2 counts from 0 to 17,
        // giving codes "00","01","02","13",… up to "517".
        for (int i = 0; i < 6; i++)
        {
            j += 1;

            for (int i1 = 0; i1 < 3; i1++)
            {
                i2 = i2 + 1;               // value for prop of StageSprite

                String StrObjPropValue = j.toString() + i2.toString();

                top_items.add(new StageSprite( 0, 0, 54, 55, TRblankPic.deepCopy(), getDepth()).setObjData(StrObjPropValue));

                top_items.get(top_items.size()-1).setPosition(offset_x + i * StagePosition.applyH(54), offset_y + i1 * StagePosition.applyV(55));
            }
        }

        // The lower grid starts at y 277, with the same x offset as the upper one.
        offset_y = StagePosition.applyV(277);

        j = -1;

        // Columns run right to left and rows bottom to top, so the lower tile at (i, i1) gets the
        // same code as the upper tile at (5-i, 2-i1); e.g. the lower bottom-right tile is "00",
        // like the upper top-left.
        for (int i = 5; i > -1; i--)
        {
            j += 1;

            for (int i1 = 2; i1 > -1; i1--)
            {
                // j2 has its own counter starting at -1, so the lower grid also counts 0 to 17.
                j2 = j2 + 1;               // value for prop of StageSprite

                String StrObjPropValue = j.toString() + j2.toString();

                top_items.add(new StageSprite( 0, 0, 54, 55, TRblankPic.deepCopy(), getDepth()).setObjData(StrObjPropValue));

                top_items.get(top_items.size()-1).setPosition(offset_x + i * StagePosition.applyH(54), offset_y + i1 * StagePosition.applyV(55));
            }
        }

        // The rune sheet holds 18 frames, and rune1 starts at frame 0.
        rune1 = new StageObject( 0, 0, 54, 55, getTiledSkin("stage111/runes.jpg", 512, 256, 6, 3), 0, getDepth());
        rune2 = new StageObject( 0, 0, 54, 55, getTiledSkin("stage111/runes.jpg", 512, 256, 6, 3), 0, getDepth());
        rune1.setVisible(false);
        rune2.setVisible(false);


        // Each tile is registered for touch, and its user data is cleared.
        for(StageSprite curBlank:top_items){
            curBlank.setUserData(null);
            attachAndRegisterTouch(curBlank);
        }

        for(StageSprite curBlank:bottom_items){
            curBlank.setUserData(null);
            attachAndRegisterTouch(curBlank);
        }


        // The runes are attached after the tiles, so they are drawn on top of them.
        attachChild(rune1);
        attachChild(rune2);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchAreaLocal, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocal, pTouchAreaLocalX, pTouchAreaLocalY)) return true;

        if(pSceneTouchEvent.isActionDown() && !isPaused && !Constants.IS_AD_DISPLAYED){

            for (final StageSprite currentBlank:top_items) {

                // Tiles that are already hidden (matched) and taps after the level is complete are
                // ignored.
                if (currentBlank.equals(pTouchAreaLocal) && currentBlank.isVisible() && !isLevelComplete) {

                    // No rune showing means this tap is the first pick of a pair.
                    if(!rune1.isVisible()){
                        rune1.setPosition(currentBlank.getX(), currentBlank.getY());
                        rune1.setUserData(currentBlank);
                        rune1.setVisible(true);
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                    } else {

                        // the tile already opened as rune1 can't be its own pair
                        if (currentBlank.equals(rune1.getUserData())) {
                            continue;
                        }

                        // Code of the first-picked tile, read from the tile stored in rune1's user
                        // data.
                        String rune1ObjData = (((StageSprite) rune1.getUserData()).getObjData());

                        if (currentBlank.getObjData().equals(rune1ObjData)) {// colide rune 1 and 2 and open rune

                            // On a match, both runes show the same frame.
                            rune2.setCurrentTileIndex(rune1.getCurrentTileIndex());

                            rune2.setVisible(true);

                            rune2.setPosition(currentBlank.getX(), currentBlank.getY());

                            // The first tile is captured as a final local so the listener can hide
                            // it after the delay.
                            final StageSprite runeBlank = (StageSprite) rune1.getUserData();

                            rune2.registerEntityModifier(new DelayModifier(0.8f, new IEntityModifier.IEntityModifierListener() {

                                @Override
                                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                    isPaused = true;
                                }

                                @Override
                                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

                                    isPaused = false;
                                    // Both matched tiles are hidden, which removes them from play
                                    // and counts toward the win.
                                    currentBlank.setVisible(false);
                                    runeBlank.setVisible(false);

                                    rune1.setUserData(null);
                                    rune2.setUserData(null);

                                    rune1.setVisible(false);
                                    rune2.setVisible(false);

                                    // rune1's frame advances after every attempt, so the symbol
                                    // shown depends on the attempt count, not on which tile was
                                    // picked.
                                    rune1.nextTile();

                                    // The win is only checked after a successful pair.
                                    checkTheWin();
                                }

                            }));
                            SoundsEnum.playSound(SoundsEnum.SUCCESS);

                        } else {
                            // not colide, but all visible

                            rune2.setCurrentTileIndex(rune1.getCurrentTileIndex());
                            // On a mismatch, rune2 shows the frame after rune1's, so the two
                            // symbols differ.
                            rune2.nextTile();
                            rune2.setVisible(true);

                            rune2.setPosition(currentBlank.getX(), currentBlank.getY());


                            rune2.registerEntityModifier(new DelayModifier(0.8f, new IEntityModifier.IEntityModifierListener() {

                                @Override
                                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                    isPaused = true;
                                }

                                @Override
                                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

                                    // The tiles stay visible after a mismatch and can be picked
                                    // again.
                                    rune1.setUserData(null);
                                    rune2.setUserData(null);
                                    rune1.setVisible(false);
                                    rune2.setVisible(false);

                                    rune1.nextTile();

                                    isPaused = false;
                                }

                            }));
                            SoundsEnum.playSound(SoundsEnum.CLICK);
                        }

                    }

                }
            }

        }

        return false;
    }

    private void checkTheWin(){
        boolean successful = true;

        for(StageSprite curBlank:top_items){
            // The doors open only when no tile is visible, that is after all 18 pairs are matched.
            if(curBlank.isVisible()) successful = false;
        }

        for(StageSprite curBlank:bottom_items){
            if(curBlank.isVisible()) successful = false;
        }

        if(successful){
            openDoors();
        }
    }

    @Override
    public void passLevel() {
        // Beyond the base class's handling, it hides every tile and any rune still showing.
        super.passLevel();
        for(StageSprite curBlank:top_items){
            curBlank.hide();
        }

        for(StageSprite curBlank:bottom_items){
            curBlank.hide();
        }

        if(rune1.isVisible()) rune1.hide();
        if(rune2.isVisible()) rune2.hide();
    }
}
