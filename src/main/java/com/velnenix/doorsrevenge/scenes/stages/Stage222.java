/*
 * A grid-tapping puzzle. An 8-row by 9-column grid of transparent cells is built with its central
 * block left empty. Each tapped cell flashes briefly and appends "(row,col)" to the input, and the
 * level passes once the input contains CODE anywhere. Skipped cells stay null, and the touch loop
 * steps over them.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage222 extends TopRoom {

    private StageSprite [][] buttons;

    private String input;
    /**
     * Thirteen taps are needed in order, matched as a substring, so earlier wrong taps do no harm.
     */
    private final String CODE = "(4,7)(7,1)(0,1)(7,1)(0,1)(5,1)(4,0)(7,8)(6,0)(7,8)(4,0)(7,8)(6,0)";

    private boolean levelComplete;

    public Stage222(GameScene tree) {
        super(tree);
        mainScene.setVisible(true);
        mainScene.setIgnoreUpdate(false);
    }

    @Override
    protected void initRoom() {
        stageName  = "222";
        final String prefix = "stage" + stageName;

        initSides(153, 169, 256, 512, true);

        input = "";

        buttons = new StageSprite[8][9];
        for(int i = 0; i < buttons.length; i++){
            for(int j = 0; j < buttons[0].length; j++){
                // This skips rows 2-7 and columns 2-6, 30 cells, which leaves 42 cells: the top
                // two rows plus columns 0, 1, 7 and 8.
                if(i > 1 && j > 1 && j < 7){
                    continue;
                }

                // Cells are spaced 52.65 apart; e.g. cell (7,8) sits at x=-4+8*52.65=417.2 and
                // y=-4+7*52.65=364.55.
                buttons[i][j] = new StageSprite(-4 + j * 52.65f, -4 + i * 52.65f, getSkin(prefix + "/click.png"), getDepth());
                // Cells stay invisible until tapped.
                buttons[i][j].setAlpha(0f);
                attachAndRegisterTouch(buttons[i][j]);
            }
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final Scene.ITouchArea pTouchArea, final float touchX, final float touchY) {
        try{
            if(super.onAreaTouched(pSceneTouchEvent, pTouchArea, touchX, touchY)){
                return true;
            }

            if (pSceneTouchEvent.isActionDown() && !levelComplete){
                for(int i = 0; i < buttons.length; i++){
                    for(int j = 0; j < buttons[0].length; j++){

                        if(buttons[i][j] == null){
                            continue;
                        }

                        if(buttons[i][j].equals(pTouchArea)) {
                            SoundsEnum.CLICK.play();
                            // The flash fades in over 0.35 s and back out over 0.35 s.
                            buttons[i][j].registerEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.35f, 0f, 1f), new AlphaModifier(0.35f, 1f, 0f)));

                            input += "("+i+","+j+")";
                            if(input.contains(CODE)){
                                passLevel();
                            }
                            return true;
                        }
                    }

                }

            }
        }catch (Exception e){

        }
        return false;
    }

    @Override
    public void passLevel() {
        super.passLevel();

        // This stops onAreaTouched from taking further taps.
        levelComplete = true;
        SoundsEnum.SUCCESS.play();
    }
}
