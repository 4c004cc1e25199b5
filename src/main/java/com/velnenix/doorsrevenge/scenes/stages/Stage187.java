/*
 * A room with four tappable controllers. Each tap advances a controller's value through 0 to 39,
 * and that value sets both its tile and its height. The tens digit picks one of the four tiles.
 * The units digit picks one of ten evenly spaced heights, precomputed in positions. The doors open
 * when checkTheWon finds all four values equal to their fixed targets.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import android.graphics.PointF;
import android.util.Log;

import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage187 extends TopRoom {

  private ArrayList<StageObject> controls;
  /**
   * Ten heights ordered from bottom to top. Only y is used, and x stays 0.
   */
  private ArrayList<PointF> positions;


  /**
   * The constructor.
   *
   * @param stageable The game scene.
   */
  public Stage187(final GameScene stageable) {
    super(stageable);
  }



  /**
   * Initializes the room.
   */
  @Override
  protected void initRoom() {
    initSides();
    final TiledTextureRegion controlTexture = this.getTiledSkin("stage187/controller.png", 256, 256, 2, 2);

    this.controls = new ArrayList<StageObject>(){{
      add(new StageObject(7, 366, 55, 55, controlTexture, 0, getDepth()));
      add(new StageObject(67, 366, 55, 55, controlTexture.deepCopy(), 0, getDepth()));

      add(new StageObject(358, 366, 55, 55, controlTexture.deepCopy(), 0, getDepth()));
      add(new StageObject(418, 366, 55, 55, controlTexture.deepCopy(), 0, getDepth()));
    }};

    this.positions = new ArrayList<PointF>();
    float max = StagePosition.applyV(366.5f);
    float min = StagePosition.applyV(133.5f);
    // Nine steps cover ten positions, so index 0 is the bottom (366.5 scaled) and index 9 is the
    // top (133.5 scaled).
    float step = (max - min)/(9.0f);

    for(int i = 0; i < 10; i++) {
      this.positions.add(new PointF(0, max-i*step));
    }

    for(StageObject c : this.controls) {
      c.setValue(0);
      this.attachAndRegisterTouch(c);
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

    try {
      if (touchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
        for (StageObject c : this.controls) {
          if (c.equals(touchArea)) {
            // Value cycles 0..39: tens select the tile, units select the height
            c.setValue(c.getValue()+1);
            // The value wraps at 40 because the tiled texture has 2 x 2 = 4 tiles.
            if (c.getValue() == 40) {
              c.setValue(0);
            }
            // Integer division already drops the remainder, so the floor does not change the
            // result. For example, a value of 23 gives tile 2 and a height index of 3.
            int tile = new Double(Math.floor(c.getValue()/10)).intValue();
            c.setCurrentTileIndex(tile);
            int delta = c.getValue() - tile*10;
            c.setPosition(c.getX(), this.positions.get(delta).y);
            Log.i(TAG, "DATA: " + c.getValue());

            this.checkTheWon();
            SoundsEnum.playSound(SoundsEnum.CLICK);
            return true;
          }
        }
      }
    } catch (Exception e) {

    }

    return false;
  }



  private void checkTheWon() {
    if (this.controls.get(0).getValue() == 35
        && this.controls.get(1).getValue() == 15
        && this.controls.get(2).getValue() == 26
        && this.controls.get(3).getValue() == 7
        ) {
      SoundsEnum.playSound(SoundsEnum.SUCCESS);
      this.openDoors();
    }
  }

}
