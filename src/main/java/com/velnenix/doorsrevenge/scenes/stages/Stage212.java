/*
 * Opens the door by tilt: every frame the value of Constants.ACC_X turns two wheels, each held
 * inside its own rotation range. The door rises only while both wheels are turning inside their
 * ranges, slides back down quickly while just one is, and stays put while neither is. When the
 * door reaches its fully raised height the level is passed and later frames do nothing.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageCircle;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.EntityModifierListenerAdapter;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage212 extends TopRoom {

    private StageCircle[] wheels;

    //limitations
    private int[] wheelsMinRotation = new int[]{(-360 * 12), (-360 * 5)};
    /**
     * Limits indexed like wheels: wheel 0 may turn from -4320 to 2520 and wheel 1 from -1800 to
     * 3600, so in each direction one wheel reaches its limit before the other.
     */
    private int[] wheelsMaxRotation= new int[]{360 * 7, 360 * 10};

    private float[] wheelsRotation = new float[]{0f, 0f};
    /**
     * True for a wheel that turned this frame without crossing a limit; onEnterFrame rewrites both
     * flags every frame.
     */
    private boolean[] wheelsActive = new boolean[]{false, false};

    /**
     * Door movement per frame at full tilt; the unscaled close value is 20 times the open value,
     * so one wheel alone loses height far faster than both together gain it.
     */
    private final float openStep = StagePosition.applyV(0.1f);
    private final float closeStep = StagePosition.applyV(2f);

    /**
     * Set once the door is fully raised; onEnterFrame then returns early, so the wheels and door
     * stop reacting.
     */
    private boolean stageComplete;

    public Stage212(GameScene scene) {
        super(scene);
        mainScene.setVisible(true);
        mainScene.setIgnoreUpdate(false);
    }

    @Override
    protected void initRoom() {
        stageName = "212";

        initSides(170, 161, 256, 512, true);

        TextureRegion wheelTextureRegion = getSkin("stage" + stageName + "/wheel.png");

        wheels = new StageCircle[]{
                new StageCircle(6, 285, 180, 164, wheelTextureRegion, this.getDepth()),
                new StageCircle(304, 285, 180, 164, wheelTextureRegion, this.getDepth())
        };
        for (final StageCircle wheel : wheels) {
            attachChild(wheel);
        }

        // Attached after the wheels, so this sprite is drawn over them.
        attachChild(new StageSprite(170, 0, getSkin("stage" + stageName + "/up.jpg"), this.getDepth()));

        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        super.onEnterFrame();

        if (stageComplete) {
            return;
        }

        // A tilt of magnitude 0.5 or less counts as no turn, so both wheels keep their rotation
        // and are marked inactive.
        if (Math.abs(Constants.ACC_X) > 0.5f) {
            for (int i = 0; i < wheels.length; i++) {
                float newRotation = wheelsRotation[i] + Constants.ACC_X;
                // Strict comparisons let a wheel rest exactly on a limit and still count as
                // active. Past a limit, the sign picks the limit crossed, which works because
                // every minimum is negative and every maximum positive. Example: wheel 0 at 2520
                // with ACC_X of 1 gives 2521, so it is pinned back to 2520 and marked inactive.
                if (newRotation < wheelsMinRotation[i] || newRotation > wheelsMaxRotation[i]) {
                    newRotation = (newRotation > 0) ? wheelsMaxRotation[i] : wheelsMinRotation[i];
                    wheelsActive[i] = false;
                } else {
                    wheelsActive[i] = true;
                }

                wheelsRotation[i] = newRotation;
                wheels[i].setRotation(wheelsRotation[i]);
            }
        } else {
            wheelsActive[0] = false;
            wheelsActive[1] = false;
        }


        if (wheelsActive[0] && wheelsActive[1]) {
            // The tilt scales the step up to a cap of 1: ACC_X of 3 gives the full openStep and
            // 0.8 gives 0.8 of it.
            float step = openStep * Math.min(1f, Math.abs(Constants.ACC_X));
            // The door snaps to exactly one height above its start instead of overshooting, and
            // the level passes on this frame.
            if (door.getY() - step < door.getInitialY() - door.getHeight()) {
                door.setPosition(door.getX(), door.getInitialY() - door.getHeight());
                passLevel();
                // After one second the door is returned with setInitialPosition.
                door.registerEntityModifier(new DelayModifier(1f, new EntityModifierListenerAdapter() {
                    @Override
                    public void onModifierFinished(final IModifier<IEntity> iEntityIModifier, final IEntity iEntity) {
                        door.setInitialPosition();
                    }
                }));
                stageComplete = true;
            } else {
                door.setPosition(door.getX(), door.getY() - step);
            }
        } else if (wheelsActive[0] || wheelsActive[1]) {
            float step = closeStep * Math.min(1f, Math.abs(Constants.ACC_X));
            // Falling is capped at the door's initial Y, so it never sinks below its start.
            if (door.getY() + step > door.getInitialY()) {
                door.setPosition(door.getX(), door.getInitialY());
            } else {
                door.setPosition(door.getX(), door.getY() + step);
            }
        }
    }

    @Override
    public boolean onAreaTouched(final TouchEvent touchEvent, final Scene.ITouchArea pTouchArea,
                                 final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

        try {
            if (super.onAreaTouched(touchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) return true;
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void passLevel() {
        super.passLevel();
        SoundsEnum.SUCCESS.play();
    }
}
