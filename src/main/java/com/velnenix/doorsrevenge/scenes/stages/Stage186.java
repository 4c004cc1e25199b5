/*
 * A line-drawing puzzle that joins invisible buttons carrying the same data letter. Touch-down on
 * an unselected button starts a line from its centre. Move events stretch the line and check
 * whether the finger has entered another button. Reaching a button with the same letter locks the
 * line and selects both ends. Reaching a button with a different letter, or lifting the finger
 * before any match, removes every line and deselects every button. The doors open once all buttons
 * are selected.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageLine;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage186 extends TopRoom {

  /**
   * isLineCreation is true while a line is following the finger. isLineCreationStart is true from
   * touch-down to touch-up. isLineFoundHisFather records whether the current line reached a
   * matching button.
   */
  private boolean isLineCreation, isLineCreationStart, isLineFoundHisFather;
  private UnseenButton startButton;
  private ArrayList<StageLine> lines;




  /**
   * The constructor.
   *
   * @param stageable The game scene.
   */
  public Stage186(final GameScene stageable) {
    super(stageable);
  }



  /**
   * Initializes the room.
   */
  @Override
  protected void initRoom() {
    this.initSides();
    this.isLineCreation = false;
    this.isLineCreationStart = false;
    this.isLineFoundHisFather = false;
    this.startButton = null;
    this.lines = new ArrayList<StageLine>();
    // Buttons with the same data have to be connected with each other
    this.buttons = new ArrayList<UnseenButton>() {{
      add(new UnseenButton(68, 21, 78, 80, getDepth(), "A"));
      add(new UnseenButton(362, 446, 76, 86, getDepth(), "A"));

      add(new UnseenButton(24, 242, 58, 65, getDepth(), "B"));
      add(new UnseenButton(246, 456, 62, 64, getDepth(), "B"));
      add(new UnseenButton(396, 144, 60, 63, getDepth(), "B"));

      add(new UnseenButton(212, 59, 44, 47, getDepth(), "C"));
      add(new UnseenButton(40, 422, 47, 46, getDepth(), "C"));
      add(new UnseenButton(403, 307, 45, 51, getDepth(), "C"));

      add(new UnseenButton(308, 64, 40, 40, getDepth(), "D"));
      add(new UnseenButton(124, 449, 40, 40, getDepth(), "D"));
    }};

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

    try {
      if (touchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
        for (UnseenButton b : this.buttons) {
          if (b.equals(touchArea) && !b.isSelected()) {

            // The line starts and ends at the button's centre. It then follows the finger on move
            // events and takes the start button's letter for matching.
            StageLine newLine = new StageLine(b.getX() + b.getWidth() / 2,
                b.getY() + b.getHeight() / 2, touchEvent.getX(), touchEvent
                .getY(), 3, getDepth());
            newLine.setData(b.getData());
            this.lines.add(newLine);
            this.isLineCreation = true;
            this.isLineCreationStart = true;
            this.startButton = b;
            this.attachChild(newLine);
            mainScene.sortChildren();
            SoundsEnum.playSound(SoundsEnum.CLICK);
            return true;
          }
        }
      }
    } catch (Exception e) {

    }

    return false;
  }



  /**
   * Removes every line and clears every button's selection, whatever the letter, so a single
   * mistake resets the whole puzzle.
   */
  private void dropLinesByData() {
    for (StageLine line : this.lines) {
      line.detachSelf();
    }
    this.lines.clear();
    for (UnseenButton b : this.buttons) {
      b.setSelected(false);
    }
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

    try {
      if (touchEvent.isActionMove() && this.isLineCreation && this.lines.size() > 0) {
        StageLine currentLine = this.lines.get(this.lines.size() - 1);
        currentLine.setPosition(currentLine.getX1(), currentLine.getY1(), touchEvent
            .getX(), touchEvent.getY());

        for (UnseenButton b : this.buttons) {
          // The target may already be selected, which is how groups of three get completed. For
          // example, after linking two B buttons, dragging from the third B button onto either of
          // them selects it too.
          if (b.contains(touchEvent.getX(), touchEvent.getY()) && !b.equals(this.startButton)) {
            if (!b.getData().equals(currentLine.getData())) {
              this.isLineCreation = false;
              this.dropLinesByData();
              return true;
            } else {
              currentLine.setPosition(currentLine.getX1(), currentLine.getY1(), b.getX()
                  + b.getWidth() / 2, b.getY() + b.getHeight() / 2);
              this.startButton.setSelected(true);
              this.isLineFoundHisFather = true;
              b.setSelected(true);
              this.isLineCreation = false;
              return true;
            }
          }
        }
      }

      if (touchEvent.isActionUp()) {
        // A line that was started but never reached a match wipes the board on release. A finished
        // line keeps its ends selected.
        if (!this.isLineFoundHisFather && this.isLineCreationStart) {
          this.dropLinesByData();
        }
        this.isLineFoundHisFather = false;
        this.isLineCreation = false;
        this.isLineCreationStart = false;
        this.checkTheWon();
      }
    } catch (Exception e) {

    }
    return false;
  }

  /**
   * Runs on every release and opens the doors only when all buttons are selected.
   */
  private void checkTheWon() {
    boolean isSolved = true;
    for (UnseenButton b : this.buttons) {
      if (!b.isSelected()) {
        isSolved = false;
      }
    }
    if (isSolved && !this.isLevelComplete) {
      this.openDoors();
    }
  }

}
