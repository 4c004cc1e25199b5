/*
 * A tap-memory puzzle on an 8-by-8 grid of hidden cells over a board image, where each cell
 * carries "W" or "-". The room tracks the run of distinct "W" cells tapped in a row. Tapping a "-"
 * cell, or tapping a "W" cell that is already in the run, wipes the run. The doors therefore open
 * only once all six "W" cells are tapped, in any order and with no slip. Success hides the board,
 * and so does passLevel.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import android.util.Log;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage177 extends TopRoom {
    private StageSprite board;
    /**
     * items holds all 64 grid cells in row order; clicked is the current run of tapped "W" cells,
     * kept free of duplicates.
     */
    private ArrayList<UnseenButton> items, clicked;
    /**
     * Rebuilt from clicked on every tap, so it never holds more letters than clicked has buttons.
     */
    private String clickedData;
    private String code;

    public Stage177(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        clickedData = "";
        // Six letters because exactly six cells below carry "W", so a run reaches this string only
        // by containing all of them.
        code = "WWWWWW";
        clicked = new ArrayList<UnseenButton>();
        board = new StageSprite(0, 0, 480, 441, getSkin("stage177/board.jpg", 512, 512), getDepth());

        // Each block of eight is one row at the given y, with the same x offsets, so a cell's
        // index is row*8+column. The "W" cells sit at indices 15, 17, 39, 53, 57 and 63.
        items = new ArrayList<UnseenButton>(){{
            add(new UnseenButton(  1,   1,  55, 50, getDepth(),    "-"));
            add(new UnseenButton( 62,   1,  55, 50, getDepth(),    "-"));
            add(new UnseenButton(122,   1,  55, 50, getDepth(),    "-"));
            add(new UnseenButton(180,   1,  55, 50, getDepth(),    "-"));
            add(new UnseenButton(240,   1,  55, 50, getDepth(),    "-"));
            add(new UnseenButton(300,   1,  55, 50, getDepth(),    "-"));
            add(new UnseenButton(361,   1,  55, 50, getDepth(),    "-"));
            add(new UnseenButton(423,   1,  55, 50, getDepth(),    "-"));

            add(new UnseenButton(  1,  58,  55, 50, getDepth(),    "-"));
            add(new UnseenButton( 62,  58,  55, 50, getDepth(),    "-"));
            add(new UnseenButton(122,  58,  55, 50, getDepth(),    "-"));
            add(new UnseenButton(180,  58,  55, 50, getDepth(),    "-"));
            add(new UnseenButton(240,  58,  55, 50, getDepth(),    "-"));
            add(new UnseenButton(300,  58,  55, 50, getDepth(),    "-"));
            add(new UnseenButton(361,  58,  55, 50, getDepth(),    "-"));
            add(new UnseenButton(423,  58,  55, 50, getDepth(),    "W"));

            add(new UnseenButton(  1, 111,  55, 50, getDepth(),    "-"));
            add(new UnseenButton( 62, 111,  55, 50, getDepth(),    "W"));
            add(new UnseenButton(122, 111,  55, 50, getDepth(),    "-"));
            add(new UnseenButton(180, 111,  55, 50, getDepth(),    "-"));
            add(new UnseenButton(240, 111,  55, 50, getDepth(),    "-"));
            add(new UnseenButton(300, 111,  55, 50, getDepth(),    "-"));
            add(new UnseenButton(361, 111,  55, 50, getDepth(),    "-"));
            add(new UnseenButton(423, 111,  55, 50, getDepth(),    "-"));

            add(new UnseenButton(  1, 168,  55, 50, getDepth(),    "-"));
            add(new UnseenButton( 62, 168,  55, 50, getDepth(),    "-"));
            add(new UnseenButton(122, 168,  55, 50, getDepth(),    "-"));
            add(new UnseenButton(180, 168,  55, 50, getDepth(),    "-"));
            add(new UnseenButton(240, 168,  55, 50, getDepth(),    "-"));
            add(new UnseenButton(300, 168,  55, 50, getDepth(),    "-"));
            add(new UnseenButton(361, 168,  55, 50, getDepth(),    "-"));
            add(new UnseenButton(423, 168,  55, 50, getDepth(),    "-"));

            add(new UnseenButton(  1, 225,  55, 50, getDepth(),    "-"));
            add(new UnseenButton( 62, 225,  55, 50, getDepth(),    "-"));
            add(new UnseenButton(122, 225,  55, 50, getDepth(),    "-"));
            add(new UnseenButton(180, 225,  55, 50, getDepth(),    "-"));
            add(new UnseenButton(240, 225,  55, 50, getDepth(),    "-"));
            add(new UnseenButton(300, 225,  55, 50, getDepth(),    "-"));
            add(new UnseenButton(361, 225,  55, 50, getDepth(),    "-"));
            add(new UnseenButton(423, 225,  55, 50, getDepth(),    "W"));

            add(new UnseenButton(  1, 280,  55, 50, getDepth(),    "-"));
            add(new UnseenButton( 62, 280,  55, 50, getDepth(),    "-"));
            add(new UnseenButton(122, 280,  55, 50, getDepth(),    "-"));
            add(new UnseenButton(180, 280,  55, 50, getDepth(),    "-"));
            add(new UnseenButton(240, 280,  55, 50, getDepth(),    "-"));
            add(new UnseenButton(300, 280,  55, 50, getDepth(),    "-"));
            add(new UnseenButton(361, 280,  55, 50, getDepth(),    "-"));
            add(new UnseenButton(423, 280,  55, 50, getDepth(),    "-"));

            add(new UnseenButton(  1, 334,  55, 50, getDepth(),    "-"));
            add(new UnseenButton( 62, 334,  55, 50, getDepth(),    "-"));
            add(new UnseenButton(122, 334,  55, 50, getDepth(),    "-"));
            add(new UnseenButton(180, 334,  55, 50, getDepth(),    "-"));
            add(new UnseenButton(240, 334,  55, 50, getDepth(),    "-"));
            add(new UnseenButton(300, 334,  55, 50, getDepth(),    "W"));
            add(new UnseenButton(361, 334,  55, 50, getDepth(),    "-"));
            add(new UnseenButton(423, 334,  55, 50, getDepth(),    "-"));

            add(new UnseenButton(  1, 390,  55, 50, getDepth(),    "-"));
            add(new UnseenButton( 62, 390,  55, 50, getDepth(),    "W"));
            add(new UnseenButton(122, 390,  55, 50, getDepth(),    "-"));
            add(new UnseenButton(180, 390,  55, 50, getDepth(),    "-"));
            add(new UnseenButton(240, 390,  55, 50, getDepth(),    "-"));
            add(new UnseenButton(300, 390,  55, 50, getDepth(),    "-"));
            add(new UnseenButton(361, 390,  55, 50, getDepth(),    "-"));
            add(new UnseenButton(423, 390,  55, 50, getDepth(),    "W"));
        }};

        // The board is only drawn; touches go to the cells registered below it.
        attachChild(board);
        for (UnseenButton button: items){
            attachAndRegisterTouch(button);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if( super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY ) )
            return true;
        if ( pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED ){
            for (UnseenButton button: items){
                if (button.equals(pTouchArea)){
                    // A new "W" cell extends the run, while a repeated "W" cell or any "-" cell
                    // empties it. For example, tapping cells 15, 17 and then 15 again leaves
                    // clicked empty, not holding two entries.
                    if (!button.getData().equals("-")){
                        if (!clicked.contains(button)){
                            clicked.add(button);
                        }else {
                            clicked.clear();
                        }
                    }else clicked.clear();

                    clickedData = "";
                    // Only "W" cells ever enter clicked, so this is simply clicked.size() copies
                    // of "W".
                    for (UnseenButton b: clicked) clickedData += b.getData();
                    Log.i(TAG, "DATA = " + clickedData + " " + clicked.size());

                    // This is true only when clicked holds all six distinct "W" cells: taps 15,
                    // 17, 39, 53, 57, 63 give "WWWWWW", but 15, 17, 39, 53, 57, 0 resets on the
                    // last tap. The isLevelComplete guard stops a second opening, so a later full
                    // run just plays the click sound.
                    if (clickedData.contains(code) && !isLevelComplete){
                        openDoors();
                        board.hide();
                        SoundsEnum.playSound(SoundsEnum.SUCCESS);
                    }else SoundsEnum.playSound(SoundsEnum.CLICK);
                    // Any grid cell hit consumes the touch, even when it reset the run.
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void passLevel() {
        super.passLevel();
        board.hide();
    }
}
