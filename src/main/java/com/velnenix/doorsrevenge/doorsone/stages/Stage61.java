/*
 * Runs a tilt-to-balance puzzle: each frame the accelerometer moves a ball inside a clamped box.
 * While the ball's centre stays near the middle dot, another of three lights turns on each second.
 * The third light opens the doors. Leaving the dot turns every light off, so the ball has to stay
 * on the dot the whole time.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.utils.ShowLog;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage61 extends TopRoom2{
    private ArrayList<StageSprite> lights;
    private ArrayList<StageSprite> dots;

    private StageSprite ball;
    /**
     * Time of the last light turned on; starting at 0 lets the first light come on as soon as the
     * ball reaches the dot.
     */
    private long lastTime = 0;

    public Stage61(GameScene2 mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        super.initSides();

        final TextureRegion lightTexture = getSkin("reborn/level61/light.png", 64 ,64);
        final TextureRegion dotTexture = getSkin("reborn/level61/dot.png", 32 ,32);

        lights = new ArrayList<StageSprite>() {
            {
                add( new StageSprite(110.0F, 59.0F, 44.0F, 44.0F, lightTexture, getDepth()).setStartVisible(false));
                add( new StageSprite(215.0F, 59.0F, 44.0F, 44.0F, lightTexture.deepCopy(), getDepth()).setStartVisible(false));
                add( new StageSprite(321.0F, 59.0F, 44.0F, 44.0F, lightTexture.deepCopy(), getDepth()).setStartVisible(false));
            }
        };

        dots = new ArrayList<StageSprite>() {
            {
                add(new StageSprite(142.0F, 211.0F, 24.0F, 24.0F, dotTexture, getDepth()));
                add(new StageSprite(311.0F, 253.0F, 24.0F, 24.0F, dotTexture.deepCopy(), getDepth()));
                add(new StageSprite(162.0F, 366.0F, 24.0F, 24.0F, dotTexture.deepCopy(), getDepth()));
            }
        };

        ball = new StageSprite(314.0F, 274.0F, 32.0F, 34.0F, getSkin("reborn/level61/sphere.png", 64 ,64), getDepth());

        for(StageSprite light : lights) {
            attachChild(light);
        }

        for(StageSprite dot : dots) {
            attachChild(dot);
        }

        attachChild(ball);
        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        if(!isLoaded() || isLevelComplete()) {
            return;
        }

        if(ball != null) {
            // Each axis is scaled separately, with applyH used for x and applyV used for y.
            ball.setPosition(ball.getX() + StagePosition.applyH(Constants.ACC_X), ball.getY() + StagePosition.applyV(Constants.ACC_Y));
            // Clamps the ball to x 105 to 345 and y 172 to 410 in scaled units, so it cannot roll
            // off the board.
            if(ball.getX() > StagePosition.applyH(345)) {
                ball.setPosition(StagePosition.applyH(345), ball.getY());
            }
            if(ball.getX() < StagePosition.applyH(105)) {
                ball.setPosition(StagePosition.applyH(105), ball.getY());
            }
            if(ball.getY() < StagePosition.applyV(172)) {
                ball.setPosition(ball.getX(), StagePosition.applyV(172));
            }
            if(ball.getY() > StagePosition.applyV(410)) {
                ball.setPosition(ball.getX(), StagePosition.applyV(410));
            }

            // Only dots.get(1), the dot at 311/253, is ever measured; the other two dots are
            // decoration.
            float distance = (float) Math.sqrt(Math.pow(ball.getCenterX() - dots.get(1).getCenterX(), 2) +
                    Math.pow(ball.getCenterY() - dots.get(1).getCenterY(), 2));

            long currentTime = System.currentTimeMillis();

            ShowLog.show("DATA"+distance);
            // The 30 limit is compared to the distance directly, without StagePosition scaling.
            if(distance < 30) {
                // Lighting is throttled to one light per second, so after the first light at least
                // two more seconds on the dot are needed to reach the third.
                if(currentTime - lastTime > 1000) {
                    lastTime = currentTime;
                    for(int i = 0; i < lights.size(); i++) {
                        if(!lights.get(i).isVisible()) {
                            lights.get(i).setVisible(true);
                            // The light just turned on is the last one, so all three are now lit.
                            if(i == lights.size() - 1) {
                                openDoors();
                            }
                            // The break makes each one-second tick turn on only one light, the
                            // first one still off.
                            break;
                        }
                    }
                }
            } else {
                // Any frame off the dot resets the progress completely.
                for(StageSprite light : lights) {
                    light.setVisible(false);
                }
            }
        }

        super.onEnterFrame();
    }

    @Override
    protected void openDoors() {
        // Hides the dots and ball first, so the board is empty when the base class opens the
        // doors.
        for(StageSprite dot : dots) {
            dot.setVisible(false);
        }

        ball.hide();
        super.openDoors();
    }
}
