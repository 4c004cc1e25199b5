/*
 * Runs a drag-and-drop puzzle in which four items must each be dropped onto a hidden slot whose
 * tag matches the item's own tag. A press on an item in onAreaTouched makes it the dragged item.
 * onSceneTouchEvent then moves that item while the finger moves, snaps it into a slot on release
 * and records the slot in the item's user data. After each successful drop, checkTheWin compares
 * every item's tag with its recorded slot's tag and opens the doors when all of them match.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage105 extends TopRoom {

    private ArrayList<UnseenButton> places;
    private ArrayList<StageSprite> items;
    private StageSprite currentItem;

    public Stage105(GameScene scene) {
        super(scene);
    }

    protected void initRoom() {
        initSides();
        // A null value means no item is being dragged; onAreaTouched sets it and every release in
        // onSceneTouchEvent clears it.
        currentItem = null;
        // Each slot's data string is the key that checkTheWin compares with an item's objData, so
        // every tag here needs exactly one item carrying the same text.
        places = new ArrayList<UnseenButton>() {{
            add(new UnseenButton(390, 123, 65, 62, getDepth(), "trap"));
            add(new UnseenButton(390, 203, 65, 62, getDepth(), "six"));
            add(new UnseenButton(390, 282, 65, 62, getDepth(), "seven"));
            add(new UnseenButton(390, 358, 65, 62, getDepth(), "star"));
        }};

        // The objData given to each sprite pairs it with a slot; the cat sprite carries "seven"
        // and therefore belongs in the third slot.
        items = new ArrayList<StageSprite>() {{
            add(new StageSprite(346, 12, 65, 50, getSkin("stage105/trap.png", 128, 64), getDepth()).setObjData("trap"));
            add(new StageSprite(160, 138, 55, 60, getSkin("stage105/six.png", 64, 64), getDepth()).setObjData("six"));
            add(new StageSprite(60, 479, 60, 61, getSkin("stage105/cat.png", 64, 64), getDepth()).setObjData("seven"));
            add(new StageSprite(306, 381, 66, 60, getSkin("stage105/star.png", 128, 64), getDepth()).setObjData("star"));
        }};

        // Slots are attached but not registered for touch, because they only serve as drop targets
        // tested in onSceneTouchEvent.
        for(UnseenButton button : places) {
            attachChild(button);
        }

        for(StageSprite item : items) {
            attachAndRegisterTouch(item);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(final TouchEvent event, final Scene.ITouchArea area, final float x, final float y) {

        // The base room handles the touch first, and if it consumes it, no item is picked up.
        if (super.onAreaTouched(event, area, x, y))
            return true;

        // An item is only grabbed on a press and never while an ad is shown; the first item equal
        // to the touched area becomes the dragged item.
        if (event.isActionDown() && !Constants.IS_AD_DISPLAYED) {
            for (StageSprite item : items) {
                if (item.equals(area)) {
                    currentItem = item;
                    SoundsEnum.playSound(SoundsEnum.CLICK);
                    return true;
                }
            }
        }

        return false;
    }

    public boolean onSceneTouchEvent(final Scene scene, final org.anddev.andengine.input.touch.TouchEvent event) {

        // Touches are ignored until the room reports it has loaded.
        if (!isLoaded()) return false;

        if (super.onSceneTouchEvent(scene, event))
            return true;

        if (event.isActionMove() && currentItem != null) {
            // The item is drawn with its bottom-right corner under the finger: a touch at (200,
            // 300) puts a 65x50 item at (135, 250).
            currentItem.setPosition(event.getX() - currentItem.getWidth(), event.getY() - currentItem.getHeight());
        }

        if (event.isActionUp()) {
            if (currentItem != null) {
                boolean set = false;

                for (UnseenButton button : places) {
                    // Because the item's top-left sits at (touch − size), the point tested here is
                    // the item's centre, so a drop counts only if the slot overlaps the item and
                    // also contains its centre.
                    if (button.collidesWith(currentItem) && button.contains(event.getX() - currentItem.getWidth() / 2, event.getY() - currentItem.getHeight() / 2)) {
                        // This centres the item in the slot: for slot (390, 123, 65x62) and a
                        // 65x50 item it lands at (390, 129).
                        currentItem.setPosition(button.getX() + button.getWidth() / 2 - currentItem.getWidth() / 2, button.getY() + button.getHeight() / 2 - currentItem.getHeight() / 2);
                        // The break below means only the first qualifying slot is recorded, even
                        // if several overlap.
                        currentItem.setUserData(button);
                        set = true;
                        checkTheWin();
                        break;
                    }
                }

                // A drop outside every slot clears the link, so that item no longer counts towards
                // the win.
                if (!set)
                    currentItem.setUserData(null);
            }

            // The dragged item is cleared on every release, even when nothing was being dragged.
            currentItem = null;
        }

        return false;
    }

    /**
     * A missing slot sets the result to false but lets the loop go on, while a tag mismatch stops
     * it at once; either way the doors stay shut unless every item sits in its own slot.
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

    @Override
    public void passLevel() {
        // After the base class passes the level, all four items are hidden.
        super.passLevel();
        for (StageSprite item : items) {
            item.hide();
        }
    }
}
