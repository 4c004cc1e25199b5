/*
 * Runs a puzzle with four tile-cycling signs, four buttons and a cart that travels scripted
 * routes. Each button press plays a fresh copy of the route at the same index in signPath on the
 * cart. isInMotion blocks further taps until the route ends, and is cleared by the route's last
 * listener or by onEnterFrame polling currentModifier. Tapping a sign advances its tile, and
 * checkTheWon opens the doors when the signs show tiles 1, 3, 5 and 0. The cart's routes never
 * touch the signs, so only sign taps decide the outcome.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage225 extends TopRoom {
    /**
     * Route templates, indexed like greenButtons. They are deep-copied before each use so the
     * templates keep their unstarted state and can be replayed.
     */
    private ArrayList<SequenceEntityModifier> signPath;

    private ArrayList<StageObject> signs;
    private ArrayList<UnseenButton> greenButtons;

    private StageSprite laserNet;
    private StageSprite cart;

    /**
     * The copy currently running on the cart, or null when idle; onEnterFrame uses it as a second
     * way to clear isInMotion.
     */
    private SequenceEntityModifier currentModifier;
    private boolean isInMotion;

    public Stage225(GameScene scene) {
        super(scene);

        mainScene.setVisible(true);
        mainScene.setIgnoreUpdate(false);
    }

    @Override
    protected void initRoom() {
        stageName = "225";

        initSides(158, 168, 512, 512, true);

        isInMotion = false;
        currentModifier = null;

        // Every route starts and ends at (217, 273), the numbers the cart is created with, so
        // successive presses start from the same spot. Stops lie on x values 19, 217 and 416 and y
        // values 75, 273 and 472, with one 218. Only the last step of each route carries the
        // listener that clears isInMotion.
        signPath = new ArrayList<SequenceEntityModifier>() {{
            add(new SequenceEntityModifier(
                    new MoveXModifier(2.0F, pathX(217), pathX(19)),
                    new MoveYModifier(2.0F, pathY(273), pathY(472)),
                    new MoveYModifier(0.5F, pathY(472), pathY(75)),
                    new MoveXModifier(0.25F, pathX(19), pathX(218)),
                    new MoveYModifier(0.5F, pathY(75), pathY(472)),
                    new MoveXModifier(0.25F, pathX(218), pathX(416)),
                    new MoveYModifier(0.5F, pathY(472), pathY(75)),
                    new MoveYModifier(2.0F, pathY(75), pathY(273)),
                    new MoveXModifier(2.0F, pathX(416), pathX(217), new IEntityModifier.IEntityModifierListener() {
                        @Override
                        public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {

                        }

                        @Override
                        public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                            isInMotion = false;
                        }
                    })
            ));
            add(new SequenceEntityModifier(
                    new MoveXModifier(2.0F, pathX(217), pathX(19)),
                    new MoveYModifier(0.25F, pathY(273), pathY(75)),
                    new MoveXModifier(0.5F, pathX(19), pathX(416)),
                    new MoveYModifier(0.25F, pathY(75), pathY(273)),
                    new MoveXModifier(0.25F, pathX(416), pathX(217)),
                    new MoveYModifier(0.25F, pathY(273), pathY(472)),
                    new MoveXModifier(0.25F, pathX(217), pathX(416)),
                    new MoveYModifier(2.0F, pathY(472), pathY(273)),
                    new MoveXModifier(2.0F, pathX(416), pathX(217), new IEntityModifier.IEntityModifierListener() {
                        @Override
                        public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {

                        }

                        @Override
                        public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                            isInMotion = false;
                        }
                    })
            ));
            add(new SequenceEntityModifier(
                    new MoveYModifier(0.25F, pathY(273), pathY(472)),
                    new MoveXModifier(0.25F, pathX(217), pathX(19)),
                    new MoveYModifier(0.5F, pathY(472), pathY(75)),
                    new MoveXModifier(0.5F, pathX(19), pathX(416)),
                    new MoveYModifier(0.5F, pathY(75), pathY(472)),
                    new MoveXModifier(2.0F, pathX(416), pathX(217)),
                    new MoveYModifier(2.0F, pathY(472), pathY(273), new IEntityModifier.IEntityModifierListener() {
                        @Override
                        public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {

                        }

                        @Override
                        public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                            isInMotion = false;
                        }
                    })
            ));
            add(new SequenceEntityModifier(
                    new MoveXModifier(2.0F, pathX(217), pathX(19)),
                    new MoveYModifier(0.25F, pathY(273), pathY(75)),
                    new MoveXModifier(0.5F, pathX(19), pathX(416)),
                    new MoveYModifier(0.5F, pathY(75), pathY(472)),
                    new MoveXModifier(0.5F, pathX(416), pathX(19)),
                    new MoveYModifier(0.25F, pathY(472), pathY(273)),
                    new MoveXModifier(2.0F, pathX(19), pathX(217), new IEntityModifier.IEntityModifierListener() {
                        @Override
                        public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {

                        }

                        @Override
                        public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                            isInMotion = false;
                        }
                    })
            ));
        }};

        // The sheet is cut into 4 columns by 2 rows, giving tiles 0 to 7. The signs start on tiles
        // 2, 4, 6 and 7, and none of these is its winning tile.
        TiledTextureRegion signTexture = getTiledSkin("stage" + stageName + "/signs.png", 1024, 512, 4, 2);
        this.signs = new ArrayList<StageObject>() {{
            add(new StageObject(62, 118, signTexture, 2, getDepth()));
            // The other signs get their own deep copy of the region, because in this engine a
            // tiled region holds its current tile index; a shared region would make the signs
            // change together.
            add(new StageObject(263, 118, signTexture.deepCopy(), 4, getDepth()));
            add(new StageObject(62, 317, signTexture.deepCopy(), 6, getDepth()));
            add(new StageObject(263, 317, signTexture.deepCopy(), 7, getDepth()));
        }};

        // List order fixes which route each button plays. By their coordinates, top left, top
        // right, bottom left and bottom right map to signPath entries 0 to 3.
        greenButtons = new ArrayList<UnseenButton>() {{
            add(new UnseenButton(82, 9, 81, 72, getDepth()));
            add(new UnseenButton(316, 9, 81, 72, getDepth()));
            add(new UnseenButton(91, 511, 81, 72, getDepth()));
            add(new UnseenButton(327, 517, 81, 72, getDepth()));
        }};

        // The laser net and the cart are only attached, never registered for touch.
        laserNet = new StageSprite(38, 0, getSkin("stage" + stageName + "/lazer.png", 512, 512), getDepth());
        cart = new StageSprite(217, 273, getSkin("stage" + stageName + "/cart.png", 64, 64), getDepth());

        for (StageObject stageObject : signs) {
            attachAndRegisterTouch(stageObject);
        }
        for (UnseenButton unseenButton : greenButtons) {
            attachAndRegisterTouch(unseenButton);
        }
        attachChild(laserNet);
        attachChild(cart);

        super.initRoom();
    }

    /**
     * Route coordinates pass through StagePosition, applyH for x and applyV for y, so routes are
     * written in the same stage units as the cart's start.
     */
    private float pathX(float x) {
        return StagePosition.applyH(x);
    }

    private float pathY(float y) {
        return StagePosition.applyV(y);
    }

    /**
     * Clears the motion lock once the running route reports finished. Dropping the reference makes
     * this run once per route.
     */
    @Override
    public void onEnterFrame() {
        try {
            if (currentModifier != null && currentModifier.isFinished()) {
                currentModifier = null;
                isInMotion = false;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        try {
            if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
                return true;
            }
            // Button and sign taps are both ignored while the cart moves, after completion, or
            // while an ad is shown.
            if (pSceneTouchEvent.isActionDown() && !isInMotion && !isLevelComplete && !Constants.IS_AD_DISPLAYED) {
                for (UnseenButton greenButton : greenButtons) {
                    if (greenButton.equals(pTouchArea)) {
                        SoundsEnum.CLICK.play();
                        isInMotion = true;
                        // The button's list position picks the route. For example, the third
                        // button, index 2, plays the route that first drops from y 273 to 472.
                        int index = greenButtons.indexOf(greenButton);
                        currentModifier = signPath.get(index).deepCopy();
                        cart.registerEntityModifier(currentModifier);
                        return true;
                    }
                }
                // Each sign tap advances one tile and rechecks the combination at once, so the
                // doors open on the tap that completes it.
                for (StageObject sign : signs) {
                    if (sign.equals(pTouchArea)) {
                        SoundsEnum.CLICK.play();
                        sign.nextTile();
                        checkTheWon();
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Compares each sign's current tile with a fixed target: sign 0 to 1, sign 1 to 3, sign 2 to 5
     * and sign 3 to 0. On a match, the puzzle sprites are hidden before the doors open.
     */
    private void checkTheWon() {
        if (signs.get(0).getCurrentTileIndex() == 1 && signs.get(1).getCurrentTileIndex() == 3 &&
                signs.get(2).getCurrentTileIndex() == 5 && signs.get(3).getCurrentTileIndex() == 0) {
            laserNet.hide();
            cart.hide();
            for (StageObject object : signs) {
                object.hide();
            }
            openDoors();
        }
    }

    /**
     * After the base class's pass handling, this hides the cart, the laser net and all signs.
     */
    @Override
    public void passLevel() {
        super.passLevel();
        cart.hide();
        laserNet.hide();
        for (StageObject object : signs) {
            object.hide();
        }
    }
}
