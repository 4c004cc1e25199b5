/*
 * Runs a counterweight puzzle room: the player takes bricks from a hidden button into the
 * inventory, stacks up to three on a platform, and taps a weight hanging from a chain to send the
 * top brick flying along a curve to one of three slots. onAreaTouched dispatches touches and
 * guards each action with the shared flags isPlatformsReady, canWeightTap and isLevelPassed.
 * dropWeight chains timed modifiers that lower the chain, swap the platform images, launch the top
 * brick, then restore everything and re-enable the weight. bricks and currentBrick rise and fall
 * together, so the stack height picks the next brick's image and position and also the slot a
 * launched brick lands in; checkWin opens the doors once all three slots are filled.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.QuadraticBezierMoveModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseLinear;
import org.anddev.andengine.util.modifier.ease.EaseQuintIn;

public class Stage218 extends TopRoom {

    /**
     * One image per stack height; index currentBrick selects the image for the next brick placed
     * on the platform.
     */
    private ArrayList<TextureRegion> brickTextures;
    /**
     * Stays equal to bricks.size(): it is incremented after each brick is placed and decremented
     * when the top brick is launched, so it ranges from 0 to 3.
     */
    private int currentBrick = 0;
    private StageSprite rightPlatform;
    private StageSprite leftPlatform;
    /**
     * Set by the first tap on the right platform; until then the weight cannot be dropped.
     */
    private boolean isPlatformsReady = false;
    private ArrayList<StageSprite> bricks;
    private StageSprite weight;
    /**
     * Cleared while dropWeight's animation runs and set again only when the chain finishes rising,
     * so new drops and new bricks on the platform are refused meanwhile.
     */
    private boolean canWeightTap = true;
    private StageSprite chain;
    /**
     * Chain rest height and lowered height in design units; dropWeight scales both with
     * StagePosition.applyV when moving the chain.
     */
    private float chainUpY = -315f;
    private float chainLowY = -41f;
    /**
     * Platform position for the brick at each stack height; y shrinks from 510 to 480 so each
     * brick sits above the one before.
     */
    private float coords[][] = new float[][]{
            new float[]{132,510}, new float[]{141,498}, new float[]{138,480},
    };
    /**
     * Landing spot for a launched brick, indexed by the stack position it was launched from.
     */
    private float finalCoords[][] = new float[][]{
            new float[]{4,178}, new float[]{25,286}, new float[]{110,355},
    };
    private TextureRegion inventoryTexture;
    /**
     * Vertical shift, scaled with applyV, applied to every stacked brick while the platforms are
     * swapped and then undone.
     */
    private float brickMoveY = 50f;
    /**
     * One flag per landing slot; the level is won when all three are true.
     */
    private boolean[] bricksSet = new boolean[]{false, false, false};
    private boolean isLevelPassed = false;
    private UnseenButton brickButton;
    public Stage218(GameScene parent) {
        super(parent);
        mainScene.setVisible(true);
        mainScene.setIgnoreUpdate(false);
    }

    @Override
    protected void initRoom() {
        stageName="218";

        initSides(143,107,512,512, true);
        leftPlatform = new StageSprite(104, 473, getSkin("stage"+stageName+"/1.png", 256, 128), getDepth());
        leftPlatform.setVisible(false);
        attachAndRegisterTouch(leftPlatform);

        rightPlatform = new StageSprite(350, 479, getSkin("stage"+stageName+"/2.png", 128, 128), getDepth());
        rightPlatform.setVisible(false);
        attachAndRegisterTouch(rightPlatform);

        brickTextures = new ArrayList<TextureRegion>();
        brickTextures.add(getSkin("stage"+stageName+"/brick_1.png", 128, 64));
        brickTextures.add(getSkin("stage"+stageName+"/brick_2.png", 128, 64));
        brickTextures.add(getSkin("stage"+stageName+"/brick_3.png", 128, 64));

        // Every brick in the inventory shows brick_2, whichever stack image it becomes once
        // placed.
        inventoryTexture = getSkin("stage"+stageName+"/brick_2.png", 128, 64);

        bricks = new ArrayList<StageSprite>();

        chain = new StageSprite(392, chainUpY,getSkin("stage"+stageName+"/chain.png", 64, 512), getDepth());
        attachChild(chain);

        weight = new StageSprite(-17, 474,getSkin("stage"+stageName+"/weight.png", 128, 256), getDepth());
        // The weight is a child of the chain, so moving the chain moves the weight; it only needs
        // its touch area registered because it is attached to the chain rather than the scene.
        chain.attachChild(weight);
        registerTouchArea(weight);

        // Invisible tap region over the brick pile; each tap hands out one more brick while the
        // inventory has room.
        brickButton = new UnseenButton(-2,417,115,181, getDepth());
        attachAndRegisterTouch(brickButton);

        super.initRoom();
    }



    @Override
    public void onEnterFrame() {
        super.onEnterFrame();

    }
    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // Any exception thrown while handling the touch is swallowed and the method returns false.
        try {
            // The base room's handling runs first; this room's objects are checked only if it does
            // not consume the touch.
            if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
                return true;
            }
            // Only the press of a touch counts, and nothing responds once the level is won.
            if (pSceneTouchEvent.isActionDown() && !isLevelPassed) {
                // The right platform starts hidden; the first tap on its area reveals it and arms
                // the weight.
                if (rightPlatform.equals(pTouchArea) && !isPlatformsReady) {
                    rightPlatform.setVisible(true);
                    isPlatformsReady = true;
                    return true;
                }
                if (brickButton.equals(pTouchArea) && !mainScene.getInventory().isFull()) {
                    addBrickToInventory();
                    return true;
                }
                // Any selected inventory item is accepted as a brick; a fourth brick is refused,
                // and placing is blocked while the weight animation runs.
                if (leftPlatform.equals(pTouchArea) && getSelectedItem() != null && canWeightTap && bricks.size()<3) {
                    addBrickToPlatform();
                    currentBrick++;
                    removeSelectedItem();
                    return true;
                }
                if (weight.equals(pTouchArea) && isPlatformsReady && canWeightTap) {
                    dropWeight();
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    private void addBrickToInventory() {
        // Each inventory brick gets its own texture region through deepCopy.
        StageSprite brick = new StageSprite(0, 0, inventoryTexture.deepCopy(), getDepth());
        attachAndRegisterTouch(brick);
        addItem(brick);
    }

    private void addBrickToPlatform() {
        // Image and position both come from currentBrick, the current stack height; with one brick
        // already placed, the new one uses brick_2 at (141,498).
        StageSprite brick = new StageSprite(coords[currentBrick][0], coords[currentBrick][1], brickTextures.get(currentBrick), getDepth());
        attachAndRegisterTouch(brick);
        bricks.add(brick);
    }

    /**
     * Timeline: the chain falls for 1s; at 0.97s the platforms swap and the top brick is launched;
     * at 2.97s the chain starts rising over 0.5s, the platforms swap back at 3.27s, and
     * canWeightTap returns at 3.47s.
     */
    private void dropWeight() {
        canWeightTap = false;
        // EaseQuintIn keeps the chain slow at first and fast at the end, so the impact lands near
        // the 1s mark.
        chain.registerEntityModifier(new MoveYModifier(1, chain.getY(), StagePosition.applyV(chainLowY), EaseQuintIn.getInstance()));
        rightPlatform.registerEntityModifier(
                new SequenceEntityModifier(
                        new DelayModifier(0.97f, new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> tIModifier, IEntity tIEntity) {

                            }

                            @Override
                            public void onModifierFinished(IModifier<IEntity> tIModifier, IEntity tIEntity) {
                                rightPlatform.setVisible(false);
                                leftPlatform.setVisible(true);
                                // Lifts every brick by brickMoveY while the left platform image is
                                // shown; the restore step below lowers them again by the same
                                // amount.
                                for (final StageSprite brick : bricks) {
                                    brick.setPosition(brick.getX(), brick.getY() - StagePosition.applyV(brickMoveY));
                                }
                                // With an empty stack the drop only animates: nothing is launched
                                // and checkWin is not called.
                                if (bricks.size() != 0) {
                                    currentBrick--;
                                    // The top brick's stack index i picks its landing slot; with
                                    // three bricks, i is 2 and the brick flies through control
                                    // point (140,120) to (110,355) in 0.3s.
                                    final int i = bricks.size() - 1;
                                    final StageSprite brick = bricks.remove(i);
                                    brick.registerEntityModifier(new QuadraticBezierMoveModifier(0.3f, brick.getX(), brick.getY(), StagePosition.applyH(140), StagePosition.applyV(120), StagePosition.applyH(finalCoords[i][0]), StagePosition.applyV(finalCoords[i][1]), EaseLinear.getInstance()));
                                    // If slot i was already filled, the new brick is hidden once
                                    // its 0.3s flight ends, so only one brick stays on show per
                                    // slot.
                                    if (bricksSet[i]) {
                                        door.registerEntityModifier(new DelayModifier(0.3f, new IEntityModifier.IEntityModifierListener() {
                                            @Override
                                            public void onModifierStarted(IModifier<IEntity> tIModifier, IEntity tIEntity) {

                                            }

                                            @Override
                                            public void onModifierFinished(IModifier<IEntity> tIModifier, IEntity tIEntity) {
                                                brick.setVisible(false);
                                            }
                                        }));
                                    }
                                    // Marks slot i filled and tests for a win after every launch.
                                    bricksSet[i] = true;
                                    checkWin();                                }
                            }
                        }
                        ),
                        new DelayModifier(2, new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> tIModifier, IEntity tIEntity) {

                            }

                            @Override
                            public void onModifierFinished(IModifier<IEntity> tIModifier, IEntity tIEntity) {
                                // The swap back waits 0.3s while the chain starts rising.
                                leftPlatform.registerEntityModifier(new DelayModifier(0.3f, new IEntityModifier.IEntityModifierListener() {
                                    @Override
                                    public void onModifierStarted(IModifier<IEntity> tIModifier, IEntity tIEntity) {

                                    }

                                    @Override
                                    public void onModifierFinished(IModifier<IEntity> tIModifier, IEntity tIEntity) {
                                        rightPlatform.setVisible(true);
                                        leftPlatform.setVisible(false);
                                        // Undoes the brickMoveY lift; the brick launched earlier
                                        // is no longer in the list and is not moved back.
                                        for (final StageSprite brick : bricks) {
                                            brick.setPosition(brick.getX(), brick.getY() + StagePosition.applyV(brickMoveY));
                                        }

                                    }
                                }));
                                chain.registerEntityModifier(new MoveYModifier(0.5f, chain.getY(), StagePosition.applyV(chainUpY), new IEntityModifier.IEntityModifierListener() {
                                    @Override
                                    public void onModifierStarted(IModifier<IEntity> tIModifier, IEntity tIEntity) {

                                    }

                                    @Override
                                    public void onModifierFinished(IModifier<IEntity> tIModifier, IEntity tIEntity) {
                                        // Only now can the weight be tapped or bricks placed
                                        // again.
                                        canWeightTap = true;
                                    }
                                }, EaseQuintIn.getInstance()));
                            }
                        })
                )
        );
    }

    /**
     * Opens the doors when every slot flag is set; isLevelPassed then makes onAreaTouched ignore
     * further touches.
     */
    private void checkWin() {
        boolean win = true;
        for (int i = 0; i < bricksSet.length; i++) {
            if (!bricksSet[i]) {
                win = false;
                break;
            }
        }
        if (win) {
            openDoors();
            isLevelPassed = true;
        }
    }


    @Override
    public void passLevel() {
        super.passLevel();
    }
}
