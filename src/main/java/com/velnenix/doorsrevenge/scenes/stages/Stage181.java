/*
 * Runs a memory puzzle whose answer is entered on a code panel. Tapping the centre ball plays six
 * rounds. In each round some of six plain balls fly from the centre to listed edge points and back
 * again. updateBallsUI chains the rounds through engine modifiers, and ptsIndex says which round
 * comes next. isLock keeps every press, panel buttons included, from doing anything until the
 * chain ends. A verified code hides the balls and opens the doors.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.CodeTab;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.ICodeTabListener;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.MyPointF;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage181 extends TopRoom implements ICodeTabListener {
    private CodeTab tab;
    private UnseenButton showTab;
    private StageSprite mainBall;
    /**
     * Six identical balls all stacked at the centre. Ball i is used by any round that lists at
     * least i + 1 points.
     */
    private ArrayList<StageSprite> balls;
    /**
     * One point list per round, in play order, with sizes 2, 4, 5, 4, 6 and 2. Point k of a round
     * is the target of ball k, so no round may list more than six points.
     */
    private ArrayList<ArrayList<MyPointF>> pts;
    private int ptsIndex;
    /**
     * True while the rounds are playing.
     */
    private boolean isLock;

    public Stage181(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        isLock = false;
        ptsIndex = 0;

        final TextureRegion ballTR = getSkin("stage181/one_colored.png", 128, 128);
        balls = new ArrayList<StageSprite>() {
            {
                add(new StageSprite(202, 255, 75, 75, ballTR, getDepth()));
                // The first ball uses the loaded region, and each other ball gets its own deepCopy
                // of it.
                add(new StageSprite(202, 255, 75, 75, ballTR.deepCopy(), getDepth()));
                add(new StageSprite(202, 255, 75, 75, ballTR.deepCopy(), getDepth()));
                add(new StageSprite(202, 255, 75, 75, ballTR.deepCopy(), getDepth()));
                add(new StageSprite(202, 255, 75, 75, ballTR.deepCopy(), getDepth()));
                add(new StageSprite(202, 255, 75, 75, ballTR.deepCopy(), getDepth()));
            }
        };

        pts = new ArrayList<ArrayList<MyPointF>>() {
            {
                add(new ArrayList<MyPointF>() {
                    {
                        add(new MyPointF(17, 150));
                        add(new MyPointF(387, 360));
                    }
                });
                add(new ArrayList<MyPointF>() {
                    {
                        add(new MyPointF(17, 150));
                        add(new MyPointF(17, 255));
                        add(new MyPointF(17, 360));
                        add(new MyPointF(387, 255));
                    }
                });
                add(new ArrayList<MyPointF>() {
                    {
                        add(new MyPointF(387, 150));
                        add(new MyPointF(387, 360));

                        add(new MyPointF(17, 150));
                        add(new MyPointF(17, 255));
                        add(new MyPointF(17, 360));
                    }
                });
                add(new ArrayList<MyPointF>() {
                    {
                        add(new MyPointF(387, 150));
                        add(new MyPointF(387, 360));

                        add(new MyPointF(17, 150));
                        add(new MyPointF(17, 360));
                    }
                });
                add(new ArrayList<MyPointF>() {
                    {
                        add(new MyPointF(387, 150));
                        add(new MyPointF(387, 255));
                        add(new MyPointF(387, 360));

                        add(new MyPointF(17, 150));
                        add(new MyPointF(17, 255));
                        add(new MyPointF(17, 360));
                    }
                });
                add(new ArrayList<MyPointF>() {
                    {
                        add(new MyPointF(387, 255));
                        add(new MyPointF(17, 255));
                    }
                });
            }
        };
        mainBall = new StageSprite(202, 255, 75, 75, getSkin("stage181/multi.png", 128, 128), getDepth());

        tab = new CodeTab(mainScene, this, this, "224456");
        showTab = new UnseenButton(4, 65, 84, 79, getDepth());

        attachChild(showTab);
        registerTouchArea(showTab);
        attachAndRegisterTouch(mainBall);
        for(StageSprite ball : balls)
            attachChild(ball);

        super.initRoom();
    }

    /**
     * Plays round ptsIndex and then calls itself to play the next one. At the start of a 1.2 s
     * delay on mainBall, balls 0 to n-1 move out over 0.5 s to the round's n points and then rest
     * there. When the delay ends they move back to the centre over 0.5 s, during a 0.5 s scene
     * delay that triggers the next call. Each round therefore takes about 1.7 s.
     */
    private void updateBallsUI() {
       // Once all six rounds have played, this resets to round 0 and unlocks input so the ball can
       // be tapped again.
       if(ptsIndex == pts.size()) {
           isLock = false;
           ptsIndex = 0;
           return;
       }

        mainBall.registerEntityModifier(new DelayModifier(1.2f, new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
                for (int i = 0; i < pts.get(ptsIndex).size(); i++) {
                    MyPointF startPt = pts.get(ptsIndex).get(i);
                    // For round 1, balls 0 to 3 go to (17, 150), (17, 255), (17, 360) and (387,
                    // 255), while balls 4 and 5 stay at the centre.
                    balls.get(i).registerEntityModifier(new MoveModifier(0.5f, balls.get(i).getX(), startPt.x,
                            balls.get(i).getY(), startPt.y));
                }
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                for (int i = 0; i < pts.get(ptsIndex).size(); i++) {
                    MyPointF startPt = pts.get(ptsIndex).get(i);
                    // The return trip starts from the round's points and ends at the centre scaled
                    // by StagePosition.
                    balls.get(i).registerEntityModifier(new MoveModifier(0.5f, startPt.x, StagePosition.applyH(202),
                            startPt.y, StagePosition.applyV(255)));
                }
                mainScene.registerEntityModifier(new DelayModifier(0.5f, new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                        updateBallsUI();
                    }
                }));
                // Advanced here, before the 0.5 s delay ends, so the next call plays the following
                // round. The final increment makes it equal to pts.size(), which ends the chain.
                ptsIndex++;

            }
        }));
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if(super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY))
            return true;

        if(pSceneTouchEvent.isActionDown() && !isLock) {
            try {
                tab.processButtonsClick(pTouchArea);
                if(showTab.equals(pTouchArea)) {
                    if(!tab.isVisible())
                        tab.show();
                    else
                        tab.hide();

                    return true;
                }
                // The sequence can only start while the code panel is not shown.
                if(mainBall.equals(pTouchArea) && !tab.isTabShown()) {
                    updateBallsUI();
                    SoundsEnum.playSound(SoundsEnum.CLICK);
                    // Locks input for the whole chain. updateBallsUI clears the lock when the last
                    // round ends.
                    isLock = true;
                    return true;
                }

            } catch(Exception e) {}
        }
        return false;
    }

    @Override
    public void onCodeVerified() {
        // Hides every ball, and the centre ball below, when the code is accepted.
        for(StageSprite ball : balls)
            ball.setVisible(false);

        mainBall.hide();
        openDoors();
    }

    @Override
    public void passLevel() {
        super.passLevel();
        mainBall.hide();
        for(StageSprite ball : balls)
            ball.hide();
    }

    @Override
    public void onKeyCardInsert() {

    }

}
