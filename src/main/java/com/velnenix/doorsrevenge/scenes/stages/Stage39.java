/*
 * Runs a flag quiz: a tiled flags sprite shows one of four tiles, and pairs of presses on five
 * hidden letter buttons form an answer for the tile on show. initRoom sets up the answers, the
 * buttons and the sprite. onAreaTouched collects presses in pairs, checks each pair against the
 * answer for the current tile, and then moves to the next tile. Four right answers in a row open
 * the doors and hide the flags, and passLevel hides them as well.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage39 extends TopRoom {

    /**
     * Indexed by the flags sprite's current tile index, so the order of entries must match the
     * tile order of the 2x2 tiled skin.
     */
    private String[] answers;
    /**
     * Count of right answers in a row; any wrong pair sets it back to zero.
     */
    private int rightAnswers;
    private StageObject flags;
    private String code;
    private String clickedData;

    public Stage39(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        rightAnswers = 0;
        answers = new String[]{"BR", "FR", "GR", "BS" };

        clickedData ="";
        code = "BRFRGRBS";

        buttons = new ArrayList<UnseenButton>(){
            {
                add(new UnseenButton(13, 135, 79, 79, getDepth(), "R"));
                add(new UnseenButton(13, 238, 79, 79, getDepth(), "G"));
                add(new UnseenButton(13, 337, 79, 79, getDepth(), "B"));

                add(new UnseenButton(389, 159, 79, 79, getDepth(), "F"));
                add(new UnseenButton(389, 300, 79, 79, getDepth(), "S"));

            }
        };

        flags = new StageObject(153, 238, 169, 112, getTiledSkin("stage39/flags.jpg", 512, 256, 2, 2), 0, getDepth());

        attachChild(flags);
        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea touchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (pSceneTouchEvent.isActionDown()&& !Constants.IS_AD_DISPLAYED) {
            try {

                for (UnseenButton item : buttons) {
                    if (item.equals(touchArea)) {

                        clickedData += item.getData();

                        // every two presses form an answer for the current flag
                        if (clickedData.length() > 0 && clickedData.length() % 2 == 0){
                            // Each tag is one letter, so a pair is complete after every second
                            // press. For example, pressing B then R while tile 0 is shown gives
                            // "BR", which equals answers[0].
                            if (clickedData.equals(answers[flags.getCurrentTileIndex()])){
                                rightAnswers++;

                                if (rightAnswers == 4){
                                    // This path returns before nextTile and the click sound, so
                                    // the success sound plays alone.
                                    openDoors();
                                    playSuccessSound();
                                    flags.hide();
                                    return true;
                                }

                            } else {
                                rightAnswers = 0;
                            }

                            // The tile also moves on after a wrong answer, so a miss does not keep
                            // the player on the same flag.
                            flags.nextTile();
                            clickedData = "";
                        }
                        
                        playClickSound();
                        
                        return true;
                    }
                }

            }catch (Exception e){

            }
        }
        return super.onAreaTouched(pSceneTouchEvent, touchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    @Override
    public void passLevel() {
        super.passLevel();
        flags.hide();
    }
}
