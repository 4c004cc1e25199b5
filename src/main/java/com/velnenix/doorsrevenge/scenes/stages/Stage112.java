/*
 * A room whose doors open only through a code tab: a hidden button toggles the tab, and the
 * ICodeTabListener callback onCodeVerified opens the doors. A key sprite is also touchable and
 * hops through four fixed positions on each tap, playing a success sound when it wraps back to the
 * first one. Nothing in this class ties the key to the doors.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.CodeTab;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.ICodeTabListener;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.MyPointF;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage112 extends TopRoom implements ICodeTabListener {

    /**
     * Index into positions of the key's current spot; stays in 0 to positions.size() - 1.
     */
    private int posIndex;
    private ArrayList<MyPointF> positions;

    private UnseenButton showTab;
    private StageSprite key;

    private CodeTab tab;


    public Stage112(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        posIndex = 0;

        key = new StageSprite(0, 0, 74, 73, getSkin("stage112/key.png", 128, 128), getDepth());
        positions = new ArrayList<MyPointF>() {{
            add(new MyPointF(-9, 358));
            add(new MyPointF(44, 313));
            add(new MyPointF(414, 312));
            add(new MyPointF(363, 173));
        }};
        // The key starts at the first position, matching posIndex 0.
        key.setPosition(positions.get(0).x, positions.get(0).y);

        tab = new CodeTab(mainScene, this, this, "16254532");

        showTab = new UnseenButton(26, 28, 57, 62, getDepth());


        attachAndRegisterTouch(key);

        attachAndRegisterTouch(showTab);


        super.initRoom();
    }


    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) return true;

        if (pSceneTouchEvent.isActionDown()) {
            if (!Constants.IS_AD_DISPLAYED) {
                // Every down touch goes to the tab first, so its buttons react even when the same
                // touch is later checked against showTab or the key.
                tab.processButtonsClick(pTouchArea);

                if (showTab.equals(pTouchArea)) {
                    if (!tab.isVisible()) {
                        tab.show();
                    } else {
                        tab.hide();
                    }
                    return true;
                }

                if (key.equals(pTouchArea)) {
                    // The index advances and wraps. From index 3, 3 + 1 is not below 4, so the key
                    // returns to index 0 at (-9, 358) and the success sound plays instead of the
                    // click.
                    posIndex = posIndex + 1 < positions.size() ? posIndex + 1 : 0;
                    MyPointF pos = positions.get(posIndex);
                    key.setPosition(pos.x, pos.y);

                    if (posIndex == 0){
                        SoundsEnum.playSound(SoundsEnum.SUCCESS);
                    } else {
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                    }

                    return true;
                }
            }
        }
        return false;
    }



    @Override
    public void onCodeVerified() {
        openDoors();
    }

    @Override
    public void onKeyCardInsert() {

    }
}
