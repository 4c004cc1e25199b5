/*
 * Runs a sliding-door puzzle in which ten door sprites each slide off by their own width or height
 * in one fixed direction when swiped, and the order in which they open is recorded as a string of
 * door indices. onSceneTouchEvent feeds every touch to the ScrollDetector and remembers which door
 * the finger went down on. onScroll then moves that door and, once all ten are open, either
 * reveals the key or sends every door back after a delay. The key is collected in onAreaTouched,
 * and touching the room door while the key is the selected item passes the level.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import android.graphics.Point;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.EntityModifierListenerAdapter;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage211 extends TopRoom implements ScrollDetector.IScrollDetectorListener {

    private enum Direction {
        UP,
        DOWN,
        LEFT,
        RIGHT
    }
    private ScrollDetector scrollDetector;
    private StageSprite[] doors;
    private StageSprite key;
    /**
     * Slide direction for each door, indexed like doors; onScroll has branches only for UP, LEFT
     * and RIGHT.
     */
    private Direction[] doorsMoveDirection;
    /**
     * Set when a door slides open, so further scrolls on it are ignored until the wrong-order
     * reset clears every flag.
     */
    private boolean[] doorsOpenStatus;
    /**
     * Indices of opened doors in opening order, one digit each because indices run 0 to 9; cleared
     * whenever the tenth door opens.
     */
    private String input;
    private String code;
    private int openedDoorsCount;
    /**
     * Index of the door under the current touch-down, or -1 while no finger holds a door; written
     * in onSceneTouchEvent and read in onScroll.
     */
    private int capturedDoorIndex = -1;
    /**
     * False while the wrong-order reset is animating and after the puzzle is solved, so swipes do
     * nothing in those periods.
     */
    private boolean canMoveDoors;

    public Stage211(GameScene scene) {
        super(scene);
        mainScene.setVisible(true);
        mainScene.setIgnoreUpdate(false);
    }

    @Override
    protected void initRoom() {
        stageName = "211";

        initSides(174, 226, 256, 256, true);

        scrollDetector = new ScrollDetector(this);
        // A drag must cover StagePosition.applyH(10) before onScroll is called, so a plain tap on
        // a door does not open it.
        scrollDetector.setTriggerScrollMinimumDistance(StagePosition.applyH(10));

        key = new StageSprite(407, 168, getSkin("stage" + stageName + "/key.png"), this.getDepth());
        // The key starts transparent and hidden; onAreaTouched checks isVisible, so it cannot be
        // picked up until the solved puzzle shows it.
        key.setAlpha(0);
        key.setVisible(false);
        attachAndRegisterTouch(key);

        Point[] doorsPositions = new Point[10];
        doorsPositions[0] = new Point(256, 26);
        doorsPositions[1] = new Point(25, 26);
        doorsPositions[2] = new Point(154, 26);

        doorsPositions[3] = new Point(326, 213);
        doorsPositions[4] = new Point(25, 212);

        doorsPositions[5] = new Point(326, 352);
        doorsPositions[6] = new Point(25, 333);

        doorsPositions[7] = new Point(407, 27);
        doorsPositions[8] = new Point(104, 333);
        doorsPositions[9] = new Point(407, 162);

        // Index i here belongs to doors[i]: for example, door 0 slides UP, door 1 LEFT and door 3
        // RIGHT.
        doorsMoveDirection = new Direction[]{Direction.UP, Direction.LEFT, Direction.UP, Direction.RIGHT, Direction.LEFT,
                Direction.RIGHT, Direction.LEFT, Direction.RIGHT, Direction.RIGHT, Direction.RIGHT};

        doorsOpenStatus = new boolean[10];
        doors = new StageSprite[10];
        for (int i = 0; i < 10; i++) {
            // Door i loads image number 10 - i, so doors[0] uses 10.jpg and doors[9] uses 1.jpg.
            doors[i] = new StageSprite(doorsPositions[i].x, doorsPositions[i].y,
                    getSkin("stage" + stageName + "/doors/" + (10 - i) + ".jpg"), this.getDepth());
            attachAndRegisterTouch(doors[i]);
        }

        input = "";
        // input holds exactly ten digits when it is checked, so this matches only when the doors
        // were opened in index order 0 through 9.
        code = "0123456789";

        canMoveDoors = true;

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(final TouchEvent touchEvent, final Scene.ITouchArea pTouchArea,
                                 final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

        try {
            // The inherited handler gets the touch first and ends handling if it consumes it; any
            // exception below is caught and the touch reported as unhandled.
            if (super.onAreaTouched(touchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) return true;
            if (touchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
                // Collecting the key needs the puzzle to have revealed it and the key not to be in
                // the inventory already, so a second tap adds nothing.
                if (key.equals(pTouchArea) && key.isVisible() && !this.isInventoryItem(key)) {
                    this.addItem(key);
                    return true;
                } else if (door.equals(pTouchArea) && isSelectedItem(key)) {
                    removeSelectedItem();
                    passLevel();
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public boolean onSceneTouchEvent(Scene scene, TouchEvent pSceneTouchEvent) {
        if (!super.isLoaded()) {
            return false;
        }

        // The detector sees every event, including the down event consumed below, because it needs
        // that down to start a scroll.
        scrollDetector.onSceneTouchEvent(scene, pSceneTouchEvent);

        if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
            for (int i = 0; i < doors.length; i++) {
                // The first door containing the touch point is captured and the event is consumed
                // without reaching the inherited handler.
                if (doors[i].contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
                    capturedDoorIndex = i;
                    return true;
                }
            }
        } else if (pSceneTouchEvent.isActionUp()) {
            // Lifting the finger releases the door, so a later scroll that started off any door
            // cannot move it.
            capturedDoorIndex = -1;
        }

        return super.onSceneTouchEvent(scene, pSceneTouchEvent);
    }

    @Override
    public void onScroll(ScrollDetector pScollDetector, TouchEvent pTouchEvent, final float pDistanceX, final float pDistanceY) {
        if (!canMoveDoors) {
            return;
        }

        if (capturedDoorIndex >= 0 && !doorsOpenStatus[capturedDoorIndex]) {
            final StageSprite currentDoor = doors[capturedDoorIndex];
            float newX = currentDoor.getInitialX();
            float newY = currentDoor.getInitialY();

            // The larger axis decides the swipe: a mostly vertical one can only open an UP door,
            // with a negative Y distance meaning an upward drag, and a mostly horizontal one opens
            // LEFT or RIGHT doors by the sign of X. Example: distances (-3, -20) on door 0 set
            // newY to its initial Y minus its height.
            if (Math.abs(pDistanceX) < Math.abs(pDistanceY)) {
                if (doorsMoveDirection[capturedDoorIndex] == Direction.UP && pDistanceY < 0) {
                    newY = currentDoor.getInitialY() - currentDoor.getHeight();
                }
            } else {
                if (doorsMoveDirection[capturedDoorIndex] == Direction.RIGHT && pDistanceX > 0) {
                    newX = currentDoor.getInitialX() + currentDoor.getWidth();
                } else if (doorsMoveDirection[capturedDoorIndex] == Direction.LEFT && pDistanceX < 0) {
                    newX = currentDoor.getInitialX() - currentDoor.getWidth();
                }
            }

            // An unchanged target means the swipe went the wrong way for this door, so nothing is
            // moved or recorded.
            if (newX != currentDoor.getInitialX() || newY != currentDoor.getInitialY()) {
                currentDoor.registerEntityModifier(new MoveModifier(0.25f, currentDoor.getX(), newX,
                        currentDoor.getY(), newY));
                doorsOpenStatus[capturedDoorIndex] = true;
                openedDoorsCount++;
                input += capturedDoorIndex;
            }

            // Checked on every scroll of a closed door, but the count only reaches ten on the
            // scroll that opens the last one.
            if (openedDoorsCount == doors.length) {
                canMoveDoors = false;
                if (!input.endsWith(code)) {
                    // Each door waits 0.5 s and then slides back over 0.15 s to its initial
                    // position. The listener on every sequence sets canMoveDoors back to true, so
                    // swipes resume once these animations end, while the open flags and the count
                    // are reset at once.
                    for (int i = 0; i < doors.length; i++) {
                        doors[i].registerEntityModifier(new SequenceEntityModifier(
                                new EntityModifierListenerAdapter() {
                                    @Override
                                    public void onModifierFinished(final IModifier<IEntity> iEntityIModifier, final IEntity iEntity) {
                                        canMoveDoors = true;
                                    }
                                },
                                new DelayModifier(0.5f),
                                new MoveModifier(0.15f, doors[i].getX(), doors[i].getInitialX(),
                                        doors[i].getY(), doors[i].getInitialY())
                        ));
                        doorsOpenStatus[i] = false;
                    }
                    openedDoorsCount = 0;
                } else {
                    key.setVisible(true);
                    // The key fades in over 0.15 s and canMoveDoors stays false, so the solved
                    // doors can no longer move.
                    key.registerEntityModifier(new AlphaModifier(0.15f, 0, 1));
                }
                // Cleared after both outcomes so the next round of ten openings starts a fresh
                // sequence.
                input = "";
            }
        }
    }

    @Override
    public void passLevel() {
        // Adds the success sound after the inherited level-pass handling.
        super.passLevel();
        SoundsEnum.SUCCESS.play();
    }
}
