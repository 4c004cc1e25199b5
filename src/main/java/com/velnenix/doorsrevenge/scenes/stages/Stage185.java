/*
 * A lights-out puzzle on a three-by-three grid of two-tile lamps. Touching a lamp advances the
 * tile of that lamp and of the four lamps listed with it, which are the other lamps in its row and
 * column. The room is solved when no lamp shows tile 0. At that point the doors open and the lamps
 * hide, and passLevel hides them the same way.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage185 extends TopRoom {

  /**
   * Built in row order, so index = row * 3 + column. That is the order the neighbour lists refer
   * to.
   */
  private ArrayList<Lamp> lamps;


  /**
   * The constructor.
   *
   * @param stageable The game scene.
   */
  public Stage185(final GameScene stageable) {
    super(stageable);
  }



  /**
   * Initializes the room.
   */
  @Override
  protected void initRoom() {
    this.initSides();
    final TiledTextureRegion res = getTiledSkin("stage185/lamp.png", 256, 128, 2, 1);

    // Touching a lamp toggles it together with the lamps at the listed indexes
    this.lamps = new ArrayList<Lamp> (){{
      add(new Lamp(144, 178, 60, 70, res, 0, getDepth(), new int[]{1, 2, 3, 6}));
      // Every lamp after the first gets its own deep copy of the texture region instead of sharing
      // the first lamp's region object.
      add(new Lamp(210, 178, 60, 70, res.deepCopy(), 0, getDepth(), new int[]{0, 2, 4, 7}));
      add(new Lamp(276, 178, 60, 70, res.deepCopy(), 0, getDepth(), new int[]{0, 1, 5, 8}));

      add(new Lamp(144, 268, 60, 70, res.deepCopy(), 0, getDepth(), new int[]{0, 4, 5, 6}));
      add(new Lamp(210, 268, 60, 70, res.deepCopy(), 0, getDepth(), new int[]{1, 5, 7, 3}));
      add(new Lamp(276, 268, 60, 70, res.deepCopy(), 0, getDepth(), new int[]{3, 4, 2, 8}));

      add(new Lamp(144, 356, 60, 70, res.deepCopy(), 0, getDepth(), new int[]{0, 3, 7, 8}));
      add(new Lamp(210, 356, 60, 70, res.deepCopy(), 0, getDepth(), new int[]{6, 4, 1, 8}));
      add(new Lamp(276, 356, 60, 70, res.deepCopy(), 0, getDepth(), new int[]{6, 7, 2, 5}));
    }};

    for(StageObject s : this.lamps) {
      this.attachAndRegisterTouch(s);
    }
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

    if(touchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
      try {
        for (Lamp l : this.lamps) {
          if (l.equals(touchArea)) {
            int[] sosedi_ebat = l.getSosedi_ebat();
            for (int i = 0; i < sosedi_ebat.length; i++) {
              // Each neighbour entry is an index into lamps. For example, touching the centre lamp
              // (index 4) advances 1, 5, 7 and 3, then the lamp itself, so the whole middle row
              // and column change.
              this.lamps.get(sosedi_ebat[i]).nextTile();
            }
            l.nextTile();
            this.checkTheWon();
            SoundsEnum.playSound(SoundsEnum.CLICK);
            return true;
          }
        }
      } catch (Exception e) {

      }
    }
    return false;
  }



  /**
   * Checks for a win after every lamp touch. The isLevelComplete check keeps the doors and sound
   * from firing again once the room is solved.
   */
  private void checkTheWon() {
    boolean isSolved = true;
    for (Lamp lamp : this.lamps) {
      if (lamp.getCurrentTileIndex() == 0) {
        isSolved = false;
      }
    }
    if (isSolved && !this.isLevelComplete) {
      this.openDoors();
      for (Lamp lamp : this.lamps) {
        lamp.hide();
      }
      SoundsEnum.playSound(SoundsEnum.SUCCESS);
    }
  }



  @Override
  public void passLevel() {
    super.passLevel();
    for (Lamp lamp : this.lamps) {
      lamp.hide();
    }
  }



  /**
   * A tiled lamp that also stores the indexes of the lamps that change along with it.
   */
  private class Lamp extends StageObject {

    private int[] sosedi_ebat;

    private Lamp(float pX, float pY, float pWidth, float pHeight,
                 TiledTextureRegion pTiledTextureRegion, int pTileIndex, int depth, int[] sosedi_ebaniya) {
      super(pX, pY, pWidth, pHeight, pTiledTextureRegion, pTileIndex, depth);
      this.sosedi_ebat = sosedi_ebaniya;
    }



    public int[] getSosedi_ebat() {
      return this.sosedi_ebat;
    }

  }

}
