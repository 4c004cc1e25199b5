/*
 * Tilt-to-roll puzzle. The player picks up the crowbar and uses it on the hatch to show it open,
 * then tilts the device to roll the ball. Each frame, onEnterFrame moves the ball two scaled units
 * in the tilt direction. If the hatch is open when the ball is over its span, the ball is moved
 * and animated downward, and from there rolling it left past a mark opens the doors. isBallOnFloor
 * splits the frame logic into these two phases.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage190 extends TopRoom {
    private StageSprite hatch_open;
    private StageSprite ball;
    private StageSprite glass;
    private StageSprite crowbar;

    /**
     * False while the ball rolls along its first path and true once it has dropped; nothing in the
     * room sets it back after initRoom.
     */
    private boolean isBallOnFloor;

    public Stage190(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        super.initSides();

        isBallOnFloor = false;

        hatch_open = new StageSprite(118, 443, 242, 157, getSkin("stage190/hatch_open.jpg", 256, 256), getDepth());
        // Starts at x = -118, three units left of the left stop at -115, so at first it can only
        // roll right.
        ball = new StageSprite(-118, 451, 70, 70, getSkin("stage190/ball.png", 128, 128), getDepth());
        glass = new StageSprite(69, 0, 352, 147, getSkin("stage190/tube.png", 512, 256), getDepth());
        crowbar = new StageSprite(353, 282, 31, 162, getSkin("stage190/crowbar.png", 32, 256), getDepth());

        hatch_open.setVisible(false);

        // Registered for touch while still hidden, because the crowbar tap that reveals the hatch
        // targets this same sprite.
        attachAndRegisterTouch(hatch_open);
        attachChild(ball);
        attachChild(glass);
        attachAndRegisterTouch(crowbar);

        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        super.onEnterFrame();

        try {
            if (!isLevelComplete) {
                if (!isBallOnFloor) {
                    if (Constants.isTiltRight()) {
                        // Moves in steps of applyH(2) with 4 degrees of spin and stops short of
                        // the right limit at applyH(410).
                        if (ball.getX() + StagePosition.applyH(2) < StagePosition.applyH(410)) {
                            ball.setPosition(ball.getX() + StagePosition.applyH(2), ball.getY());
                            ball.setRotation(ball.getRotation() + 4);
                        }
                    }
                    if (Constants.isTiltLeft()) {
                        if (ball.getX() - StagePosition.applyH(2) > StagePosition.applyH(-115)) {
                            ball.setPosition(ball.getX() - StagePosition.applyH(2), ball.getY());
                            ball.setRotation(ball.getRotation() - 4);
                        }
                    }

                    // Drop window between 155 and 254. With unscaled values and a start at -118,
                    // it takes 137 right-tilted frames to get past 155 (-118 + 274 = 156). The
                    // drop happens only if the hatch is already open; otherwise the ball rolls on
                    // across.
                    if (ball.getX() > StagePosition.applyH(155) && ball.getX() < StagePosition.applyH(254)) {
                        if (hatch_open.isVisible()) {
                            isBallOnFloor = true;
                            // The ball jumps to x 305 and slides on y from -70 to 35 over half a
                            // second. isBallOnFloor is set first, so the first-phase movement
                            // stops at once.
                            ball.setPosition(StagePosition.applyH(305), StagePosition.applyH(-70));
                            ball.registerEntityModifier(new MoveYModifier(0.5f, StagePosition.applyV(-70), StagePosition.applyV(35)));
                        }
                    }

                } else {
                    // Tilt is accepted only once the drop animation has passed y 30. In this phase
                    // only a left tilt moves the ball, and there is no bound.
                    if (ball.getY() > StagePosition.applyV(30)) {
                        if (Constants.isTiltLeft()) {
                            ball.setPosition(ball.getX() - StagePosition.applyH(2), ball.getY());
                            ball.setRotation(ball.getRotation() - 4);
                        }

                        // Starting at 305, 107 unscaled left steps of 2 bring the ball under 92
                        // (305 - 214 = 91).
                        if (ball.getX() < StagePosition.applyH(92)) {
                            SoundsEnum.playSound(SoundsEnum.SUCCESS);
                            openDoors();
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onAreaTouched(TouchEvent arg0, Scene.ITouchArea arg1, float arg2, float arg3) {
        if (super.onAreaTouched(arg0, arg1, arg2, arg3)) return true;

        try {
            if (arg0.isActionDown() && !Constants.IS_AD_DISPLAYED) {
                if (crowbar.equals(arg1) && !isInventoryItem(crowbar)) {
                    // Shortens the crowbar to 80 before it goes into the inventory.
                    crowbar.setHeight(StagePosition.applyV(80));
                    addItem(crowbar);
                    return true;
                } else if (hatch_open.equals(arg1) && isSelectedItem(crowbar)) {
                    hatch_open.setVisible(true);
                    removeSelectedItem();
                    SoundsEnum.playSound(SoundsEnum.SUCCESS);
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }
}
