/*
 * Runs an egg-tapping room. Each tap on the hidden area over the egg raises a counter. The counter
 * makes chicks pop in at set counts and, at fixed thresholds, fades in more cracked egg overlays
 * until the egg drops and reveals a key. initRoom builds the sprites, overlays, tap area and
 * sounds. onAreaTouched drives the counter, then handles picking up the key and using it on the
 * door. passLevel hides the overlays and fades the egg out. The counter, the overlay index and the
 * alternating chick flag are state that only the touch handler advances.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.GameSound;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage207 extends TopRoom {

    // Item
    private StageSprite key;
    
    /**
     * Base egg image at the room origin; it is hidden once the last threshold is reached.
     */
    private StageSprite egg;
    private GameSound eggCrackSound;
    private GameSound eggDropSound;

    private StageSprite chicken1;
    private StageSprite chicken2;
    private GameSound chicken1Sound;
    private GameSound chicken2Sound;
    /**
     * Three crack overlays at the same spot, attached in order so later ones draw over earlier
     * ones; overlay i turns opaque when the counter reaches targetTaps[i].
     */
    private StageSprite[] eggStates;
    private UnseenButton tapArea;
    /**
     * Index into targetTaps of the next threshold; it runs from 0 to lastState and also picks the
     * next overlay to show.
     */
    private int currentState;

    /**
     * Cumulative tap counts at which the egg advances: taps 8, 25 and 60 show overlays 0, 1 and 2,
     * and tap 80 drops the egg. It has one more entry than eggStates, so the final index is
     * handled apart.
     */
    private int[] targetTaps = {8, 25, 60, 80};
    /**
     * Index of the final threshold; reaching it never indexes eggStates, so eggStates[3] is never
     * read.
     */
    private int lastState = 3;

    private int tapCounter;
    /**
     * Tap counts at which a chick pops in; the counter only grows by one per tap, so each count
     * fires once.
     */
    private List<Integer> chickShowTime = Arrays.asList(1, 7, 23, 50, 74);

    /**
     * Chooses which chick runs next; it flips after each appearance, so the two alternate from a
     * random start.
     */
    private boolean firstChickAnimation;


    public Stage207(GameScene parent) {
        super(parent);
        // Makes the scene visible and lets it receive updates, which the entity modifiers for the
        // chicks and the egg fade need in order to advance.
        mainScene.setVisible(true);
        mainScene.setIgnoreUpdate(false);
    }

    @Override
    protected void initRoom() {
        stageName = "207";

        initSides(171, 135, 128, 512, true);
        
        key = new StageSprite(194, 464, getSkin("stage" + stageName + "/key.png"), getDepth());        
        key.setRotationCenter(key.getWidth() / 2, key.getHeight() / 2);
        // The key lies turned a quarter turn about its centre and stays hidden until the egg
        // drops; it is registered for touches anyway, so the handlers check its visibility.
        key.setRotation(-90);
        key.setVisible(false);
        // Item
        attachAndRegisterTouch(key);
        
        egg = new StageSprite(0, 0, getSkin("stage" + stageName + "/0.jpg"), getDepth());
        attachChild(egg);

        eggStates = new StageSprite[] {
                new StageSprite(65, 83, getSkin("stage" + stageName + "/1.jpg"), getDepth()),
                new StageSprite(65, 83, getSkin("stage" + stageName + "/2.jpg"), getDepth()),
                new StageSprite(65, 83, getSkin("stage" + stageName + "/3.jpg"), getDepth())
        };

        for (StageSprite stageSprite : eggStates) {
            // Alpha blending lets the alpha changes below show each overlay; all start fully
            // transparent.
            stageSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            stageSprite.setAlpha(0);
            attachChild(stageSprite);
        }

        tapArea = new UnseenButton(89, 95, 310, 432, getDepth());
        attachAndRegisterTouch(tapArea);
        
        chicken1 = new StageSprite(-122, 520, getSkin("stage" + stageName + "/chick2.png"), getDepth());
        attachChild(chicken1);
        chicken2 = new StageSprite(480, 420, getSkin("stage" + stageName + "/chick1.png"), getDepth());
        attachChild(chicken2);
        
        firstChickAnimation = Math.random() > 0.5;
        // A failed sound load is only printed, and the room is still built.
        try {
            eggCrackSound = new GameSound(SoundFactory.createSoundFromAsset(Constants.defaultEngine.getSoundManager(),
                    Constants.defaultContext, "stage"+stageName+"/egg_crack.mp3"));
            eggDropSound = new GameSound(SoundFactory.createSoundFromAsset(Constants.defaultEngine.getSoundManager(),
                    Constants.defaultContext, "stage"+stageName+"/egg_drop.mp3"));
            
            chicken1Sound = new GameSound(SoundFactory.createSoundFromAsset(Constants.defaultEngine.getSoundManager(),
                    Constants.defaultContext, "stage"+stageName+"/chicken_1.mp3"));
            chicken2Sound = new GameSound(SoundFactory.createSoundFromAsset(Constants.defaultEngine.getSoundManager(),
                    Constants.defaultContext, "stage"+stageName+"/chicken_2.mp3"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea touchArea, float touchAreaLocalX, float touchAreaLocalY) {
        try {
            // The base room sees each touch first; anything it handles never reaches this stage.
            if (super.onAreaTouched(touchEvent, touchArea, touchAreaLocalX, touchAreaLocalY)) {
                return true;
            }
            // Only finger-down events count, and none while an ad is shown.
            if (touchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) { 
                // Taps stop counting once the key is visible, so the counter never passes 80.
                if (tapArea.equals(touchArea) && !key.isVisible()) {
                    SoundsEnum.CLICK.play();
                    tapCounter += 1;
                    // Example: tap 7 is in the list, so whichever chick is due plays its sound and
                    // runs its animation, and then the flag flips.
                    if (chickShowTime.contains(tapCounter)) {
                        if (firstChickAnimation) {
                            chicken1Sound.play();
                            
                            // Chick 1 slides from its start, left of the room, to x 0 and the
                            // scaled y 450 in 0.35 s, waits 0.5 s and returns in 0.5 s.
                            chicken1.registerEntityModifier(new SequenceEntityModifier(
                                    new MoveModifier(0.35f, chicken1.getX(), 0, chicken1.getY(), StagePosition.applyV(450)),
                                    new DelayModifier(0.5f),
                                    new MoveModifier(0.5f, 0, chicken1.getX(), StagePosition.applyV(450), chicken1.getY())
                            ));
                        } else {
                            chicken2Sound.play();
                            // Chick 2 waits 0.35 s, slides to the scaled x 400 in 0.25 s, holds
                            // for 0.35 s and slides back in 0.35 s.
                            chicken2.registerEntityModifier(new SequenceEntityModifier(
                                    new DelayModifier(0.35f),
                                    new MoveXModifier(0.25f, chicken2.getX(), StagePosition.applyH(400)),
                                    new DelayModifier(0.35f),
                                    new MoveXModifier(0.35f, StagePosition.applyH(400), chicken2.getX())
                            ));
                        }
                        firstChickAnimation = !firstChickAnimation;
                    }

                    // Example: at tap 25 with currentState 1, overlay 1 turns opaque and
                    // currentState moves to 2; at tap 80 with currentState 3 the egg drops
                    // instead.
                    if (tapCounter >= targetTaps[currentState]) {
                        if (currentState == lastState) {                           
                            eggDropSound.play();
                            // The overlays are cleared and the egg hidden, so the key shows on its
                            // own.
                            for (StageSprite eggState : eggStates) {
                                eggState.setAlpha(0);
                            }
                            egg.setVisible(false);
                            // Item
                            key.setVisible(true);
                        } else {
                            eggCrackSound.play();
                            
                            eggStates[currentState].setAlpha(1);
                            currentState++;
                        }
                    }
                    return true;                    

                }
                // Item pickup
                else if (key.equals(touchArea) && key.isVisible() && !isInventoryItem(key)) {
                    // Pickup needs the key to be revealed and not already held.
                    SoundsEnum.CLICK.play();
                    addItem(key);
                    return true;                    
                }
                // Item use
                else if(door.equals(touchArea) && isSelectedItem(key)) {
                    // Using the selected key on the door consumes it and opens the doors.
                    removeSelectedItem();
                    openDoors();
                    SoundsEnum.SUCCESS.play();
                    return true;
                }
            }
        } catch (Exception em) {
        }
        // Reached for any unhandled touch, and after any exception above, which the empty catch
        // discards.
        return false;
    }

    @Override
    public void passLevel() {
        // Adds a success sound to the base pass handling, hides the crack overlays and fades the
        // egg from full alpha to zero over 0.25 s.
        super.passLevel();
        SoundsEnum.SUCCESS.play();
        for (StageSprite eggState : eggStates) {
            eggState.setVisible(false);
        }
        egg.registerEntityModifier(new AlphaModifier(0.25f, 1f, 0f));
    }
}
