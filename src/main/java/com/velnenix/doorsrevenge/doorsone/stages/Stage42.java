/*
 * Runs a timing puzzle in which a marker is dragged sideways between two stops. Each time it
 * reaches the edge opposite the one last lit, that edge's light turns on and an L is added to
 * clickedData. onSceneTouchEvent drags and clamps the marker, while onEnterFrame turns edge hits
 * and idle gaps into L and P symbols and calls checkTheCodeEquals; lastTime and pauseAdded carry
 * the timing from frame to frame. A gap of one to two and a half seconds after leaving an edge
 * adds one P, and a longer gap clears the input.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.utils.ShowLog;
import com.velnenix.doorsrevenge.utils.StagePosition;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage42 extends TopRoom2 {

    private StageSprite track;
    private StageSprite leftLight;
    private StageSprite rightLight;
    /**
     * Time a light went off, that is, when the marker left an edge; zero means no gap is being
     * timed.
     */
    private long lastTime = 0;
    /**
     * Keeps a single gap from adding more than one P.
     */
    private boolean pauseAdded = false;

    public Stage42(GameScene2 mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        super.initSides();

        // Either edge appends L, so the target is ten alternating edge touches with four timed
        // pauses among them.
        code = "LLPLLLPLPLPLLL";

        clickedData = "";

        track = new StageSprite(215, 253,  55, 94, getSkin("reborn/level42/marker.png", 64, 128), getDepth());
        leftLight = new StageSprite(91, 285, 30, 30, getSkin("reborn/level42/light.png", 32, 32), getDepth());
        rightLight = new StageSprite(364, 285, 30, 30, getSkin("reborn/level42/light.png", 32, 32), getDepth());

        attachAndRegisterTouch(track);
        attachChild(leftLight);
        attachChild(rightLight);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (!isLoaded() || pSceneTouchEvent.getPointerID() > 0)
            return false;

        if (pSceneTouchEvent.isActionDown() && !isLevelComplete()
                && !mainScene.getInventory().isSkipLevelDialogShown()) {

            if (track.equals(pTouchArea) && track.isVisible()) {
                track.setShift(pSceneTouchEvent);
                track.setSelected(true);

                playClickSound();

                // Grabbing the marker consumes the press and plays the click sound.
                return true;
            }
        }

        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    @Override
    public void onEnterFrame() {
        if (!isLoaded())
            return;

        // Example: the marker leaves an edge at time t; a frame at t+1500 ms adds one P, while a
        // frame at t+3000 ms instead empties clickedData and stops timing.
        if (lastTime != 0) {
            long diff = System.currentTimeMillis() - lastTime;
            if (diff > 1000 && diff < 2500) {
                if (!pauseAdded) {
                    clickedData += "P";
                    pauseAdded = true;
                }
            } else if (diff > 2500){
                clickedData = "";
                lastTime = 0;
            }
        }

        // The drag clamp stops the marker at 121, inside this left threshold of 122; in the same
        // way the clamp at 310 lies past the right threshold of 308.
        if (track.getX() < StagePosition.applyH(122)) {
            if (!leftLight.isVisible()) {
                // Reaching an edge ends a gap in which a P was added, so the next gap is timed
                // fresh; if no P was added, lastTime keeps running.
                if (pauseAdded) {
                    pauseAdded = false;
                    lastTime = 0;
                }


                // An edge adds L only when its light is not already selected, and selecting one
                // light deselects the other, so returning to the same edge lights nothing and adds
                // nothing until the other edge has been reached.
                if (!leftLight.isSelected()) {
                    leftLight.setVisible(true);
                    leftLight.setSelected(true);

                    clickedData += "L";

                    if (rightLight.isSelected())
                        rightLight.setSelected(false);

                    checkTheCodeEquals();
                }

            }
        } else {
            // Leaving the edge hides the light but keeps it selected, and starts the gap timer.
            if (leftLight.isVisible()) {
                leftLight.setVisible(false);

                lastTime = System.currentTimeMillis();
            }
        }

        if (track.getX() > StagePosition.applyH(308)) {
            if (!rightLight.isVisible()) {
                if (pauseAdded) {
                    pauseAdded = false;
                    lastTime = 0;
                }

                if (!rightLight.isSelected()) {
                    rightLight.setVisible(true);
                    rightLight.setSelected(true);

                    clickedData += "L";

                    if (leftLight.isSelected())
                        leftLight.setSelected(false);

                    checkTheCodeEquals();
                }

            }
        } else {
            if (rightLight.isVisible()) {
                rightLight.setVisible(false);

                lastTime = System.currentTimeMillis();
            }
        }

        super.onEnterFrame();
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        if (!isLoaded() || pSceneTouchEvent.getPointerID() > 0)
            return false;

        if (mainScene.getInventory().isSkipLevelDialogShown())
            return false;

        if (pSceneTouchEvent.isActionMove() && track.isSelected()) {
            track.drag(pSceneTouchEvent.getX(), 0);
            // Keeps the marker within 121 to 310 scaled units after each drag step.
            if (track.getX() < StagePosition.applyH(121))
                track.setPosition(StagePosition.applyH(121), track.getY());
            if (track.getX() > StagePosition.applyH(310))
                track.setPosition(StagePosition.applyH(310), track.getY());
        }

        if (pSceneTouchEvent.isActionUp()) {
            track.setSelected(false);
        }

        return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
    }

    @Override
    protected void checkTheCodeEquals() {
        ShowLog.show("DATA " + clickedData);
        super.checkTheCodeEquals();
    }

    @Override
    protected void openDoors() {
        track.setVisible(false);
        track.setSelected(false);

        // The marker is hidden and released, so onAreaTouched no longer grabs it; both lights are
        // moved to x 480 scaled and hidden.
        leftLight.setPosition(StagePosition.applyH(480), leftLight.getY());
        rightLight.setPosition(StagePosition.applyH(480), rightLight.getY());

        leftLight.setVisible(false);
        rightLight.setVisible(false);

        super.openDoors();
    }
}
