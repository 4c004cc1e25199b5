/*
 * Claw game in which tilting the device slides a rope and hook sideways, and tapping the hook runs
 * a descend-and-return cycle frame by frame in onEnterFrame. At the bottom the claw grabs a nearby
 * visible toy, or the key once it has appeared. The next tap drops the carried item to floor
 * level, and an item landing in the hole is removed. The fields isHookMotion, isMotionDown and
 * hookedToy are shared between the frame loop and the touch handler, and together they make sure
 * that a descent and a drop never start at the same time.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage11 extends TopRoom{

    //------------img
    private ArrayList<StageSprite> toys;
    /**
     * Invisible area used only as the collision target that decides whether a dropped item fell
     * into the hole.
     */
    private UnseenButton hole;
    private StageSprite rope;
    private StageSprite hook;
    /**
     * Item currently hanging from the claw, or null when the claw is empty; a new descent can only
     * start while it is null.
     */
    private StageSprite hookedToy;
    private StageSprite key;

    //------ vars
    private boolean isHookMotion;
    private boolean isMotionDown;
    /**
     * The hook's y is set from the rope height, so these screen-scaled bounds are the claw's top
     * and bottom stops.
     */
    private float minHeight;
    private float maxHeight;
    /**
     * Number of toys dropped into the hole; when it reaches 4, the next toy grabbed also reveals
     * the key.
     */
    private int hooked;

    public Stage11(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();

        //----initVars----

        Constants.isPreludeDismiss = true;

        isHookMotion = false;
        isMotionDown = true;
        hookedToy = null;
        hooked = 0;

        minHeight = StagePosition.applyV(50);
        maxHeight = StagePosition.applyV(416);

        hole = new UnseenButton(338, 433, 143, 94, getDepth());

        toys = new ArrayList<StageSprite>() {
            {
                add(new StageSprite(   11, 441, 60, 74, getSkin("stage11/Toy_2.png",    128, 128), getDepth()));
                add(new StageSprite( 75, 441, 60, 74, getSkin("stage11/toy_4.png",   128, 128), getDepth()));
                add(new StageSprite(140, 441, 60, 74, getSkin("stage11/toy_3.png"   , 128, 128), getDepth()));
                add(new StageSprite( 203, 441, 60, 74, getSkin("stage11/toy_5.png",  128, 128), getDepth()));
                add(new StageSprite( 268, 441, 60, 74, getSkin("stage11/toy_1.png",     128, 128), getDepth()));
            }
        };

        // The rope hangs from y 0, so its height is also the y of its lower end.
        rope = new StageSprite( 25, 0, 33, minHeight, getSkin("stage11/cable.png",      64, 512), getDepth());
         hook = new StageSprite( 0, 0, 80, 80, getSkin("stage11/clamp.png",         128, 128), getDepth());
         key  = new StageSprite( 0, 0, 40, 80, getSkin("stage11/key.png",           64, 128), getDepth());
        // The key stays hidden until it is revealed under the last toy.
        key.setVisible(false);

        attachChild(hole);
        attachChild(key);
        for(StageSprite t: toys){
            attachChild(t);
        }

        attachChild(rope);
        // Only the hook is registered for touch here, so the start and drop taps handled below
        // come through touches on it.
        attachAndRegisterTouch(hook);

        super.initRoom();
    }

    @Override
    public void onEnterFrame() {

        try {
            // The hook hangs at the rope's lower end, shifted 25 units left so the rope sits over
            // its middle.
            hook.setPosition(rope.getX() - StagePosition.applyH(25), rope.getHeight());
            if(hookedToy != null){
                // The carried item is redrawn every frame at a fixed offset under the hook, so it
                // follows the claw.
                hookedToy.setPosition(hook.getX() + StagePosition.applyH(15), hook.getY() + StagePosition.applyV(32));
            }

            if(isHookMotion){
                if(isMotionDown){
                    // The rope grows 5 scaled units per frame; from 50 to 416 it takes 74 frames
                    // to reach the bottom.
                    if (rope.getHeight()<maxHeight){
                        rope.setSize(rope.getWidth(), rope.getHeight() + StagePosition.applyV(5));
                    } else {
                        isMotionDown=false;
                        // The last step can overshoot by up to 5 units, so the height is clamped
                        // back to the exact bottom.
                        rope.setSize(rope.getWidth(), maxHeight);

                        // Before the key appears, only toys can be grabbed; after that, only the
                        // key can.
                        if(!key.isVisible()) {
                            for (StageSprite t : toys) {
                                if (t.isVisible()) {
                                    // Distance between the hook's and the toy's top-left corners.
                                    double test = Math.sqrt(Math.pow(hook.getX() - t.getX(), 2) + Math.pow(hook.getY() - t.getY(), 2));

                                    // Passing either the horizontal or the vertical scaled
                                    // threshold is enough for a grab.
                                    if (test < StagePosition.applyH(30) || test < StagePosition.applyV(30)) {
                                        hookedToy = t;
                                        // With four toys already gone, the key is placed where
                                        // this toy was, so it is uncovered once the toy is carried
                                        // off.
                                        if (this.hooked == 4){
                                            key.setPosition(t.getX(),t.getY());
                                            key.setVisible(true);
                                        }
                                        break;
                                    }
                                }
                            }
                        }else {
                            double test = Math.sqrt(Math.pow(hook.getX() - key.getX(), 2) + Math.pow(hook.getY() - key.getY(), 2));
                            // The key gets a slightly wider grab radius than toys, 35 units
                            // against 30.
                            if (test < StagePosition.applyH(35) || test < StagePosition.applyV(35)) {
                                hookedToy = key;
                            }
                        }
                    }
                } else {
                    // Going up mirrors going down; reaching minHeight ends the cycle and makes the
                    // hook tappable again.
                    if (rope.getHeight()>minHeight){
                        rope.setSize(rope.getWidth(), rope.getHeight() - StagePosition.applyV(5));
                    } else {
                        isMotionDown=true;
                        isHookMotion=false;
                        rope.setSize(rope.getWidth(), minHeight);
                    }
                }

            } else {

                // A tilt beyond ±4 on the x axis moves the rope 2 units per frame, kept between x
                // 25 and 395, and movement stops once the level is complete.
                if(Constants.ACC_X<-4 && !this.isLevelComplete && this.rope.getX() > StagePosition.applyH(25)){
                    rope.setPosition(rope.getX()-  StagePosition.applyH(2), rope.getY());
                }

                if(Constants.ACC_X>4 && !this.isLevelComplete && this.rope.getX() < StagePosition.applyH(395)){
                    rope.setPosition(rope.getX()+  StagePosition.applyH(2), rope.getY());
                }
            }
        } catch (Exception ignored) {}

        super.onEnterFrame();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchAreaLocal, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if(pSceneTouchEvent.isActionDown() && !this.isLevelComplete && !Constants.IS_AD_DISPLAYED){

            try{

            // A tap starts a descent only when the claw is idle and empty.
            if (hook.equals(pTouchAreaLocal) && !isHookMotion && this.hookedToy == null) {


                isHookMotion = true;


            } else if (hookedToy != null && !isHookMotion){
               // With the claw idle and holding something, a tap drops the item to y 441 over one
               // second.
               hookedToy.registerEntityModifier(new MoveYModifier(1, hookedToy.getY(), StagePosition.applyV(441), new IEntityModifier.IEntityModifierListener() {

                   @Override
                   public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                   }

                   @Override
                   public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

                       // An item that misses the hole stays at y 441, the same level the toys
                       // start at, so it can be grabbed again.
                       if(hole.collidesWith(hookedToy)){
                           // A toy in the hole is hidden and counted, while the key in the hole
                           // opens the doors.
                           if (!hookedToy.equals(key)){
                               hookedToy.setVisible(false);
                               hooked ++;
                           }else{
                               key.setVisible(false);
                               openDoors();
                           }
                       }
                       // Cleared whether or not the item hit the hole, so the claw can start a new
                       // descent.
                       hookedToy = null;
                   }
               }));

            }
            } catch (Exception ignored){}

        }
        // Every touch is passed on to the base room after this stage's own handling.
        return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocal, pTouchAreaLocalX, pTouchAreaLocalY);
    }

}
