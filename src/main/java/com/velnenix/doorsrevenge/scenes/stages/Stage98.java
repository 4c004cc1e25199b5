/*
 * Runs a four-button sequence puzzle in which each touch of a hidden button appends that button's
 * digit to a running string. A sphere appears once the string holds "1234", and the doors open the
 * first time the string holds the code. initRoom builds the buttons and the sphere, and it must
 * run before any touch arrives because onAreaTouched scans the balls list.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage98 extends TopRoom {

    private String code;
    private String clickedData;

    private ArrayList<UnseenButton> balls;
    private StageSprite magicSphere;

    public Stage98(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        clickedData = "";
        code = "12341";
        magicSphere = new StageSprite(194, 440, 87, 87, getSkin("stage98/sphere.png", 128, 128), getDepth());
        magicSphere.setVisible(false);

        // Each button's data string is the digit appended on touch; list order only affects the
        // scan in onAreaTouched.
        balls = new ArrayList<UnseenButton>() {{
            add(new UnseenButton(11, 247, 92, 92, getDepth(), "1"));
            add(new UnseenButton(193, 51, 92, 92, getDepth(), "2"));
            add(new UnseenButton(374, 247, 92, 92, getDepth(), "3"));
            add(new UnseenButton(193, 436, 92, 92, getDepth(), "4"));
        }};

        attachChild(magicSphere);

        for (UnseenButton ball : balls) {
            attachAndRegisterTouch(ball);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float touchX, float touchY) {
        if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
            for (final UnseenButton ball : balls) {
                if (ball.equals(pTouchArea)) {
                    // The string only grows, so earlier wrong presses never reset progress:
                    // presses 2,1,2,3,4,1 give "212341", which contains "12341".
                    clickedData += ball.getData();
                    // Once "1234" has appeared it stays in the string, so from then on the sphere
                    // stays visible.
                    magicSphere.setVisible(clickedData.contains("1234"));
                    if (!isLevelComplete && clickedData.contains(code)) {
                        openDoors();
                        playSuccessSound();
                    } else {
                        playClickSound();
                    }
                    return true;
                }
            }

        }
        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, touchX, touchY);
    }
}
