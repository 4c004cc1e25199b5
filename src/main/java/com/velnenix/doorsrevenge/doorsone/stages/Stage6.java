/*
 * Runs a tilt puzzle: each frame a tilt moves and spins the ball sideways, and touching an edge
 * button adds that button's letter to a running sequence. The letters come from two hidden buttons
 * at the screen's left and right edges. The doors open once the sequence contains the target code.
 * Frames are ignored until the room has loaded, after the level is complete, and while the
 * skip-level dialog is shown.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.doorsone.tutorial.Tutorial;
import com.velnenix.doorsrevenge.doorsone.tutorial.TutorialTextStorage;
import com.velnenix.doorsrevenge.objects.StageCircle;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.utils.LocaleData;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage6 extends TopRoom2 {

    private Tutorial tutorial;

    private StageSprite ball;
    private UnseenButton leftButton;
    private UnseenButton rightButton;

    public Stage6(GameScene2 mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        super.initSides();

        clickedData = "";
        // Letters are only ever appended, so wrong moves earlier in the sequence do no harm:
        // "RRLRRRL" still contains "LRRRL".
        code = "LRRRL";

        TextureRegion ballTexture = getSkin("reborn/level6/sphere_rotating.png", 128, 128);
        ball = new StageCircle(202.0F, 492.0F, 83.0F, 83.0F, ballTexture, getDepth());

        // Narrow buttons at the far edges, so a letter is only recorded when the ball is pushed
        // all the way to one side.
        leftButton = new UnseenButton(0.0F, 555.0F, 10.0F, 24.0F, getDepth()).setData("L");
        rightButton = new UnseenButton(465.0F, 555.0F, 13.0F, 24.0F, getDepth()).setData("R");

        attachChild(ball);
        attachChild(leftButton);
        attachChild(rightButton);

        tutorial = new Tutorial(this, LocaleData.isRussian() ? TutorialTextStorage.LEVEL_6_RU : TutorialTextStorage.LEVEL_6_EN);
        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        if (!isLoaded()) {
            return;
        }

        if (isLevelComplete()) {
            return;
        }

        if (mainScene.getInventory().isSkipLevelDialogShown()) {
            return;
        }

        if(Constants.isTiltRight()) {
            // A positive step spins the ball one way while it moves right; the left branch uses -5
            // so the spin matches the direction of travel.
            ball.setRotationStep(5);
            ball.rotate();
            // The ball moves 3 scaled units per frame for as long as the tilt lasts.
            ball.setPosition(ball.getX() + StagePosition.applyH(3), ball.getY());

            if (ball.collidesWith(rightButton)) {
                // The selected flag makes one arrival at the edge add a single "R", even though
                // the ball overlaps the button on many frames in a row.
                if(!rightButton.isSelected()) {
                    rightButton.setSelected(true);
                    clickedData = clickedData + rightButton.getData();
                    checkWonCondition();
                }
            } else {
                // Moving away while tilting right clears the flag, so the next touch counts again;
                // it is only cleared on frames with this tilt.
                rightButton.setSelected(false);
            }
        }

        if(Constants.isTiltLeft()) {
            ball.setRotationStep(-5);
            ball.rotate();

            ball.setPosition(ball.getX() - StagePosition.applyH(3), ball.getY());
            if (ball.collidesWith(leftButton)) {
                if(!leftButton.isSelected()) {
                    leftButton.setSelected(true);
                    clickedData = clickedData + leftButton.getData();
                    checkWonCondition();
                }
            } else {
                leftButton.setSelected(false);
            }
        }

        super.onEnterFrame();
    }

    private void checkWonCondition() {
        // A substring check rather than equality, because clickedData keeps its whole history.
        if(clickedData.contains(code)) {
            openDoors();
        }
    }
}
