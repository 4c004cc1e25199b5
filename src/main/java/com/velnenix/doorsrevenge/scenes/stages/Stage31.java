/*
 * Runs a puzzle where the player takes a knife, uses it to get cheese from a marked area, and lays
 * pieces of cheese along a row of five slots for a rat. Touch handling places each piece. If any
 * slot to the left of the new piece is still empty, eatCheese sends the rat to eat the new piece
 * and then each visible piece to its left, one half-second move at a time, before the rat returns
 * to its start. When a piece completes the row, the same eating chain ends instead with the rat
 * moving to the far end, flipping upside down and opening the doors. The isRatEating flag blocks
 * every stage touch while the rat moves.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage31 extends TopRoom {
    private StageSprite knife;
    private UnseenButton takeCheese;
    private ArrayList<StageSprite> cheeses;
    /**
     * Single sprite that serves as the cheese inventory item. It is created hidden at the origin
     * and never becomes one of the row slots.
     */
    private StageSprite cheese;
    private StageSprite rat;
    /**
     * True while the rat's movement chain runs, and onAreaTouched ignores every touch while it is
     * set. On the winning path it is never cleared, so the stage stays locked after the doors
     * open.
     */
    private boolean isRatEating;
    /**
     * Slot the rat is heading to or has just eaten. A value of -1 means no visible piece is left,
     * which makes eatCheese choose the return move or the finish move.
     */
    private int currentCheeseIndex;

    /**
     * Set only when the row was full, so the chain ends with the finish move instead of the return
     * move.
     */
    private boolean isFinish;

    public Stage31(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        isRatEating = false;
        isFinish = false;
        currentCheeseIndex = 0;

        knife = new StageSprite(0, 397, 57, 62, getSkin("stage31/knife.png", 64, 64), getDepth());
        takeCheese = new UnseenButton(8, 166, 86, 277, getDepth());

        final TextureRegion cheeseTexture = getSkin("stage31/cheese.png", 64, 64);
        // Holds the five row slots, ordered left to right by x. The left-of check in onAreaTouched
        // relies on this list order. Each slot after the first gets its own copy of the texture
        // region.
        cheeses = new ArrayList<StageSprite>() {
            {
                add(new StageSprite(131, 502, 51, 51, cheeseTexture, getDepth()));
                add(new StageSprite(186, 480, 51, 51, cheeseTexture.deepCopy(), getDepth()));
                add(new StageSprite(240, 460, 51, 51, cheeseTexture.deepCopy(), getDepth()));
                add(new StageSprite(294, 448, 51, 51, cheeseTexture.deepCopy(), getDepth()));
                add(new StageSprite(356, 429, 51, 51, cheeseTexture.deepCopy(), getDepth()));
            }
        };
        cheese = new StageSprite(0, 0, 51, 51, cheeseTexture.deepCopy(), getDepth());
        cheese.setVisible(false);

        rat = new StageSprite(440, 402, 143, 57, getSkin("stage31/mouse.png", 256, 64), getDepth());

        attachAndRegisterTouch(knife);
        attachAndRegisterTouch(takeCheese);
        attachAndRegisterTouch(cheese);

        for (StageSprite cheese : cheeses) {
            cheese.setVisible(false);
            attachAndRegisterTouch(cheese);
        }

        attachAndRegisterTouch(rat);


        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (pSceneTouchEvent.isActionDown() && !isRatEating) {
            try {
                if (knife.equals(pTouchArea) && !isInventoryItem(knife)) {
                    addItem(knife);
                    return true;
                }

                // The cheese can be taken only while the knife is the selected item and no cheese
                // is already held.
                if (takeCheese.equals(pTouchArea) && isSelectedItem(knife) && !isInventoryItem(cheese)) {
                    addItem(cheese);
                    return true;
                }

                for (StageSprite stageSprite : cheeses) {
                    // Placing uses up the selected cheese and shows that slot, even if the slot is
                    // already shown.
                    if (stageSprite.equals(pTouchArea) && isSelectedItem(cheese)) {
                        hideSelectedItem();
                        stageSprite.setVisible(true);

                        final int clickedCheeseIndex = cheeses.indexOf(stageSprite);

                        // every cheese to the left of the placed one must already be laid out
                        boolean isLeftOk = true;
                        // Example: slots 0 and 1 are shown and cheese is placed on slot 3. Slot 2
                        // is hidden, so isLeftOk becomes false and the rat starts eating at 3.
                        for (int i = clickedCheeseIndex - 1; i > -1; i--) {
                            if (!cheeses.get(i).isVisible()) {
                                isLeftOk = false;
                                break;
                            }
                        }
                        if (!isLeftOk) {
                            isRatEating = true;
                            currentCheeseIndex = clickedCheeseIndex;
                            eatCheese();
                            return true;
                        } else {
                            // A piece whose left side is complete stays put. Only when every slot
                            // is shown does the rat eat from the clicked slot leftward and then
                            // take the finish path.
                            boolean isFullLine = true;
                            for (StageSprite stageSprite1 : cheeses) {
                                if (!stageSprite1.isVisible()) {
                                    isFullLine = false;
                                }
                            }

                            if (isFullLine) {
                                isRatEating = true;
                                currentCheeseIndex = clickedCheeseIndex;
                                isFinish = true;
                                eatCheese();
                                return true;
                            }
                        }
                    }
                }

            } catch (Exception exc) {
            }
        }


        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    /**
     * Runs one step of the rat's chain and calls itself again from each move's finish listener.
     * This makes the steps run one after another rather than all at once.
     */
    private void eatCheese() {
        try {
            if (currentCheeseIndex > -1) {
                // Moves the rat onto the current slot over half a second.
                rat.registerEntityModifier(new MoveModifier(.5f, rat.getX(), cheeses.get(currentCheeseIndex).getX(), rat.getY(), cheeses.get(currentCheeseIndex).getY(), new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        // Hides the slot just reached, then scans leftward for the next visible
                        // piece. Because the current slot is now hidden, the scan in effect starts
                        // one slot to its left. In the example, after slot 3 the rat finds 1, then
                        // 0, and then the index is set to -1.
                        cheeses.get(currentCheeseIndex).setVisible(false);
                        boolean isFound = false;
                        for (int i = currentCheeseIndex; i > -1; i--) {
                            if (cheeses.get(i).isVisible()) {
                                currentCheeseIndex = i;
                                isFound = true;
                                break;
                            }
                        }
                        if (!isFound) {
                            currentCheeseIndex = -1;
                        }

                        eatCheese();
                    }
                }));
            } else if (isFinish) {
                // Finish move: the rat goes to the scaled position left of the row, then flips
                // vertically and opens the doors. isRatEating stays true, so no further touch is
                // handled.
                rat.registerEntityModifier(new MoveModifier(.5f, rat.getX(), StagePosition.applyH(57), rat.getY(), StagePosition.applyV(502), new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        rat.setFlippedVertical(true);
                        openDoors();
                        playSuccessSound();
                    }
                }));
            } else {
                // Return move: the rat is flipped to face back and spends one second going to its
                // start. It then faces forward again and touches are accepted.
                rat.setFlippedHorizontal(true);

                rat.registerEntityModifier(new MoveModifier(1f, rat.getX(), StagePosition.applyH(440), rat.getY(), StagePosition.applyV(402), new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        rat.setFlippedHorizontal(false);
                        isRatEating = false;
                    }
                }));

            }
        } catch (Exception e) {
        }
    }
}
