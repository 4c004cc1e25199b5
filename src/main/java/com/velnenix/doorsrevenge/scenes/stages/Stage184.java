/*
 * A room where two plugs must be pushed up together. Touch-down on a plug, in onAreaTouched,
 * records the finger's pointer ID and its offset from the plug's top. Move events in
 * onSceneTouchEvent then shift only the plug held by that pointer, and only upwards. The doors
 * open once both plugs are above the limit at the same time. Releasing a plug before that drops it
 * back to its start height.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage184 extends TopRoom {


  private StageSprite probka1, probka2;
  private StageSprite topCover;
  private boolean isProbka1Selected, isProbka2Selected;
  private float shift1Y, shift2Y;
  /**
   * Pointer IDs of the fingers holding each plug. They start at -1 so that no real pointer matches
   * until a plug is grabbed.
   */
  private int pointer1, pointer2;


  /**
   * The constructor.
   *
   * @param stageable The game scene.
   */
  public Stage184(final GameScene stageable) {
    super(stageable);
  }



  /**
   * Initializes the room.
   */
  @Override
  protected void initRoom() {
    initSides();
    this.pointer1 = -1;
    this.pointer2 = -1;
    this.isProbka1Selected = false;
    this.isProbka2Selected = false;
    this.shift1Y = 0.0f;
    this.shift2Y = 0.0f;
    this.probka1 = new StageSprite(177, 440, 45, 71,
        getSkin("stage184/plug.png", 64, 128), getDepth());
    this.probka2 = new StageSprite(254, 440, 45, 71,
        getSkin("stage184/plug.png", 64, 128), getDepth());
    this.topCover = new StageSprite(0, 0, 480, 129,
        getSkin("stage184/tubes.jpg", 512, 256), getDepth());
    this.attachAndRegisterTouch(this.probka1);
    this.attachAndRegisterTouch(this.probka2);
    this.attachChild(this.topCover);
    super.initRoom();
  }



  /**
   * This method will be called when something touched.
   */
  @Override
  public boolean onAreaTouched(final TouchEvent touchEvent, final Scene.ITouchArea touchArea,
                               final float touchAreaLocalX, final float touchAreaLocalY) {

    if(super.onAreaTouched(touchEvent, touchArea, touchAreaLocalX, touchAreaLocalY)) {
      return true;
    }

    if(touchEvent.isActionDown() && !isLevelComplete && !Constants.IS_AD_DISPLAYED) {
      try {
        if (this.probka1.equals(touchArea)) {
          this.isProbka1Selected = true;
          // The offset keeps the plug from jumping under the finger. For example, touching at
          // y=460 on a plug whose top is at 440 stores 20, and a finger at 300 then places the
          // plug at 280.
          this.shift1Y = touchEvent.getY() - this.probka1.getY();
          this.pointer1 = touchEvent.getPointerID();
        }
        if (this.probka2.equals(touchArea)) {
          this.isProbka2Selected = true;
          this.pointer2 = touchEvent.getPointerID();
          this.shift2Y = touchEvent.getY() - this.probka2.getY();
        }
        // Returning false lets the same gesture continue into onSceneTouchEvent, where the
        // dragging happens.
        return false;
      } catch (Exception e) {

      }
    }

    return false;
  }



  /**
   * This method will be called when something was touched on a scene.
   *
   * @see org.anddev.andengine.entity.scene.Scene.IOnSceneTouchListener
   * #onSceneTouchEvent(org.anddev.andengine.entity.scene.Scene, org.anddev.andengine.input.touch.TouchEvent)
   */
  @Override
  public boolean onSceneTouchEvent(final Scene scene, final TouchEvent touchEvent) {
    if (!isLoaded()) {
      return false;
    }

    if(super.onSceneTouchEvent(scene, touchEvent)) {
      return true;
    }

    if(touchEvent.isActionMove() && !this.isLevelComplete) {
      // Plugs can only be pushed upwards, down to a top limit
      if (this.isProbka1Selected && this.pointer1 == touchEvent.getPointerID()) {
        // A move is applied only when the new top is higher than the current one and still below
        // applyV(90). Moving the finger down is therefore ignored rather than pulling the plug
        // back.
        if (touchEvent.getY()-this.shift1Y < this.probka1.getY() && touchEvent.getY()-this.shift1Y > StagePosition.applyV(90)) {
          this.probka1.setPosition(this.probka1.getX(), touchEvent.getY()-this.shift1Y);
        }
      }
      if (this.isProbka2Selected && this.pointer2 == touchEvent.getPointerID()) {
        if (touchEvent.getY()-this.shift2Y < this.probka2.getY() && touchEvent.getY()-this.shift2Y > StagePosition.applyV(90)) {
          this.probka2.setPosition(this.probka2.getX(), touchEvent.getY()-this.shift2Y);
        }
      }
      // Both plugs must be above applyV(100) in the same event, so both fingers have to hold their
      // plugs up at once.
      if (this.probka1.getY() < StagePosition.applyV(100) && this.probka2.getY() < StagePosition.applyV(100)) {
        this.openDoors();
        SoundsEnum.playSound(SoundsEnum.SUCCESS);
      }
    }

    if(touchEvent.isActionUp()) {
      if (this.pointer1 == touchEvent.getPointerID()) {
        this.isProbka1Selected = false;
      }
      if (this.pointer2 == touchEvent.getPointerID()) {
        this.isProbka2Selected = false;
      }
      // After the level is complete, the plugs stay where they were released instead of snapping
      // back to 440.
      if (!this.isLevelComplete) {
        if (this.pointer1 == touchEvent.getPointerID()) {
          this.probka1.setPosition(this.probka1.getX(), StagePosition.applyV(440));
        }
        if (this.pointer2 == touchEvent.getPointerID()) {
          this.probka2.setPosition(this.probka2.getX(), StagePosition.applyV(440));
        }
      }
    }

    return false;
  }

}
