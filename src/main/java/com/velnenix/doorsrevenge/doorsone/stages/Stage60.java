/*
 * Builds a slider puzzle of ten markers, each holding a value from 0 to 4. The value is shown by
 * the marker's horizontal offset from where it started. Tapping hidden button i advances marker i,
 * wrapping from 4 back to 0. After every tap the ten values are joined into a digit string and
 * handed to checkTheCodeEquals, which compares it against code. Buttons and tracks are matched by
 * list index, so the two lists must stay in the same order.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.utils.StagePosition;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage60 extends TopRoom2 {

    /**
     * Size of one value step; a marker's offset is step times its value, so the largest offset is
     * 4 * step.
     */
    private float step = StagePosition.applyH(10.5f);
    private ArrayList<MyTrack> tracks;

    public Stage60(GameScene2 mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        super.initSides();

        clickedData = "";
        // One digit per track, in list order: the five left tracks first, then the five right
        // tracks.
        code = "4202402420";

        final TextureRegion trackTexture = getSkin("reborn/level60/mark.png", 32, 32);
        tracks = new ArrayList<MyTrack>() {
            {
                // Left-column markers start at value 0 and sit at their start x.
                add((MyTrack) new MyTrack(0.0F, 131.0F, 32.0F, 32.0F, trackTexture, getDepth()).setValue(0));
                add((MyTrack) new MyTrack(0.0F, 208.0F, 32.0F, 32.0F, trackTexture.deepCopy(), getDepth()).setValue(0));
                add((MyTrack) new MyTrack(0.0F, 287.0F, 32.0F, 32.0F, trackTexture.deepCopy(), getDepth()).setValue(0));
                add((MyTrack) new MyTrack(0.0F, 363.0F, 32.0F, 32.0F, trackTexture.deepCopy(), getDepth()).setValue(0));
                add((MyTrack) new MyTrack(0.0F, 438.0F, 32.0F, 32.0F, trackTexture.deepCopy(), getDepth()).setValue(0));

                // Right-column markers start at value 4, so initRoom draws them 4 * step to the
                // right of x 407.
                add((MyTrack) new MyTrack(407.0F, 131.0F, 32.0F, 32.0F, trackTexture.deepCopy(), getDepth()).setValue(4));
                add((MyTrack) new MyTrack(407.0F, 208.0F, 32.0F, 32.0F, trackTexture.deepCopy(), getDepth()).setValue(4));
                add((MyTrack) new MyTrack(407.0F, 287.0F, 32.0F, 32.0F, trackTexture.deepCopy(), getDepth()).setValue(4));
                add((MyTrack) new MyTrack(407.0F, 363.0F, 32.0F, 32.0F, trackTexture.deepCopy(), getDepth()).setValue(4));
                add((MyTrack) new MyTrack(407.0F, 438.0F, 32.0F, 32.0F, trackTexture.deepCopy(), getDepth()).setValue(4));
            }
        };

        buttons = new ArrayList<UnseenButton>() {
            {
                // Button i here drives tracks.get(i), so the first five buttons cover the left
                // column top to bottom and the last five cover the right column.
                add(new UnseenButton(2.0F, 114.0F, 68.0F, 66.0F, getDepth()));
                add(new UnseenButton(2.0F, 194.0F, 68.0F, 66.0F, getDepth()));
                add(new UnseenButton(2.0F, 269.0F, 68.0F, 66.0F, getDepth()));
                add(new UnseenButton(2.0F, 343.0F, 68.0F, 66.0F, getDepth()));
                add(new UnseenButton(2.0F, 416.0F, 68.0F, 66.0F, getDepth()));

                add(new UnseenButton(410.0F, 114.0F, 68.0F, 66.0F, getDepth()));
                add(new UnseenButton(410.0F, 194.0F, 68.0F, 66.0F, getDepth()));
                add(new UnseenButton(410.0F, 269.0F, 68.0F, 66.0F, getDepth()));
                add(new UnseenButton(410.0F, 343.0F, 68.0F, 66.0F, getDepth()));
                add(new UnseenButton(410.0F, 416.0F, 68.0F, 66.0F, getDepth()));
            }
        };

        for(MyTrack track: tracks) {
            // startX was recorded in the constructor before this move, so it stays the value-0
            // position even after the marker is shifted.
            track.setPosition(track.getStartX() + (step * track.getValue()), track.getY());
            attachChild(track);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // Only the first pointer is handled; further fingers, touches before loading, and touches
        // while the screen is locked are rejected.
        if(!isLoaded() || isScreenLocked() || pSceneTouchEvent.getPointerID() > 0) {
            return false;
        }

        if(pSceneTouchEvent.isActionDown()) {
            if(!mainScene.getInventory().isSkipLevelDialogShown()) {
                for(int i = 0; i < buttons.size(); i++) {
                    if(buttons.get(i).equals(pTouchArea)) {
                        MyTrack track = tracks.get(i);
                        track.setValue(track.getValue() + 1);
                        // Wraps 4 + 1 back to 0, e.g. a right marker at 4 returns to x 407 after
                        // one tap.
                        if(track.getValue() == 5) track.setValue(0);
                        track.setPosition(track.getStartX() + (step * track.getValue()), track.getY());

                        checkWinCondtion();
                        playClickSound();
                        // Returning true consumes the tap, so the base class does not also handle
                        // it.
                        return true;
                    }
                }
            }
        }

        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    private void checkWinCondtion() {
        // Rebuilt from scratch on each tap, so the string always reflects the current values
        // rather than the tap history.
        clickedData = "";
        for(int i = 0; i < tracks.size(); i++) {
            // Each value is a single digit from 0 to 4, so the string always has ten characters.
            clickedData += tracks.get(i).getValue().toString();
        }

        checkTheCodeEquals();
    }

    /**
     * A sprite that remembers its constructed x, so a position can be recomputed from a value
     * alone.
     */
    private class MyTrack extends StageSprite {

        private float startX;

        public MyTrack(float pX, float pY, float pWidth, float pHeight, TextureRegion pTextureRegion, int stageDepth) {
            super(pX, pY, pWidth, pHeight, pTextureRegion, stageDepth);

            startX = getX();
        }

        public float getStartX() {
            return startX;
        }
    }
}
