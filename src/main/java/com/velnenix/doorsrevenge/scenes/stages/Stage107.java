/*
 * Runs a room whose doors open when the device is shaken: onEnterFrame watches the shake flag and,
 * the first time it is set, swings both doors 90 degrees and calls openDoors. A ball can be tapped
 * into the inventory, placed from the inventory onto a hidden spot, and then sent rolling back to
 * its start point by tapping a second hidden area. The ball's objData records whether it rests on
 * the spot: "set" when placed, empty otherwise.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.MyPointF;

import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage107 extends TopRoom {

    private StageSprite ball;
    private UnseenButton startBallMove;
    private UnseenButton moveBallPlace;
    private MyPointF setBall;
    private boolean isShaked;

    public Stage107(GameScene scene) {
        super(scene);
    }

    protected void initRoom() {
        initSides();
        // These pivot points are used by the rotation modifiers that swing the doors in
        // onEnterFrame.
        leftDoor.setRotationCenter(103, 270);
        rightDoor.setRotationCenter(0, 270);
        // This guard makes the door swing and openDoors run only once, however long the shake flag
        // stays set.
        isShaked = false;
        setBall = new MyPointF(412, 368);
        ball = new StageSprite(37, 493, 42, 44, getSkin("stage107/ball.png", 64, 64), getDepth()).setObjData("");
        startBallMove = new UnseenButton(30, 224, 65, 100, getDepth());
        moveBallPlace = new UnseenButton(388, 345, 86, 82, getDepth());
        attachAndRegisterTouch(ball);
        attachAndRegisterTouch(startBallMove);
        attachAndRegisterTouch(moveBallPlace);
        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        super.onEnterFrame();


        // Polled every frame, so the doors react on the first frame after a shake is reported.
        if (Constants.IS_SHAKE && !isShaked) {
            isShaked = true;

            // Each door turns from its current angle over one second; the opposite target signs
            // make the two doors swing in mirror image.
            leftDoor.registerEntityModifier(new RotationModifier(1, leftDoor.getRotation(), 90));
            rightDoor.registerEntityModifier(new RotationModifier(1, rightDoor.getRotation(), -90));

            openDoors();
        }
    }

    @Override
    public boolean onAreaTouched(final TouchEvent event, final Scene.ITouchArea area, final float x, final float y) {

        if (super.onAreaTouched(event, area, x, y))
            return true;

        if (event.isActionDown() && !Constants.IS_AD_DISPLAYED) {

            // Tapping the ball while it is outside the inventory stores it there and clears the
            // placed flag.
            if (ball.equals(area) && !isInventoryItem(ball)) {
                addItem(ball);
                ball.setObjData("");
                return true;
            }

            // The ball can only be placed when it is the selected inventory item; it leaves the
            // inventory slot and reappears at setBall.
            if (moveBallPlace.equals(area) && isSelectedItem(ball)) {
                hideSelectedItem();
                ball.setVisible(true);
                ball.setPosition(setBall.x, setBall.y);
                ball.setObjData("set");
            }

            // Only a placed ball rolls back, taking two seconds to reach its scaled start point.
            // Clearing the flag makes repeated taps do nothing until the ball is placed again.
            if (startBallMove.equals(area) && ball.getObjData().length() > 0) {
                ball.registerEntityModifier(new MoveModifier(2, ball.getX(), StagePosition.applyH(37), ball.getY(), StagePosition.applyV(493)));
                ball.setObjData("");
            }
        }

        return false;
    }
}
