/*
 * Runs a seesaw-throw puzzle: the player carries rocks one at a time from the pile into the
 * inventory and stacks them on the seesaw, then a shake drops the weight onto the board. When the
 * drop ends, the stack is launched as one rock whose arc depends on how many rocks were stacked,
 * and a hit on any of three targets reveals a placed rock there. Revealing all three opens the
 * doors. After each drop the weight must be dragged back to its perch before another shake counts,
 * and the counters and flags below are shared between the touch handlers and the per-frame update.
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
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage25 extends TopRoom {

    private UnseenButton takeRock;
    private UnseenButton giryaPlace;
    private UnseenButton putRockPlace;
    /**
     * Two-frame board: tile 1 is the armed state a shake can fire, and the drop resets it to tile
     * 0.
     */
    private StageObject jumper;
    /**
     * The single rock that lives in the inventory and also serves as the flying projectile.
     */
    private StageSprite rock;

    /**
     * Per-frame velocity and its per-frame change while the rock flies; a negative speedY moves it
     * up the screen.
     */
    private float speedX;
    private float speedY;
    private float gravity;

    private ArrayList<UnseenButton> rockHolders;
    /**
     * Stack sprites shown on the board as rocks are loaded; index totalRocks is the next one to
     * show.
     */
    private ArrayList<StageSprite> rocks;
    /**
     * Target rocks revealed where a throw lands; all three visible means the room is won.
     */
    private ArrayList<StageSprite> rocksPlaced;
    /**
     * Rocks currently stacked, from 0 to maxRocks; it picks the launch arc and is cleared on
     * launch.
     */
    private int totalRocks;
    private int maxRocks;

    private StageSprite girya;
    private boolean isGiryaTouched;
    private boolean isRockMoving;

    /**
     * Offset from the weight's corner to the finger, kept so the weight does not jump under the
     * finger while dragged.
     */
    private float shiftX;
    private float shiftY;

    /**
     * True while the weight sits on its perch; a drop clears it, and only then may the weight be
     * grabbed.
     */
    private boolean isGiryaReady;

    public Stage25(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {

        initSides();

        speedX = 0;
        speedY = 0;
        gravity = 0;
        shiftX = 0;
        shiftY = 0;
        totalRocks = 0;
        maxRocks = 3;
        isGiryaReady = true;
        isGiryaTouched = false;
        isRockMoving = false;

        rocks = new ArrayList<>();

        takeRock = new UnseenButton(10, 487, 193, 103, getDepth());
        giryaPlace = new UnseenButton(3, 95, 101, 83, getDepth());
        putRockPlace = new UnseenButton(285, 378, 73, 97, getDepth());

        jumper = new StageObject(97, 361, 264, 122,
                getTiledSkin("stage25/jumper.png", 512, 512, 1, 2), 1, getDepth());

        TextureRegion rockSkin = getSkin("stage25/rock.png", 128, 64);
        rock = new StageSprite(0, 0, 78, 52,
                rockSkin, getDepth());
        rock.setVisible(false);

        // Three stack slots 25 units apart, each with its own copy of the rock texture region.
        rocks = new ArrayList<StageSprite>(){{
            add(new StageSprite(283, 424, 78, 52,
                    rockSkin.deepCopy(), getDepth()));
            add(new StageSprite(283, 399, 78, 52,
                    rockSkin.deepCopy(), getDepth()));
            add(new StageSprite(283, 374, 78, 52,
                    rockSkin.deepCopy(), getDepth()));
        }};

        rocksPlaced = new ArrayList<StageSprite>(){{
            add(new StageSprite(400, 126, 78, 52,
                    rockSkin.deepCopy(), getDepth()));
            add(new StageSprite(400, 229, 78, 52,
                    rockSkin.deepCopy(), getDepth()));
            add(new StageSprite(400, 341, 78, 52,
                    rockSkin.deepCopy(), getDepth()));
        }};

        girya = new StageSprite(46, 90, 57, 88,
                getSkin("stage25/weight.png", 64, 128), getDepth());

        attachAndRegisterTouch(takeRock);
        attachChild(giryaPlace);
        attachAndRegisterTouch(putRockPlace);
        attachChild(jumper);

        for (StageSprite r : rocks) {
            r.setVisible(false);
            attachChild(r);
        }

        for (StageSprite r : rocksPlaced) {
            r.setVisible(false);
            attachChild(r);
        }

        attachAndRegisterTouch(girya);
        attachAndRegisterTouch(rock);

        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        try {
            // A drop needs a pending shake, the weight on its perch and the board armed; a shake
            // that arrives while the weight is off its perch stays pending and fires as soon as
            // the weight is put back.
            if (Constants.IS_SHAKE && isGiryaReady && jumper.getCurrentTileIndex() == 1) {
                girya.setPosition(StagePosition.applyH(105), StagePosition.applyV(93));

                // The weight is moved to the board's end and falls to y 283 in 0.7 seconds; when
                // it lands the board drops to tile 0 and the weight rests at y 372.
                girya.registerEntityModifier(new MoveYModifier(0.7f, girya.getY(), StagePosition.applyV(283), new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        jumper.setCurrentTileIndex(0);
                        girya.setPosition(girya.getX(), StagePosition.applyV(372));

                        // Fewer rocks throw higher: before scaling, one rock leaves at -15 per
                        // frame and climbs for 75 frames (15 / 0.2), about 570 units; two climb 50
                        // frames, about 255; three leave at -7 and climb only 35 frames, about
                        // 126, while moving further right on each frame.
                        if (totalRocks == 1) {
                            speedX = StagePosition.applyH(.75f);
                            speedY = StagePosition.applyV(-15);
                            gravity = StagePosition.applyV(0.2f);
                        } else if (totalRocks == 2) {
                            speedX = StagePosition.applyH(1.2f);
                            speedY = StagePosition.applyV(-10);
                            gravity = StagePosition.applyV(0.2f);
                        } else if (totalRocks == 3) {
                            speedX = StagePosition.applyH(1.5f);
                            speedY = StagePosition.applyV(-7);
                            gravity = StagePosition.applyV(0.2f);
                        }

                        // With no rocks stacked the drop only resets the board; otherwise the
                        // projectile starts at the stack's spot, the stack sprites are hidden and
                        // the counter returns to zero.
                        if(totalRocks > 0) {
                            rock.setPosition(StagePosition.applyH(282), StagePosition.applyV(423));
                            rock.setVisible(true);
                            totalRocks = 0;
                            for (StageSprite r : rocks) {
                                r.setVisible(false);
                            }
                            isRockMoving = true;
                        }
                    }
                }));
                Constants.IS_SHAKE = false;
                isGiryaReady = false;
            }

            if (isRockMoving) {
                // Each frame the rock moves by the current speed, and only then is gravity added
                // to the vertical speed.
                rock.setPosition(rock.getX() + speedX, rock.getY() + speedY);
                speedY += gravity;

                for (int i = 0; i < rocksPlaced.size(); i++) {
                    // A target counts as hit when the flying rock's bounds contain the center of
                    // the target's bottom edge.
                    if(rock.contains(rocksPlaced.get(i).getX() + rocksPlaced.get(i).getWidth() / 2, rocksPlaced.get(i).getY() + rocksPlaced.get(i).getHeight())) {
                        rocksPlaced.get(i).setVisible(true);
                        rock.setVisible(false);
                        isRockMoving = false;
                        checkTheWin();
                    }
                }

                // Passing x 480 ends the flight without a hit; the stack was already emptied at
                // launch.
                if(rock.getX() > StagePosition.applyH(480)) {
                    isRockMoving = false;
                }
            }
        } catch (Exception e) {

        }
        super.onEnterFrame();
    }

    /**
     * Wins only when every target rock is visible; it runs after each hit.
     */
    private void checkTheWin() {
        boolean isComplete = true;

        for (StageSprite r : rocksPlaced) {
            if(!r.isVisible())
                isComplete = false;
        }

        if(isComplete) {
            playSuccessSound();
            openDoors();
        }
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea targetArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // Touches are ignored while an ad is shown; each branch returns early only when it acts,
        // otherwise the base handler still runs.
        if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
            try {
                if (takeRock.equals(targetArea)) {
                    // A rock can be picked up only if none is already carried, the stack is not
                    // full and no throw is in the air.
                    if (!isInventoryItem(rock) && totalRocks < maxRocks && !isRockMoving) {
                        rock.setVisible(true);
                        addItem(rock);
                        return true;
                    }
                }

                if (putRockPlace.equals(targetArea)) {
                    // The stack sprite at index totalRocks is shown before the count goes up, so
                    // with maxRocks at 3 the indices used stay 0 to 2.
                    if (isSelectedItem(rock)) {
                        hideSelectedItem();
                        rocks.get(totalRocks).setVisible(true);
                        totalRocks++;
                        playClickSound();
                        return true;
                    }
                }

                // The weight can be grabbed only after it has dropped; the touch offset is saved
                // for dragging.
                if (!isGiryaReady && girya.equals(targetArea)) {
                    isGiryaTouched = true;
                    shiftX = pSceneTouchEvent.getX() - girya.getX();
                    shiftY = pSceneTouchEvent.getY() - girya.getY();
                }
            } catch (Exception e) {

            }
        }
        return super.onAreaTouched(pSceneTouchEvent, targetArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        if (!isLoaded()) return false;

        if (pSceneTouchEvent.isActionMove()) {
            try {
                if (isGiryaTouched) {
                    girya.setPosition(pSceneTouchEvent.getX() - shiftX, pSceneTouchEvent.getY() - shiftY);
                }
            } catch (Exception e) {

            }
        }

        if (pSceneTouchEvent.isActionUp()) {
            // A weight dropped while overlapping the perch snaps to its resting spot and re-arms
            // the board; any other drop leaves it where it was released, and the grab always ends
            // on release.
            if (isGiryaTouched) {
                try {
                    if (girya.collidesWith(giryaPlace)) {
                        girya.setPosition(StagePosition.applyH(46), StagePosition.applyV(90));
                        jumper.setCurrentTileIndex(1);
                        isGiryaReady = true;
                    }
                } catch (Exception e) {

                }
            }
            isGiryaTouched = false;
        }
        return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
    }
}
