/*
 * Runs the last stage, where tilting the device left and right in turn spins a wheel until it is
 * fast enough to hide, light a lamp and open the doors. onEnterFrame does all the work: it turns
 * the wheel by the current speed and adds 15 on each change of tilt direction. It then checks the
 * threshold and lets the speed decay by one per frame.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageCircle;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.vo.Constants;

public class Stage69 extends TopRoom2 {

    private StageSprite wheel;
    private StageSprite light;
    private int speed;
    /**
     * Direction flags: a tilt counts only when it differs from the last counted one, so holding
     * one tilt adds speed just once.
     */
    private boolean isRight = false;
    private boolean isLeft = false;

    public Stage69(GameScene2 gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        isLastStage = true;
        initSides();
        speed = 0;
        wheel = new StageCircle(106f, 173f, 270f, 270f, getSkin("reborn/level69/wheel.png", 512, 512), this.getDepth());
        light = new StageCircle(219f, 78f, 44f, 44f, getSkin("reborn/level69/light.png", 64, 64), this.getDepth());
        light.hide();
        attachChild(light);
        attachChild(wheel);
        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        // Once the level is complete, all updates stop, including the superclass frame update.
        if(!isLoaded() || isLevelComplete()) {
            return;
        }
        wheel.setRotationStep(speed);
        wheel.rotate();
        // Alternating left and right tilts spin the wheel up
        if (Constants.isTiltRight() && !isRight) {
            isRight = true;
            isLeft = false;
            speed += 15;
        }
        if (Constants.isTiltLeft() && !isLeft) {
            isLeft = true;
            isRight = false;
            speed += 15;
        }
        // Each counted tilt adds 15 and speed otherwise only falls, so at least seven tilts are
        // needed to get above 90.
        if (speed > 90) {
            light.show();
            wheel.hide();
            openDoors();
        }
        if (speed > 0) speed --;
        super.onEnterFrame();
    }

    @Override
    protected void openDoors() {
        wheel.hide();
        super.openDoors();
    }
}
