/*
 * Runs a room where a mosquito loops through twelve fixed waypoints, and hitting it with the
 * picked-up weapon can reveal hidden blood marks. A separate code tab opens the doors. initRoom
 * builds the sprites and starts the flight with runMosquito, which chains itself: each hop is a
 * 0.7 s move followed by a 1.5 s pause, and the end of the pause schedules the next hop. The
 * mosquito can be hit only during that pause. A hit leaves blood only if the mosquito has passed
 * waypoint 5 since its last reset, and every hit cancels the chain, puts the mosquito back at
 * waypoint 0 and restarts it.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.CodeTab;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.ICodeTabListener;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.MyPointF;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage158 extends TopRoom implements ICodeTabListener {

    private UnseenButton showTab;
    private CodeTab tab;
    private ArrayList<MyPointF> positions;
    private ArrayList<StageSprite> blood;
    private StageSprite mosquito;
    private StageSprite freeBlood;
    private StageSprite weapon;
    private int currentPosition;
    /**
     * Holds the latest move-then-pause sequence so that a hit can unregister it before the flight
     * restarts.
     */
    private SequenceEntityModifier bestModifierEver;
    /**
     * Turns on when the mosquito leaves waypoint 5 and is cleared only by a hit, so it stays true
     * through wrap-arounds until then.
     */
    private boolean isBlooded;
    /**
     * True only between the end of a move and the start of the next one, that is, during the 1.5 s
     * pause.
     */
    private boolean isCanKill;

    public Stage158(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        isBlooded = false;
        isCanKill = false;
        currentPosition = 0;
        // Waypoints in flight order. Index 0 matches the mosquito's starting position, and after
        // the last index the flight wraps back to 0.
        positions = new ArrayList<MyPointF>() {
            {
                add(new MyPointF(-93, 31));
                add(new MyPointF(29, 64));
                add(new MyPointF(147, 165));
                add(new MyPointF(7, 233));
                add(new MyPointF(45, 377));
                add(new MyPointF(200, 430));
                add(new MyPointF(380, 468));
                add(new MyPointF(376, 324));
                add(new MyPointF(247, 246));
                add(new MyPointF(376, 244));
                add(new MyPointF(381, 142));
                add(new MyPointF(197, 31));
            }
        };
        // Hidden marks, each revealed when a blooded mosquito is hit while it overlaps that mark.
        blood = new ArrayList<StageSprite>() {
            {
                add(new StageSprite(0, 217, 117, 104, getSkin("stage158/blood32.png", 128, 128), getDepth()));
                add(new StageSprite(367, 317, 109, 72, getSkin("stage158/blood17.png", 128, 128), getDepth()));
                add(new StageSprite(387, 132, 74, 73, getSkin("stage158/blood96.png", 128, 128), getDepth()));
            }
        };

        weapon = new StageSprite(124, 434, 41, 130, getSkin("stage158/weapon.png", 64, 256), getDepth());

        for (StageSprite aBlood : blood) {
            attachChild(aBlood);
            aBlood.setVisible(false);
        }
        // Splash shown at the mosquito for 2 s when a blooded hit overlaps none of the marks.
        freeBlood = new StageSprite(0, 0, 83, 42, getSkin("stage158/blood_up.png", 128, 64), getDepth());
        freeBlood.setVisible(false);

        mosquito = new StageSprite(-93, 31, 84, 68, getSkin("stage158/mosquito.png", 128, 128), getDepth());
        // A correct entry on this tab comes back through onCodeVerified.
        tab = new CodeTab(mainScene, this, this, "321796");
        showTab = new UnseenButton(5, 476, 80, 80, getDepth());
        attachAndRegisterTouch(showTab);
        attachAndRegisterTouch(mosquito);
        attachAndRegisterTouch(weapon);
        attachChild(freeBlood);

        // Starts the self-repeating flight; from index 0 the first hop goes to index 1.
        runMosquito();

        super.initRoom();
    }

    private void runMosquito() {
        // Checked before the increment, so the flag turns on as the mosquito departs index 5, at
        // (200, 430), towards index 6.
        if (currentPosition == 5) {
            isBlooded = true;
        }
        currentPosition++;
        // Wrap example: from index 11 the increment gives 12, the list size, so the next target is
        // index 0.
        if (currentPosition == positions.size()) {
            currentPosition = 0;
        }
        // The move starts from the sprite's current position rather than the previous waypoint, so
        // it also works right after a reset.
        bestModifierEver = new SequenceEntityModifier(
                new MoveModifier(0.7f, mosquito.getX(), positions.get(currentPosition).x, mosquito.getY(), positions.get(currentPosition).y, new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                        isCanKill = false;
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                        isCanKill = true;
                    }
                }),
                new DelayModifier(1.5f, new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {

                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                        // Calling back from the listener keeps the loop going; each call replaces
                        // bestModifierEver with the new sequence.
                        runMosquito();
                    }
                }));
        mosquito.registerEntityModifier(bestModifierEver);
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea touchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(touchEvent, touchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }
        try {
            if (touchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
                // Every action-down touch is offered to the tab's buttons before the room's own
                // targets.
                tab.processButtonsClick(touchArea);
                if (showTab.equals(touchArea)) {
                    if (!tab.isVisible()) {
                        tab.show();
                    } else {
                        tab.hide();
                    }
                    return true;
                }
                // A hit needs all three conditions: the touch is on the mosquito, the flight is in
                // its pause, and the weapon is selected.
                if (mosquito.equals(touchArea) && isCanKill && isSelectedItem(weapon)) {
                    boolean soundPlayed = false;
                    if (isBlooded) {
                        // Only the first overlapping mark counts: a hidden one is revealed with
                        // the success sound, and one already visible just clicks.
                        for (int i = 0; i < blood.size(); i++) {
                            if (blood.get(i).collidesWith(mosquito)) {
                                if (blood.get(i).isVisible()) {
                                    SoundsEnum.playSound(SoundsEnum.CLICK);
                                } else {
                                    SoundsEnum.playSound(SoundsEnum.SUCCESS);
                                }
                                blood.get(i).setVisible(true);
                                soundPlayed = true;
                                break;
                            }
                        }
                        // No mark overlapped, so the free splash is placed 6 vertical units below
                        // the mosquito's top-left corner and hidden again after 2 s.
                        if (!soundPlayed) {
                            freeBlood.setAlpha(1);
                            freeBlood.setPosition(mosquito.getX(), mosquito.getY() + StagePosition.applyV(6));
                            freeBlood.setVisible(true);
                            freeBlood.registerEntityModifier(new DelayModifier(2, new IEntityModifier.IEntityModifierListener() {
                                @Override
                                public void onModifierStarted(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {

                                }

                                @Override
                                public void onModifierFinished(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                                    freeBlood.hide();
                                }
                            }));
                            SoundsEnum.playSound(SoundsEnum.CLICK);
                        }
                    } else {
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                    }
                    // Every hit, bloody or not, resets the flight: waypoint 0, index 0, flag
                    // cleared, then a fresh chain that heads to index 1.
                    mosquito.unregisterEntityModifier(bestModifierEver);
                    mosquito.setPosition(positions.get(0).x, positions.get(0).y);
                    currentPosition = 0;
                    isBlooded = false;
                    runMosquito();
                    return true;
                } else if (weapon.equals(touchArea) && !isInventoryItem(weapon)) {
                    weapon.setSize(StagePosition.applyH(30), StagePosition.applyV(80));
                    addItem(weapon);
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    @Override
    public void onCodeVerified() {
        openDoors();
    }

    @Override
    public void onKeyCardInsert() {
    }
}
