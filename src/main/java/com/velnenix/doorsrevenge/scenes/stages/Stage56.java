/*
 * Runs a memory puzzle. When the room starts, side covers slide over six lettered invisible
 * buttons, a tiled sprite shows its tiles one after another, and then the covers slide back. While
 * this show runs, isLock blocks input. Afterwards each tap appends the button's letter to
 * clickedData. Once clickedData is as long as code, a match opens the doors, while a mismatch
 * plays the wrong sound and replays the show, which empties clickedData when it ends. passLevel
 * stops the tile animation and hides the sprite.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage56 extends TopRoom {

    /**
     * Tiled sprite whose current tile is the one on display during the show.
     */
    private StageObject items;

    private ArrayList<StageSprite> covers;

    /**
     * Letters tapped since the last show ended, compared with code once it reaches the same
     * length.
     */
    private String clickedData;
    private String code;
    /**
     * True from the start of a show until its last tile has been shown, and blocks button taps in
     * the meantime.
     */
    private boolean isLock;

    public Stage56(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        isLock = false;
        clickedData = "";
        code = "ABCDEF";

        // Assigns the inherited buttons list; each button carries one letter of the code, and the
        // letters are spread over the two sides in a different order from code.
        buttons = new ArrayList<UnseenButton>(){{
            add(new UnseenButton(11, 160, 76, 80, getDepth(), "F"));
            add(new UnseenButton(11, 251, 76, 80, getDepth(), "C"));
            add(new UnseenButton(11, 343, 76, 80, getDepth(), "A"));
            add(new UnseenButton(387, 160, 76, 80, getDepth(), "B"));
            add(new UnseenButton(387, 251, 76, 80, getDepth(), "D"));
            add(new UnseenButton(387, 343, 76, 80, getDepth(), "E"));
        }};

        items = new StageObject(188, 243, 99, 92, getTiledSkin("stage56/items.png", 512, 256, 3, 2), 0, getDepth());

        final TextureRegion coverTexture = getSkin("stage56/desk.jpg", 128, 128);
        // The covers start just outside both sides at the heights of the button rows, so sliding
        // in hides the buttons while the tiles play.
        covers = new ArrayList<StageSprite>(){{
            add(new StageSprite(-97, 155, 97, 90, coverTexture, getDepth()));
            add(new StageSprite(-97, 249, 97, 90, coverTexture.deepCopy(), getDepth()));
            add(new StageSprite(-97, 343, 97, 90, coverTexture.deepCopy(), getDepth()));
            add(new StageSprite(480, 155, 97, 90, coverTexture.deepCopy(), getDepth()));
            add(new StageSprite(480, 249, 97, 90, coverTexture.deepCopy(), getDepth()));
            add(new StageSprite(480, 343, 97, 90, coverTexture.deepCopy(), getDepth()));
        }};

        for (StageSprite cover : covers){
            attachChild(cover);
        }

        attachChild(items);

        super.initRoom();
    }

    @Override
    protected void runRoom() {
        playWithMe();
        super.runRoom();
    }

    // slides the covers in, shows the item tiles one by one, then slides the covers back out
    private void playWithMe(){
        isLock = true;

        // Left covers move from x -97 to 0 and right covers from 480 to 378 in 0.25 s, with all
        // values scaled by StagePosition.
        for (int i = 0; i < 3; i++){
            covers.get(i).registerEntityModifier(
                    new MoveXModifier(0.25f, StagePosition.applyH(-97), 0));
        }
        for (int i = 3; i < 6; i++){
            covers.get(i).registerEntityModifier(
                    new MoveXModifier(0.25f, StagePosition.applyH(480), StagePosition.applyH(378)));
        }

        items.setVisible(true);
        // A 1.6 s delay that re-registers itself after each tile, so each tile stays up for 1.6 s;
        // a region of six tiles would make the show last 9.6 s.
        items.registerEntityModifier(
                new DelayModifier(1.6f, new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {}

                    @Override
                    public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                        // On the last tile the show ends: the sprite is hidden and rewound to tile
                        // 0, the covers slide back out and input is unlocked.
                        if (items.getCurrentTileIndex() == items.getTextureRegion().getTileCount() - 1){
                            items.setVisible(false);
                            items.setCurrentTileIndex(0);
                            // Emptying the entry at the end of the show also discards a wrong
                            // full-length entry, because the replay starts right after that entry
                            // is rejected.
                            clickedData = "";
                            for (int i = 0; i < 3; i++){
                                covers.get(i).registerEntityModifier(
                                        new MoveXModifier(0.25f, 0, StagePosition.applyH(-97)));
                            }
                            for (int i = 3; i < 6; i++){
                                covers.get(i).registerEntityModifier(
                                        new MoveXModifier(0.25f, StagePosition.applyH(378), StagePosition.applyH(480)));
                            }
                            isLock = false;
                            return;
                        }
                        items.nextTile();
                        // Resetting rewinds the elapsed delay so the same modifier can be
                        // registered again for the next tile.
                        iModifier.reset();
                        iEntity.registerEntityModifier((IEntityModifier) iModifier);
                    }
                }));
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (pSceneTouchEvent.isActionDown() && !isLock && !isLevelComplete && !Constants.IS_AD_DISPLAYED){
            for (UnseenButton btn : buttons) {
                if (btn.equals(pTouchArea)){
                    clickedData += btn.getData();
                    playClickSound();
                    // The check runs only once the entry reaches the code's length; shorter
                    // entries just wait, and a wrong letter early on is not reported.
                    if (clickedData.length() == code.length()){
                        if (clickedData.equals(code)){
                            openDoors();
                            playSuccessSound();
                        }else{
                            playWrongSound();
                            playWithMe();
                        }
                    }
                    return true;
                }
            }
        }
        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    @Override
    public void passLevel() {
        super.passLevel();
        // Removing the self-repeating delay stops further tiles from advancing after the level is
        // passed.
        items.clearEntityModifiers();
        items.hide();
    }
}
