/*
 * Runs a room where the player collects fire and ice from two pictures and a rock from a pile,
 * frees a sword by applying ice and then fire to it, and places the sword at a fireplace to open
 * the doors. initRoom builds all the objects, and onAreaTouched drives the puzzle, using the
 * objects' visibility and the sword stone's tile index as its state. The item sprites start hidden
 * at the origin and go to the inventory through addItem when earned.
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

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage219 extends TopRoom {

    private StageObject leftPicture;
    private StageSprite rightPicture;
    private UnseenButton rockPile;
    private StageSprite fire;
    private StageSprite ice;
    private StageSprite rock;
    private StageObject swordInRock;
    private StageSprite sword;
    private UnseenButton firePlace;

    public Stage219(GameScene parent) {
        super(parent);
        mainScene.setVisible(true);
        mainScene.setIgnoreUpdate(false);
    }

    @Override
    protected void initRoom() {
        stageName = "219";

        initSides(179, 74, 512, 512, true);

        // Tiled 3x2 sheet animated over six frames; tapping it gives the fire item.
        leftPicture = new StageObject(45, 115, getTiledSkin("stage" + stageName + "/fire_picture.png", 512, 512, 3, 2), 0, getDepth());
        leftPicture.animate(new long[]{50, 50, 50, 50, 50, 0});
        attachAndRegisterTouch(leftPicture);

        rightPicture = new StageSprite(326, 151, getSkin("stage" + stageName + "/winter.jpg", 128, 128), getDepth());
        attachAndRegisterTouch(rightPicture);

        // Invisible tap region over the rock pile.
        rockPile = new UnseenButton(317, 452, 162, 146, getDepth());
        attachAndRegisterTouch(rockPile);

        fire = new StageSprite(0, 0, getSkin("stage" + stageName + "/fire.png", 64, 128), getDepth());
        fire.setVisible(false);
        attachAndRegisterTouch(fire);

        ice = new StageSprite(0, 0, getSkin("stage" + stageName + "/ice.png", 128, 64), getDepth());
        ice.setVisible(false);
        attachAndRegisterTouch(ice);

        rock = new StageSprite(0, 0, getSkin("stage" + stageName + "/rock.png", 64, 64), getDepth());
        rock.setVisible(false);
        attachAndRegisterTouch(rock);

        // The tile index holds the sword's progress: 0 at the start, 1 after ice, 2 after fire,
        // when a tap pulls the sword out.
        swordInRock = new StageObject(0, 301, getTiledSkin("stage" + stageName + "/sword_states.png", 512, 1024, 2, 2), 0, getDepth());
        attachAndRegisterTouch(swordInRock);

        sword = new StageSprite(0, 0, getSkin("stage" + stageName + "/sword.png", 128, 128), getDepth());
        sword.setVisible(false);
        attachAndRegisterTouch(sword);

        // Invisible tap region where the sword must be placed.
        firePlace = new UnseenButton(181, 336, 114, 133, getDepth());
        attachAndRegisterTouch(firePlace);

        super.initRoom();
    }


    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // Any exception is swallowed and the touch reports false.
        try {
            if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
                return true;
            }
            // Touch presses are ignored while Constants.IS_AD_DISPLAYED is set.
            if (pSceneTouchEvent.isActionDown()&&!Constants.IS_AD_DISPLAYED) {
                // Hiding a picture marks its item as taken, so each picture gives its item only
                // once.
                if (leftPicture.equals(pTouchArea) && leftPicture.isVisible()) {
                    SoundsEnum.CLICK.play();
                    leftPicture.setVisible(false);
                    addItem(fire);
                    return true;
                }
                if (rightPicture.equals(pTouchArea) && rightPicture.isVisible()) {
                    SoundsEnum.CLICK.play();
                    rightPicture.setVisible(false);
                    addItem(ice);
                    return true;
                }
                // The rock's own visibility marks it as taken, so the pile gives only one rock.
                if (rockPile.equals(pTouchArea) && !rock.isVisible()) {
                    SoundsEnum.CLICK.play();
                    rock.setVisible(true);
                    addItem(rock);
                    return true;
                }

                if (swordInRock.equals(pTouchArea) && swordInRock.isVisible()) {
                    SoundsEnum.CLICK.play();
                    // Order matters: ice works only on tile 0 and fire only on tile 1; a wrong
                    // item leaves the tile unchanged and only the click sound plays.
                    if (isSelectedItem(ice) && swordInRock.getCurrentTileIndex() == 0) {
                        removeSelectedItem();
                        swordInRock.setCurrentTileIndex(1);
                        return true;
                    } else if (isSelectedItem(fire) && swordInRock.getCurrentTileIndex() == 1) {
                        removeSelectedItem();
                        swordInRock.setCurrentTileIndex(2);
                        return true;
                    } else if (swordInRock.getCurrentTileIndex() == 2) {
                        swordInRock.setVisible(false);
                        sword.setVisible(true);
                        addItem(sword);
                        return true;
                    }
                }

                // The sword leaves the inventory, is resized to 109x123 at scale 1 and placed at
                // (182,340) over the fireplace region, and the doors open; this branch then falls
                // through to return false.
                if (firePlace.equals(pTouchArea) &&
                        isSelectedItem(sword)) {
                    hideSelectedItem();
                    sword.setSize(StagePosition.applyH(109), StagePosition.applyV(123));
                    sword.setScale(1);
                    sword.setPosition(StagePosition.applyH(182), StagePosition.applyV(340));
                    sword.setVisible(true);
                    openDoors();
                }
            }
        } catch (Exception e) {
        }
        return false;
    }
}
