/*
 * Runs a two-phase tree puzzle: the player takes three coloured balls into the inventory and
 * places them on three fixed invisible spots on the tree, and once red, green and blue sit at the
 * right heights, touching any of the twelve spots appends that spot's colour letter. The doors
 * open when the letter history contains the code. onAreaTouched handles both phases, switched by
 * isBallsSetRight, and passLevel hides the tree.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;
import java.util.Iterator;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage162 extends TopRoom {
    /**
     * Twelve invisible touch spots on the tree, each tagged with a colour letter; list order
     * matters because indexes 0, 4 and 11 are the placement targets.
     */
    private ArrayList<UnseenButton> balls;
    private StageSprite blueBall;
    private String clickedData;
    private String code;
    private StageSprite greenBall;
    /**
     * False during the placement phase; once true, the spots act as colour keys and ball pickup
     * and placement no longer run.
     */
    private boolean isBallsSetRight;
    private StageSprite redBall;
    private StageSprite tree;

    public Stage162(GameScene mainScene) {
        super(mainScene);
    }

    protected void initRoom() {
        initSides();
        this.clickedData = "";
        this.code = "BBGRRBBGRRBGGRRRBBGRR";
        this.isBallsSetRight = false;
        this.tree = new StageSprite(118.0f, 41.0f, 309.0f, 515.0f, getSkin("stage162/tree.jpg", 512, 1024), getDepth());
        this.redBall = new StageSprite(14.0f, 520.0f, 44.0f, 54.0f, getSkin("stage162/red.png", 64, 64), getDepth());
        this.greenBall = new StageSprite(143.0f, 520.0f, 45.0f, 62.0f, getSkin("stage162/green.png", 64, 64), getDepth());
        this.blueBall = new StageSprite(412.0f, 494.0f, 47.0f, 55.0f, getSkin("stage162/blue.png", 64, 64), getDepth());
        // An anonymous ArrayList subclass fills the list in order from its instance initializer;
        // index 0 is an "R" spot, index 4 a "G" spot and index 11 a "B" spot, matching the colours
        // the placement check expects there.
        this.balls = new ArrayList<UnseenButton>() {
            {
                add(new UnseenButton(224.0f, 112.0f, 50.0f, 55.0f, Stage162.this.getDepth(), "R"));
                add(new UnseenButton(272.0f, 150.0f, 50.0f, 55.0f, Stage162.this.getDepth(), "G"));
                add(new UnseenButton(190.0f, 193.0f, 50.0f, 55.0f, Stage162.this.getDepth(), "B"));
                add(new UnseenButton(302.0f, 221.0f, 50.0f, 55.0f, Stage162.this.getDepth(), "R"));
                add(new UnseenButton(249.0f, 252.0f, 50.0f, 55.0f, Stage162.this.getDepth(), "G"));
                add(new UnseenButton(190.0f, 292.0f, 50.0f, 55.0f, Stage162.this.getDepth(), "B"));
                add(new UnseenButton(315.0f, 317.0f, 50.0f, 55.0f, Stage162.this.getDepth(), "R"));
                add(new UnseenButton(232.0f, 356.0f, 50.0f, 55.0f, Stage162.this.getDepth(), "G"));
                add(new UnseenButton(151.0f, 402.0f, 50.0f, 55.0f, Stage162.this.getDepth(), "B"));
                add(new UnseenButton(324.0f, 402.0f, 50.0f, 55.0f, Stage162.this.getDepth(), "R"));
                add(new UnseenButton(259.0f, 437.0f, 50.0f, 55.0f, Stage162.this.getDepth(), "G"));
                add(new UnseenButton(192.0f, 462.0f, 50.0f, 55.0f, Stage162.this.getDepth(), "B"));
            }
        };
        // The tree is attached without touch registration and before the balls and spots, so the
        // later children draw over it.
        attachChild(this.tree);
        attachAndRegisterTouch(this.redBall);
        attachAndRegisterTouch(this.greenBall);
        attachAndRegisterTouch(this.blueBall);
        Iterator it = this.balls.iterator();
        while (it.hasNext()) {
            attachAndRegisterTouch((UnseenButton) it.next());
        }
        super.initRoom();
    }

    public boolean onAreaTouched(TouchEvent pTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }
        // After the level is complete, or while an ad is shown, no touch here has any effect.
        if (pTouchEvent.isActionDown() && !this.isLevelComplete && !Constants.IS_AD_DISPLAYED) {
            if (this.isBallsSetRight) {
                Iterator it = this.balls.iterator();
                while (it.hasNext()) {
                    UnseenButton ball = (UnseenButton) it.next();
                    if (ball.equals(pTouchArea)) {
                        // The letter is appended on every tap, right or wrong; because contains()
                        // searches the whole history, wrong taps before a full correct run do no
                        // harm.
                        this.clickedData += ball.getData();
                        if (this.clickedData.contains(this.code)) {
                            openDoors();
                            this.redBall.hide();
                            this.blueBall.hide();
                            this.greenBall.hide();
                            this.tree.hide();
                            SoundsEnum.playSound(SoundsEnum.SUCCESS);
                        } else {
                            SoundsEnum.playSound(SoundsEnum.CLICK);
                        }
                        return true;
                    }
                }
            } else {
                Iterator it2 = this.balls.iterator();
                while (it2.hasNext()) {
                    UnseenButton ball2 = (UnseenButton) it2.next();
                    int p = this.balls.indexOf(ball2);
                    // Only the three target spots accept a ball; a touch on any other spot matches
                    // nothing in this loop and falls through to the pickup checks, which also fail
                    // for a spot, so the method returns false.
                    if (ball2.equals(pTouchArea) && (p == 0 || p == 4 || p == 11)) {
                        // With no item selected, the touch on a target spot is still consumed but
                        // nothing moves.
                        if (this.mainScene.getInventory().getSelectedItem() != null) {
                            StageSprite selectedBall = this.mainScene.getInventory().getSelectedItem();
                            // The selected ball is taken out of the inventory display, then made
                            // visible again and moved onto the spot's position.
                            hideSelectedItem();
                            selectedBall.setVisible(true);
                            selectedBall.setPosition(ball2.getX(), ball2.getY());
                            // Only Y coordinates are compared. For example, red dropped on spot 4
                            // takes that spot's Y, which differs from spot 0's Y, so this check
                            // fails until every ball sits at its own target height.
                            if (this.redBall.getY() == this.balls.get(0).getY() && this.greenBall.getY() == this.balls.get(4).getY() && this.blueBall.getY() == this.balls.get(11).getY()) {
                                this.isBallsSetRight = true;
                                SoundsEnum.playSound(SoundsEnum.SUCCESS);
                            } else {
                                SoundsEnum.playSound(SoundsEnum.CLICK);
                            }
                        }
                        return true;
                    }
                }
                // Pickup runs only in the placement phase, and isInventoryItem stops the same ball
                // from being added twice.
                if (this.redBall.equals(pTouchArea) && !isInventoryItem(this.redBall)) {
                    addItem(this.redBall);
                    return true;
                }
                if (this.greenBall.equals(pTouchArea) && !isInventoryItem(this.greenBall)) {
                    addItem(this.greenBall);
                    return true;
                }
                if (this.blueBall.equals(pTouchArea) && !isInventoryItem(this.blueBall)) {
                    addItem(this.blueBall);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Hides the tree on top of the base class work, as solving does; unlike the solve path, the
     * three ball sprites are not hidden here.
     */
    public void passLevel() {
        super.passLevel();
        this.tree.hide();
    }
}
