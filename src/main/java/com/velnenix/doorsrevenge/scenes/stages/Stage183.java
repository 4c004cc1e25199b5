/*
 * A tool puzzle room with a code tab. The player first taps the scissors, pick and brush to move
 * them into the inventory. Then each tap on the bush, and later on the rock, with one of those
 * tools selected adds a letter to a running string. The bush hides once that string contains
 * code1, and after that the rock hides once it contains code2. An invisible button toggles a code
 * tab, and the doors open when the tab calls back onCodeVerified.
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
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage183 extends TopRoom implements ICodeTabListener {

  private StageSprite scissors, kirka, brush, rock, bush;
  private UnseenButton showTab;
  private CodeTab tab;
  private String code1, code2;
  /**
   * Letters from tool taps on the bush and then the rock. Matches use contains, so earlier wrong
   * taps stay harmless as long as the right sequence appears somewhere in the string.
   */
  private String clickedData;



  /**
   * The constructor.
   *
   * @param stageable The game scene.
   */
  public Stage183(final GameScene stageable) {
    super(stageable);
  }



  /**
   * Initializes the room.
   */
  @Override
  protected void initRoom() {
    initSides();
    this.clickedData = "";
    // Tool sequences (S = scissors, B = brush, K = pick) that clear the bush and then the rock
    this.code1 = "SSSBSKK";
    this.code2 = "BKBKSBB";
    this.scissors = new StageSprite(390, 301, 51, 127,
        getSkin("stage183/scissors.png", 128, 128), getDepth());
    this.kirka = new StageSprite(370, 156, 96, 112,
        getSkin("stage183/kirka.png", 128, 128), getDepth());
    this.brush = new StageSprite(398, 15, 51, 120,
        getSkin("stage183/brush.png", 128, 128), getDepth());
    this.rock = new StageSprite(0, 314, 133, 130,
        getSkin("stage183/rock.jpg", 256, 256), getDepth());
    this.bush = new StageSprite(0, 296, 131, 164,
        getSkin("stage183/bush.jpg", 256, 256), getDepth());
    // The room is passed as the tab's listener, so a verified code reaches onCodeVerified below.
    this.tab = new CodeTab(mainScene, this, this, "47892");
    this.attachChild(this.showTab = new UnseenButton(7, 4, 89, 113, getDepth()));
    this.registerTouchArea(this.showTab);
    this.attachAndRegisterTouch(this.scissors);
    this.attachAndRegisterTouch(this.kirka);
    this.attachAndRegisterTouch(this.brush);
    this.attachAndRegisterTouch(this.bush);
    this.attachAndRegisterTouch(this.rock);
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

    if (touchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
      try {
        // Runs on every touch-down, so taps on the tab's own buttons are handled whatever else was
        // touched.
        this.tab.processButtonsClick(touchArea);
        if (this.showTab.equals(touchArea)) {
          if (!this.tab.isVisible()) {
            this.tab.show();
          } else {
            this.tab.hide();
          }
        }
        // A tool is only picked up while it is not yet in the inventory. It is resized to 80
        // scaled units before being added.
        if (this.scissors.equals(touchArea) && !this.isInventoryItem(this.scissors)) {
          this.scissors.setHeight(StagePosition.applyV(80));
          this.addItem(scissors);
          return true;
        }
        if (this.kirka.equals(touchArea) && !this.isInventoryItem(this.kirka)) {
          this.kirka.setSize(StagePosition.applyH(80), StagePosition.applyV(80));
          this.addItem(kirka);
          return true;
        }
        if (this.brush.equals(touchArea) && !this.isInventoryItem(this.brush)) {
          this.brush.setHeight(StagePosition.applyV(80));
          this.addItem(brush);
          return true;
        }

        // Bush taps count only while the bush is visible. The code1 check runs only on a pick tap,
        // which is enough because code1 ends with K. For example, taps S,S,S,B,S,K,K build
        // "SSSBSKK" and hide the bush on the last K.
        if (this.bush.equals(touchArea) && this.bush.isVisible() && this.isSelectedItem(this.kirka)) {
          this.clickedData += "K";
          if (this.clickedData.contains(this.code1)) {
            // The string is cleared here so that the letters entered for the bush cannot count
            // toward the rock sequence.
            this.clickedData = "";
            this.bush.setVisible(false);
            SoundsEnum.playSound(SoundsEnum.SUCCESS);
          } else {
            SoundsEnum.playSound(SoundsEnum.CLICK);
          }
          return true;
        }
        else if (this.bush.equals(touchArea) && this.bush.isVisible() && this.isSelectedItem(this.scissors)) {
          this.clickedData += "S";
          SoundsEnum.playSound(SoundsEnum.CLICK);
          return true;
        }
        else if (this.bush.equals(touchArea) && this.bush.isVisible() && this.isSelectedItem(this.brush)) {
          this.clickedData += "B";
          SoundsEnum.playSound(SoundsEnum.CLICK);
          return true;
        }



        // The rock only reacts after the bush is hidden, so the rock sequence always follows the
        // bush sequence.
        if (this.rock.equals(touchArea) && !this.bush.isVisible() && this.isSelectedItem(this.scissors) && this.rock.isVisible()) {
          this.clickedData += "S";
          SoundsEnum.playSound(SoundsEnum.CLICK);
          return true;
        }
        else if (this.rock.equals(touchArea) && !this.bush.isVisible() && this.isSelectedItem(this.kirka) && this.rock.isVisible()) {
          this.clickedData += "K";
          SoundsEnum.playSound(SoundsEnum.CLICK);
          return true;
        }
        else if (this.rock.equals(touchArea) && !this.bush.isVisible() && this.isSelectedItem(this.brush) && this.rock.isVisible()) {
          this.clickedData += "B";
          // The code2 check runs only on a brush tap, which matches because code2 ends with B. The
          // string is not cleared afterwards, but the rock is already hidden.
          if (this.clickedData.contains(this.code2)) {
            this.rock.setVisible(false);
            SoundsEnum.playSound(SoundsEnum.SUCCESS);
          } else {
            SoundsEnum.playSound(SoundsEnum.CLICK);
          }
          return true;
        }
      } catch (Exception e) {

      }
    }
    return false;
  }



  @Override
  public void onKeyCardInsert() {

  }



  @Override
  public void onCodeVerified() {
    this.openDoors();
  }
}
