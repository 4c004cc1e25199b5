/*
 * Runs a room where four spiders hang from web lines and each tap lowers a spider one step,
 * wrapping back to the top after its value is passed; a hidden button toggles a CodeTab that
 * expects the code 3759 and opens the doors through onCodeVerified. initRoom pairs nets and
 * spiders by index, and onEnterFrame re-points each line's end at its spider's centre every frame.
 * The inner Spider class keeps its own step counter and start position.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.CodeTab;
import com.velnenix.doorsrevenge.objects.StageLine;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.ICodeTabListener;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage22 extends TopRoom implements ICodeTabListener {

    private UnseenButton showTab;
    private CodeTab tab;
    private ArrayList<StageLine> nets;
    private ArrayList<Spider> spiders;

    public Stage22(GameScene parent) {
        super(parent);
    }

    @Override
    protected void initRoom() {

        initSides();

        Constants.isPreludeDismiss = true;

        final TextureRegion spTexture = getSkin("stage22/spider.png", 128, 128);

        // Lines are paired with spiders by list index; only the first point of each matters,
        // because onEnterFrame overwrites the second every frame.
        nets = new ArrayList<StageLine>() {{
            add(new StageLine(59, 86, 29, 47, getDepth()));
            add(new StageLine(198, 65, 168, 26, getDepth()));
            add(new StageLine(297, 98, 297 - 237, 154 - 76, getDepth()));
            add(new StageLine(420, 76, 480 - 420, 154 - 76, getDepth()));
        }};

        // Each spider is 60x78, and its value sets how many steps it can drop; the values 3, 7, 5
        // and 9 match the digits of the code given to the CodeTab.
        spiders = new ArrayList<Spider>() {{
            add((Spider) new Spider(29, 47, 480 - 420, 154 - 76, spTexture, getDepth()).setValue(3));
            add((Spider) new Spider(168, 26, 480 - 420, 154 - 76, spTexture.deepCopy(), getDepth()).setValue(7));
            add((Spider) new Spider(267, 59, 480 - 420, 154 - 76, spTexture.deepCopy(), getDepth()).setValue(5));
            add((Spider) new Spider(390, 37, 480 - 420, 154 - 76, spTexture.deepCopy(), getDepth()).setValue(9));
        }};

        tab = new CodeTab(mainScene, this, this, "3759");

        showTab = new UnseenButton(4, 329, 95, 111, getDepth());
        attachChild(showTab);
        registerTouchArea(showTab);


        // The loop runs over spiders.size() and indexes nets, so both lists must have the same
        // length.
        for (int i = 0; i < spiders.size(); i++) {
            nets.get(i).setLineWidth(StagePosition.applyH(5));
            attachChild(nets.get(i));
            attachAndRegisterTouch(spiders.get(i));
        }

        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        try {
            for (int i = 0; i < nets.size(); i++) {
                // Ends the line at the spider's centre, so the web follows the spider while its
                // move modifier runs.
                nets.get(i).setPosition(nets.get(i).getX1(), nets.get(i).getY1(), spiders.get(i).getX() + spiders.get(i).getWidth() / 2, spiders.get(i).getY() + spiders.get(i).getHeight() / 2);
            }
        } catch (Exception e) {
        }
        super.onEnterFrame();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // This room handles only touch releases, before the base class; a tap on a spider is
        // consumed, while other taps still reach super.
        if (pSceneTouchEvent.isActionUp()) {
            try {
                tab.processButtonsClick(pTouchArea);
                if (showTab.equals(pTouchArea)) {
                    if (!tab.isVisible()) {
                        tab.show();
                    } else {
                        tab.hide();
                    }
                }
                for (Spider spider : spiders) {
                    if (spider.equals(pTouchArea)) {
                        spider.doMove();
                        playClickSound();
                        return true;
                    }
                }
            } catch (Exception e) {
            }
        }
        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    @Override
    public void onCodeVerified() {
        openDoors();
    }

    private class Spider extends StageSprite {

        /**
         * Java runs these initializers after the StageSprite constructor, so localX and localY
         * hold the starting position that every step is measured from.
         */
        private float localX = getX();
        private float localY = getY();
        private int currStep = 0;
        private float stepSize = StagePosition.applyV(35);

        private Spider(float pX, float pY, float pWidth, float pHeight, TextureRegion pTextureRegion, int depth) {
            super(pX, pY, pWidth, pHeight, pTextureRegion, depth);
        }

        @Override
        public Spider setValue(Integer value) {
            return (Spider) super.setValue(value);
        }

        public void doMove() {
            // currStep cycles from 0 to value: with value 3, taps give 1, 2, 3 and then 0, back at
            // the start.
            currStep = currStep + 1 > getValue() ? 0 : currStep + 1;
            // The target is absolute, the start plus currStep steps of 35 scaled units, so the end
            // position depends only on currStep and not on where the spider was.
            registerEntityModifier(new MoveYModifier(0.5f, getY(), localY + currStep * stepSize));
        }
    }
}
