/*
 * Runs a moving-cart arithmetic room where a cart slides back and forth carrying a box with a
 * number on it. A green number is added to the counter display and a red one is subtracted. Each
 * finished pass gives the box the next value from the sequence row for the current target and
 * flips the sign. Tapping the box applies its number once; when the counter equals the current
 * target, a glow lights and play moves to the next target, and after the last target the level
 * passes and the cart stops.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.DigitSprite;
import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.Color;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.FontsEnum;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;
import java.util.Random;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage204 extends TopRoom {
    /**
     * One glow per target, lit in order; the list size is the count that ends the level.
     */
    private ArrayList<StageSprite> glows;
    private Cart cart;
    private DigitSprite digit;

    /**
     * Targets the counter must reach in order; currentNumber indexes both this array and glows,
     * and also picks the cart's sequence row.
     */
    private int[] rightNumbers;
    private int currentNumber;

    public Stage204(GameScene gameScene) {
        super(gameScene);

        rightNumbers = new int[]{21, 74, 127, 356};
        currentNumber = 0;

        mainScene.setVisible(true);
        mainScene.setIgnoreUpdate(false);
    }

    @Override
    protected void initRoom() {
        stageName = "204";

        initSides(148, 161, 512, 512, true);

        digit = new DigitSprite(29, 85, getTiledSkin("stage" + stageName + "/digits.png", 256, 64, 5, 2), 3, -5, getDepth());
        attachChild(digit);

        cart = new Cart(-141, 468,
                getSkin("stage" + stageName + "/cart.png", 256, 128), getDepth());
        attachChild(cart);
        // Only the box is a touch area, so taps on the cart body are ignored.
        registerTouchArea(cart.box);
        // Starts the endless back-and-forth motion whose finished passes drive nextState.
        cart.move();

        TextureRegion glow = getSkin("stage" + stageName + "/glow.png", 32, 32);
        glows = new ArrayList<StageSprite>();
        glows.add(new StageSprite(129, 86, glow, getDepth()));
        // Each sprite after the first gets its own copy of the glow region instead of sharing one.
        glows.add(new StageSprite(190, 79, glow.deepCopy(), getDepth()));
        glows.add(new StageSprite(263, 78, glow.deepCopy(), getDepth()));
        glows.add(new StageSprite(333, 81, glow.deepCopy(), getDepth()));
        for (StageSprite glow1 : glows) {
            glow1.setVisible(false);
            attachChild(glow1);
        }
        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        super.onEnterFrame();

    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                 Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
                                 float pTouchAreaLocalY) {
        try {
            if (super.onAreaTouched(pSceneTouchEvent, pTouchArea,
                    pTouchAreaLocalX, pTouchAreaLocalY))
                return true;

            if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {

                // Tile 0 means the box is still live this pass; switching to tile 1 on the first
                // tap blocks a second tap until nextState resets it.
                if (cart.box.equals(pTouchArea) && cart.box.getCurrentTileIndex() == 0) {
                    SoundsEnum.CLICK.play();
                    cart.box.setCurrentTileIndex(1);
                    if (cart.isSum)
                        digit.addNumber(cart.currentNumber);
                    else
                        digit.subNumber(cart.currentNumber);
                    // Only an exact match counts; after overshooting, the player must bring the
                    // counter back with later boxes.
                    if (digit.getCurrentNumber() == rightNumbers[currentNumber]) {
                        SoundsEnum.SUCCESS.play();
                        glows.get(currentNumber).setVisible(true);
                        currentNumber++;
                        // Resets the cart's place in the sequence so the new row starts in step
                        // with the current sign.
                        cart.restart();
                        if (currentNumber == glows.size())
                            passLevel();
                    }
                    return true;
                }
            }
        } catch (Exception ex) {
        }
        return false;
    }

    @Override
    public void passLevel() {
        super.passLevel();
        cart.stop();
    }

    /**
     * Sprite carrying the tappable box and its number text; it holds the sign, the value shown and
     * the position within the current sequence row.
     */
    private class Cart extends StageSprite {
        private Color redColor;
        private Color greenColor;

        private boolean isSum;
        private int currentNumber;

        /**
         * Four rows of eight values, one row per target; currentState walks along a row and wraps.
         */
        private int[][] sequence;
        private int currentState;

        private StageObject box;
        private ChangeableText number;

        private Random r;

        public Cart(float pX, float pY, TextureRegion region, int depth) {
            super(pX, pY, region, depth);

            redColor = new Color(0.682352941f, 0.184313725f, 0.184313725f);
            greenColor = new Color(0.266666667f, 0.682352941f, 0.184313725f);
            isSum = false;
            currentNumber = 0;
            sequence = new int[][]{{6, 7, 6, 4, 6, 7, 6, 7}, {52, 1, 25, 2, 25, 3, 53, 4}, {30, 1, 20, 7, 29, 2, 10, 3}, {100, 1, 200, 5, 300, 15, 400, 171}};
            currentState = 0;

            box = new StageObject(12, -80, Stage204.this.getTiledSkin("stage" + Stage204.this.stageName + "/boxes.png", 256, 128, 2, 1), 0, 1);
            attachChild(box);

            // The last argument caps the text at three characters, which every value in sequence
            // fits.
            number = new ChangeableText(StagePosition.applyH(43), StagePosition.applyV(52), FontsEnum.BOOK_ANTIQUA_BALD_WHITE, "77", HorizontalAlign.CENTER, 3);
            number.setScale(1.25f);
            box.attachChild(number);

            r = new Random();

            // Shows a value before the first pass: isSum turns true and currentState moves from 0
            // to 1, so the first box is a green 7, sequence[0][1].
            nextState();
        }

        public void move() {

            // Waits half a second, then loops forever: three seconds to x 500 and three seconds
            // back to -161, with nextState called after each move.
            cart.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(.5f),
                    new LoopEntityModifier(new SequenceEntityModifier(
                            new SequenceEntityModifier.ISubSequenceShapeModifierListener() {

                                @Override
                                public void onSubSequenceFinished(
                                        IModifier<IEntity> pModifier,
                                        IEntity pItem, int pIndex) {

                                    nextState();

                                }

                                @Override
                                public void onSubSequenceStarted(
                                        IModifier<IEntity> pEntityModifier,
                                        IEntity pEntity, int pSubSequenceIndex) {

                                }

                            },

                            new MoveXModifier(3, StagePosition.applyH(-161), StagePosition.applyH(500)),
                            new MoveXModifier(3, StagePosition.applyH(500), StagePosition.applyH(-161))))));

        }

        private void nextState() {
            // Flips the sign on every pass, so boxes alternate between green and red.
            isSum = !isSum;
            if (isSum) {
                number.setColor(greenColor.r, greenColor.g, greenColor.b);
            } else {
                number.setColor(redColor.r, redColor.g, redColor.b);
            }
            currentNumber = getNextNumber();
            setNumberText(currentNumber);
            // Shows tile 0 again so the box can be tapped on this pass.
            box.setCurrentTileIndex(0);
        }

        private void setNumberText(int currentNumber) {
            number.setText(Integer.toString(currentNumber));
            // Recentres the text on the point 55, 65, because its width changes with the number of
            // digits.
            number.setPosition(StagePosition.applyH(55) - number.getWidth() / 2, StagePosition.applyV(65) - number.getHeight() / 2);
        }

        private int getNextNumber() {
            // Wraps after index 7 using the first row's length, which works because all four rows
            // hold eight values.
            currentState = (currentState == sequence[0].length - 1) ? 0 : currentState + 1;
            // Row is chosen by the stage's progress, not by the cart's shown number
            return sequence[Stage204.this.currentNumber][currentState];
        }

        /**
         * Keeps the new row aligned with the sign: if the box is green, the next pass is red and
         * reads index 1; if red, -1 makes the next green pass read index 0, so even indices land
         * on green boxes.
         */
        public void restart() {
            if (isSum)
                currentState = 0;
            else
                currentState = -1;
        }

        /**
         * Clearing the modifiers ends the loop, so nextState stops firing; then the cart, box and
         * number are hidden.
         */
        public void stop() {
            cart.clearEntityModifiers();
            cart.hide();
            box.hide();
            number.setVisible(false);
        }
    }

}
