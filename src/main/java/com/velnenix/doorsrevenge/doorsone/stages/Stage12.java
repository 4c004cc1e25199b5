/*
 * Runs a tilt puzzle with two balls that move in opposite directions on vertical tracks. Each
 * frame, onEnterFrame reads Constants.ACC_X and steps each ball half a unit, kept between fixed
 * top and bottom borders. While both balls sit within 30 units of their holes, a green lamp lights
 * every two seconds. The third lamp hides the puzzle and opens the doors, and a ball leaving its
 * hole turns all lamps off.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageCircle;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage12 extends TopRoom2 {
	private StageSprite leftBall;
    private StageSprite leftHole;
	private StageSprite rightHole;
	private StageSprite rightBall;
    private float topBorder;
    private float botBorder;

	private ArrayList<StageSprite> greenLights;
	private long lastTime = 0;

	public Stage12(GameScene2 mainScene) {
		super(mainScene);
        // The borders are scaled through StagePosition like the ball positions they are compared
        // against.
        topBorder = StagePosition.applyV(161);
        botBorder = StagePosition.applyV(407);
	}

	@Override
	protected void initRoom() {
		initSides();

        TextureRegion greenLamp = getSkin("reborn/level12/light.png", 64, 64);
        greenLights = new ArrayList<StageSprite>() {{
            add(new StageSprite(133, 76, 49, 49, greenLamp, getDepth()).setStartVisible(false));
            add(new StageSprite(216, 76, 49, 49, greenLamp.deepCopy(), getDepth()).setStartVisible(false));
            add(new StageSprite(298, 76, 49, 49, greenLamp.deepCopy(), getDepth()).setStartVisible(false));
        }};

        leftHole = new StageCircle(104, 277, 48, 48, getSkin("reborn/level12/hole.png", 64, 64), getDepth());
        rightHole = new StageCircle(331, 277, 48, 48, getSkin("reborn/level12/hole.png", 64, 64), getDepth());
        // At the start the left ball is 115 above its hole and the right ball is 129 below its
        // own, so tilting one way moves both toward their holes. After about 110 units of travel
        // both balls fall inside the 30-unit window.
        leftBall = new StageCircle(104, 162, 48, 48, getSkin("reborn/level12/circle.png", 64, 64), getDepth());
        rightBall = new StageCircle(331, 406, 48, 48, getSkin("reborn/level12/circle.png", 64, 64), getDepth());


        for (StageSprite light : greenLights) {
            attachChild(light);
        }
        attachChild(leftHole);


        attachChild(leftBall);

        attachChild(rightHole);

        attachChild(rightBall);

		super.initRoom();
	}

    @Override
	public void onEnterFrame() {
		if (!isLoaded() || isLevelComplete() || isScreenLocked())
            return;

        if (mainScene.getInventory().isSkipLevelDialogShown())
            return;

		// An ACC_X of exactly 1 moves neither ball.
		if (Constants.ACC_X > 1) {
			if (leftBall.getY() > topBorder)
                leftBall.setPosition(leftBall.getX(), leftBall.getY() - StagePosition.applyV(0.5f));

			if (rightBall.getY() < botBorder)
                rightBall.setPosition(rightBall.getX(), rightBall.getY() + StagePosition.applyV(0.5f));

		} else if (Constants.ACC_X < 1) {
			if (leftBall.getY() < botBorder)
                leftBall.setPosition(leftBall.getX(), leftBall.getY() + StagePosition.applyV(0.5f));

			if (rightBall.getY() > topBorder)
                rightBall.setPosition(rightBall.getX(), rightBall.getY() - StagePosition.applyV(0.5f));
		}

		// The balls and holes share the same 48x48 size, so comparing centres here is the same as
		// comparing their Y positions.
		if (Math.abs(leftBall.getCenterY() - leftHole.getCenterY()) < StagePosition.applyV(30)
            && Math.abs(rightBall.getCenterY() - rightHole.getCenterY()) < StagePosition.applyV(30)) {

            // lastTime starts at 0, so the first lamp lights on the first frame both balls are in
            // place. Each later lamp needs more than 2000 ms, so holding for just over 4 seconds
            // opens the doors.
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastTime > 2000) {
                lastTime = currentTime;
                for (int i = 0; i < greenLights.size(); i++) {
                    if (!greenLights.get(i).isVisible()) {
                        greenLights.get(i).setVisible(true);
                        if (i == 2) {
                            leftBall.hide();
                            rightHole.hide();
                            leftHole.hide();
                            rightBall.hide();
                            openDoors();
                        }
                        break;
                    }
                }
            }
        } else {
            // Leaving a hole clears the lamps but keeps lastTime. On re-entry, the first lamp
            // lights at once only if more than 2 seconds have passed.
            for (StageSprite green : greenLights) {
                green.setVisible(false);
            }
        }

		super.onEnterFrame();
	}

	@Override
	public void forceOpenDoors() {
        // The balls and holes are hidden before the base class opens the doors.
        leftBall.setVisible(false);
        rightHole.setVisible(false);
        leftHole.setVisible(false);
        rightBall.setVisible(false);
		super.forceOpenDoors();
	}
}
