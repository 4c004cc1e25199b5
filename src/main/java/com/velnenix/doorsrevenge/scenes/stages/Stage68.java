/*
 * Runs a carousel puzzle in which six door pairs share one doorway, and the last entry of the
 * doors list is the front pair that reacts to touches. Touching the front pair appends its letter
 * to clickedData, opens it and locks input. Once its left half reports open, processEnterFrame
 * moves it to index 0, closes it and unlocks, so the next pair becomes the front. The two arrow
 * buttons rotate the list either way without opening anything. The level passes when the collected
 * letters contain code; the other pairs are then hidden and the room's own doors are flagged open.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.Door;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage68 extends TopRoom {
    /**
     * Letter sequence that clickedData must contain; it is matched with String.contains, so it can
     * appear anywhere in the history.
     */
    private String code;
    /**
     * Ordered door pairs: index size-1 is the front pair, and every rotation moves one pair
     * between the two ends of the list.
     */
    private ArrayList<LocalDoor> doors;
    /**
     * Letters of every front pair opened since initRoom; it is never cleared, so wrong openings
     * before the right run do not block a match.
     */
    private String clickedData;
    /**
     * Set by a front-pair touch and cleared only in updateDoorsDepth; while it is set, touches on
     * the doors and on both arrows are ignored.
     */
    private boolean isLock;
    private UnseenButton showPrev;
    private UnseenButton showNext;

    public Stage68(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();

        isLock = false;
        clickedData = "";
        code = "AWCWB";

        // Entry 0 wraps the room's own leftDoor and rightDoor as letter A, and the others build
        // halves from their own textures; with this order, B starts as the front pair.
        doors = new ArrayList<LocalDoor>() {{
            add(new LocalDoor(leftDoor, rightDoor, "A"));
            add(new LocalDoor(getTiledSkin("stage68/door3.jpg", 256, 512, 2, 1), "C"));
            add(new LocalDoor(getTiledSkin("stage68/window.jpg", 256, 512, 2, 1), "W"));
            add(new LocalDoor(getTiledSkin("stage68/door4.jpg", 256, 512, 2, 1), "D"));
            add(new LocalDoor(getTiledSkin("stage68/door5.jpg", 256, 512, 2, 1), "E"));
            add(new LocalDoor(getTiledSkin("stage68/door2.jpg", 256, 512, 2, 1), "B"));
        }};

        showPrev = new UnseenButton(12, 252, 100, 80, getDepth());
        showNext = new UnseenButton(369, 252, 100, 80, getDepth());

        // Starts at 1 because entry 0 reuses leftDoor and rightDoor, which this loop leaves alone.
        for (int i = 1; i < doors.size(); i++) {
            attachAndRegisterTouch(doors.get(i).leftDoor);
            attachAndRegisterTouch(doors.get(i).rightDoor);
        }

        attachAndRegisterTouch(showNext);
        attachAndRegisterTouch(showPrev);
        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        try {
            // Only the front pair can be opening, so it alone is polled; any exception is
            // swallowed and the frame still reaches super.
            doors.get(doors.size() - 1).processEnterFrame();
        } catch (Exception e) {
        }
        super.onEnterFrame();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        try {
            if (pSceneTouchEvent.isActionDown() && !isLock && !Constants.IS_AD_DISPLAYED) {
                // LocalDoor.equals matches either half of the front pair against the touched area.
                if (doors.get(doors.size() - 1).equals(pTouchArea)) {
                    sides[1].setZIndex(getDepth());
                    sides[2].setZIndex(getDepth());
                    mainScene.sortChildren();
                    // The level is passed once the sequence of opened doors contains the code
                    clickedData += doors.get(doors.size() - 1).getData();

                    // Example: opening B, then E, then A, W, C, W and B builds "BEAWCWB", which
                    // contains the code and passes on the last touch.
                    if (clickedData.contains(code)) {
                        isLevelComplete = true;
                        // Stops before the last index, so the front pair stays visible and plays
                        // its opening.
                        for (int i = 0; i < doors.size() - 1; i++) {
                            doors.get(i).leftDoor.setVisible(false);
                            doors.get(i).rightDoor.setVisible(false);
                        }
                        leftDoor.setDoorOpen(true);
                        rightDoor.setDoorOpen(true);
                        playSuccessSound();
                    } else {
                        playClickSound();
                    }

                    doors.get(doors.size() - 1).openDoors();

                    // The lock stays on after a win because processEnterFrame no longer rotates
                    // once isLevelComplete is set, so updateDoorsDepth never clears it.
                    isLock = true;
                    return true;
                }

                if (showNext.equals(pTouchArea)) {
                    // Moves the front pair to index 0, so the pair that was second-to-last becomes
                    // the front.
                    doors.add(0, doors.remove(doors.size() - 1));
                    updateDoorsDepth();
                    playClickSound();
                    return true;
                }

                if (showPrev.equals(pTouchArea)) {
                    // Moves index 0 to the end as the new front; updateDoorsDepth then closes
                    // whatever pair is now at index 0.
                    doors.add(doors.remove(0));
                    updateDoorsDepth();
                    playClickSound();
                    return true;
                }
            }

            // Reached only when no branch above returned; before the win, only a release is
            // forwarded, to the inventory home button, and the method reports false.
            if (isLevelComplete)
                return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
            if (pSceneTouchEvent.isActionUp())
                mainScene.getInventory().processHomeButton(pTouchArea);
        } catch (Exception ex) {
        }
        return false;
    }


    /**
     * Assigns z-indexes in list order from getDepth() and re-sorts, then closes the pair at index
     * 0 and clears isLock; every rotation relies on this to reset the pair that just left the
     * front.
     */
    private void updateDoorsDepth() {
        for (int i = 0; i < doors.size(); i++) {
            doors.get(i).leftDoor.setZIndex(getDepth());
            doors.get(i).rightDoor.setZIndex(getDepth());
        }
        mainScene.sortChildren();
        doors.get(0).closeDoors();
        isLock = false;
    }

    @Override
    public void passLevel() {
        super.passLevel();
        // Hides every pair, including entry 0, which holds the room's own doors.
        for (LocalDoor door : doors) {
            door.hide();
        }
    }

    /**
     * Holds two Door halves together with the letter they add to clickedData.
     */
    private class LocalDoor {
        public Door leftDoor;
        public Door rightDoor;
        private String data;

        private LocalDoor(TiledTextureRegion tiledTextureRegion, String data) {
            leftDoor = new Door(137, 165, 103, 270, tiledTextureRegion, getDepth(), 0, -1);
            // The right half gets a deepCopy of the region, so its tile state is kept apart from
            // the left half's.
            rightDoor = new Door(240, 165, 103, 270, tiledTextureRegion.deepCopy(), getDepth(), 1, 1);
            this.data = data;
        }

        private LocalDoor(Door leftDoor, Door rightDoor, String data) {
            this.leftDoor = leftDoor;
            this.rightDoor = rightDoor;
            this.data = data;
        }

        public void openDoors() {
            leftDoor.openDoor();
            rightDoor.openDoor();
        }

        public void closeDoors() {
            // Puts both halves back at the constructor coordinates, scaled through StagePosition,
            // before clearing their open flags.
            leftDoor.setPosition(StagePosition.applyH(137), StagePosition.applyV(165));
            rightDoor.setPosition(StagePosition.applyH(240), StagePosition.applyV(165));
            leftDoor.setDoorOpen(false);
            rightDoor.setDoorOpen(false);
        }

        public void processEnterFrame() {
            // Fires on every frame while the left half is open; the closeDoors call inside
            // updateDoorsDepth clears that flag, and without it the list would rotate on every
            // frame.
            if (leftDoor.isOpen() && !isLevelComplete) {
                doors.add(0, doors.remove(doors.size() - 1));
                updateDoorsDepth();
            }
        }

        public String getData() {
            return data;
        }

        public void hide() {
            leftDoor.hide();
            rightDoor.hide();
        }

        @Override
        public boolean equals(Object object) {
            return leftDoor.equals(object) || rightDoor.equals(object);
        }
    }
}
