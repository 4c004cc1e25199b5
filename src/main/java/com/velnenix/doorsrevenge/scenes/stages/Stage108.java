/*
 * Runs a balance-scale puzzle with two hidden pans and seven weighted items. A press in
 * onAreaTouched picks up an item; if it was on a pan, its weight comes off that side and the
 * side's needle sprite drops. Releasing over a pan in onSceneTouchEvent adds the weight back and
 * raises the needle. The doors open when both sides carry equal non-zero totals. Two of the items
 * are gated by device input in onEnterFrame: a shake reveals the curling stone and drops it into
 * the room, and tilting slides the sled left until it is first touched.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage108 extends TopRoom {

    /**
     * The tilt slide in onEnterFrame runs only while this stays true; the first press on the sled
     * clears it for good.
     */
    private boolean isNeverTouched;
    /**
     * curlingIndex and sledIndex are positions in items and must match the order in which initRoom
     * adds the sprites.
     */
    private int curlingIndex = 6;
    private int sledIndex = 5;
    private StageSprite leftMetr;
    private StageSprite rightMetr;
    private StageSprite light;
    private int leftWeight;
    private int rightWeight;
    /**
     * The sled stops sliding once its x reaches this scaled limit.
     */
    private float leftSledX;


    private ArrayList<UnseenButton> places;
    private String RIGHT_SIDE;
    private String LEFT_SIDE;
    private ArrayList<StageSprite> items;
    private StageSprite currentItem;

    public Stage108(GameScene scene) {
        super(scene);
    }

    protected void initRoom() {
        initSides();
        isNeverTouched = true;
        leftWeight = 0;
        rightWeight = 0;
        LEFT_SIDE = "leftSide";
        RIGHT_SIDE = "rightSide";
        leftSledX = StagePosition.applyH(213);
        items = new ArrayList<StageSprite>() {{
            // Each value is the item's weight. For example, 3kg (27) on one pan and curling (27)
            // on the other balance, and so do sled, dumbbell and 3kg (140) against the other four
            // (140).
            add(new StageSprite(3, 430, 64, 96, getSkin("stage108/3kg.png", 64, 128), getDepth()).setValue(27));
            add(new StageSprite(26, 482, 128, 100, getSkin("stage108/Case.png", 128, 128), getDepth()).setValue(33));
            add(new StageSprite(146, 383, 73, 102, getSkin("stage108/Girya.png", 128, 128), getDepth()).setValue(48));
            add(new StageSprite(222, 374, 102, 111, getSkin("stage108/bag.png", 128, 128), getDepth()).setValue(32));
            add(new StageSprite(329, 459, 128, 68, getSkin("stage108/dumbmell.png", 128, 128), getDepth()).setValue(30));
            add(new StageSprite(486, 510, 128, 60, getSkin("stage108/sled.png", 128, 128), getDepth()).setValue(83));
            add(new StageSprite(186, -4, 104, 84, getSkin("stage108/curling.png", 128, 128), getDepth()).setValue(27));
        }};
        // The light sprite's area covers the curling item's start point (186, −4); a shake hides
        // the light.
        light = new StageSprite(116, -64, 244, 216, getSkin("stage108/Light.png", 256, 256), getDepth());
        places = new ArrayList<UnseenButton>() {{
            add(new UnseenButton(10, 350, 112, 74, getDepth(), LEFT_SIDE));
            add(new UnseenButton(363, 350, 112, 74, getDepth(), RIGHT_SIDE));
        }};


        leftMetr = new StageSprite(63, 396, 41, 22, getSkin("stage108/pimp.png", 64, 32), getDepth());
        rightMetr = new StageSprite(372, 396, 41, 22, getSkin("stage108/pimp.png", 64, 32), getDepth());
        // The right needle is mirrored so that it faces the left one.
        rightMetr.setFlippedHorizontal(true);

        for (StageSprite item : items) {
            // A null user data means the item is not on a pan; otherwise it holds the pan the item
            // was dropped on.
            item.setUserData(null);
            attachAndRegisterTouch(item);
        }

        // Pans are only attached, because they serve as drop targets tested in onSceneTouchEvent.
        for(UnseenButton button : places) {
            attachChild(button);
        }
        attachChild(leftMetr);
        attachChild(rightMetr);
        attachChild(light);

        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        super.onEnterFrame();

        // Checking whether the light is visible makes this run once: the light is hidden, and the
        // curling stone is shown and slides to y 457 over two seconds.
        if (Constants.IS_SHAKE && light.isVisible()) {
            light.setVisible(false);
            items.get(curlingIndex).setVisible(true);
            items.get(curlingIndex).registerEntityModifier(new MoveYModifier(2, items.get(curlingIndex).getY(), StagePosition.applyV(457)));
        }

        // The sled moves 2 pixels left per frame while the tilt reading is below −7. The bound is
        // checked before each step, so the sled can stop up to 2 pixels past the limit.
        if (Constants.ACC_X < -7 && isNeverTouched && items.get(sledIndex).getX() > leftSledX) {
            items.get(sledIndex).setPosition(items.get(sledIndex).getX() - 2, items.get(sledIndex).getY());
        }
    }

    @Override
    public boolean onAreaTouched(final TouchEvent event, final Scene.ITouchArea area, final float x, final float y) {

        if (super.onAreaTouched(event, area, x, y))
            return true;

        // Any exception thrown while picking up an item is swallowed, and the method falls through
        // to return false.
        try {
            // Once the level is complete, no items can be picked up.
            if (event.isActionDown() && !isLevelComplete && !Constants.IS_AD_DISPLAYED) {
                for (StageSprite item : items) {
                    if (item.equals(area)) {
                        currentItem = item;
                        SoundsEnum.playSound(SoundsEnum.CLICK);

                        if (item.equals(items.get(sledIndex)) && isNeverTouched)
                            isNeverTouched = false;

                        // Lifting an item off a pan undoes its share: the needle drops by the
                        // scaled weight and the total loses the weight. The user data is kept
                        // until the release decides whether it still holds a pan.
                        if (item.getUserData() != null) {
                            float weight = (float)item.getValue();
                            float diff = StagePosition.applyV(weight);

                            if (((UnseenButton) item.getUserData()).getData().equals(LEFT_SIDE)) {
                                leftMetr.setPosition(leftMetr.getX(), leftMetr.getY() + diff);
                                leftWeight -= weight;
                            }
                            if (((UnseenButton) item.getUserData()).getData().equals(RIGHT_SIDE)) {
                                rightMetr.setPosition(rightMetr.getX(), rightMetr.getY() + diff);
                                rightWeight -= weight;
                            }
                        }

                        return true;
                    }
                }
            }
        } catch (Exception e) {

        }

        return false;
    }

    public boolean onSceneTouchEvent(final Scene scene, final org.anddev.andengine.input.touch.TouchEvent event) {

        if (!isLoaded()) return false;

        if (super.onSceneTouchEvent(scene, event))
            return true;

        if (event.isActionMove() && currentItem != null) {
            // As in the drop test below, the item's bottom-right corner follows the finger, so the
            // tested point is the item's centre.
            currentItem.setPosition(event.getX() - currentItem.getWidth(), event.getY() - currentItem.getHeight());
        }

        if (event.isActionUp()) {
            if (currentItem != null) {
                boolean set = false;

                for (UnseenButton button : places) {
                    if (button.collidesWith(currentItem) && button.contains(event.getX() - currentItem.getWidth() / 2, event.getY() - currentItem.getHeight() / 2)) {
                        currentItem.setPosition(button.getX() + button.getWidth() / 2 - currentItem.getWidth() / 2, button.getY() + button.getHeight() / 2 - currentItem.getHeight() / 2);
                        currentItem.setUserData(button);
                        set = true;

                        // A drop raises that side's needle by the scaled weight. Dropping 3kg on
                        // the left and then curling on the right gives 27 on each side and opens
                        // the doors.
                        float weight = (float)currentItem.getValue();
                        float diff = StagePosition.applyV(weight);

                        if (button.getData().equals(LEFT_SIDE)) {
                            leftMetr.setPosition(leftMetr.getX(), leftMetr.getY() - diff);
                            leftWeight += weight;

                        }

                        if (button.getData().equals(RIGHT_SIDE)) {
                            rightMetr.setPosition(rightMetr.getX(), rightMetr.getY() - diff);
                            rightWeight += weight;
                        }

                        // Doors open once both scales carry the same non-zero weight
                        if (rightWeight > 0 && leftWeight > 0 && rightWeight == leftWeight) {
                            openDoors();
                        }

                        break;
                    }
                }

                // A release away from both pans clears the link; the weight was already removed
                // when the item was picked up.
                if (!set)
                    currentItem.setUserData(null);
            }

            currentItem = null;
        }

        return false;
    }

    /**
     * Requires every item to sit on a pan whose data equals the item's objData; a missing pan
     * keeps the loop going, while a mismatch stops it.
     */
    private void checkTheWin() {

        boolean isWin = true;

        for (StageSprite item : items) {
            if (item.getUserData() == null) {
                isWin = false;
            } else {
                String data = ((UnseenButton)item.getUserData()).getData();
                if (!item.getObjData().equals(data)) {
                    isWin = false;
                    break;
                }
            }
        }

        if (isWin) {
            openDoors();
            SoundsEnum.playSound(SoundsEnum.SUCCESS);
        }
    }
}
