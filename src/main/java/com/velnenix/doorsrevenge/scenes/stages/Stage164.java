/*
 * Runs a match-rotation puzzle: eight match sprites each turn 90 degrees per tap, cycling through
 * 0, 90, 180 and 270. After every turn checkTheWin compares each match's rotation with the answer
 * at the same index. When all eight agree, the doors open and the matches hide; passLevel hides
 * them too.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;
import java.util.Iterator;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage164 extends TopRoom {
    /**
     * Target rotations in degrees, index-aligned with matches: the first four are the left column
     * from top to bottom and the last four the right column.
     */
    private float[] answers;
    private ArrayList<StageSprite> matches;

    public Stage164(GameScene mainScene) {
        super(mainScene);
    }

    protected void initRoom() {
        initSides();
        this.answers = new float[]{270.0f, 90.0f, 180.0f, 270.0f, 270.0f, 0.0f, 270.0f, 90.0f};
        // The first match uses this region and the other seven use deepCopy copies of it, so each
        // sprite gets its own region object.
        final TextureRegion match = getSkin("stage164/match.png", 64, 64);
        this.matches = new ArrayList<StageSprite>() {
            {
                add(new StageSprite(161.0f, 171.0f, 57.0f, 60.0f, match, Stage164.this.getDepth()));
                add(new StageSprite(161.0f, 236.0f, 57.0f, 60.0f, match.deepCopy(), Stage164.this.getDepth()));
                add(new StageSprite(161.0f, 298.0f, 57.0f, 60.0f, match.deepCopy(), Stage164.this.getDepth()));
                add(new StageSprite(161.0f, 362.0f, 57.0f, 60.0f, match.deepCopy(), Stage164.this.getDepth()));
                add(new StageSprite(263.0f, 171.0f, 57.0f, 60.0f, match.deepCopy(), Stage164.this.getDepth()));
                add(new StageSprite(263.0f, 236.0f, 57.0f, 60.0f, match.deepCopy(), Stage164.this.getDepth()));
                add(new StageSprite(263.0f, 298.0f, 57.0f, 60.0f, match.deepCopy(), Stage164.this.getDepth()));
                add(new StageSprite(263.0f, 362.0f, 57.0f, 60.0f, match.deepCopy(), Stage164.this.getDepth()));
            }
        };
        Iterator it = this.matches.iterator();
        while (it.hasNext()) {
            attachAndRegisterTouch((StageSprite) it.next());
        }
        super.initRoom();
    }

    public boolean onAreaTouched(TouchEvent pTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }
        if (pTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
            Iterator it = this.matches.iterator();
            while (it.hasNext()) {
                StageSprite match = (StageSprite) it.next();
                if (match.equals(pTouchArea)) {
                    // The rotation is set before the win check so the check sees the new angle;
                    // for example, a match at 270 moves to 0.
                    match.setRotation(getNextRotation(match));
                    checkTheWin();
                    SoundsEnum.playSound(SoundsEnum.CLICK);
                    return true;
                }
            }
        }
        return false;
    }

    private void checkTheWin() {
        boolean isWon = true;
        // There is no early exit; the loop checks all eight, and any single mismatch leaves isWon
        // false.
        for (int i = 0; i < this.matches.size(); i++) {
            // Exact float equality works here because the only rotations this room sets are whole
            // multiples of 90, which a float holds exactly.
            if (this.matches.get(i).getRotation() != this.answers[i]) {
                isWon = false;
            }
        }
        // isLevelComplete keeps the doors from being opened and the success sound from playing a
        // second time.
        if (isWon && !this.isLevelComplete) {
            openDoors();
            Iterator it = this.matches.iterator();
            while (it.hasNext()) {
                ((StageSprite) it.next()).hide();
            }
            SoundsEnum.playSound(SoundsEnum.SUCCESS);
        }
    }

    private float getNextRotation(StageSprite ms) {
        // Wraps at a full turn, so 270 + 90 = 360 becomes 0; angles stay within 0 to 270, where
        // the answers lie.
        if (ms.getRotation() + 90.0f == 360.0f) {
            return 0.0f;
        }
        return ms.getRotation() + 90.0f;
    }

    /**
     * Hides all matches on top of the base class work, matching the state after a solve.
     */
    public void passLevel() {
        super.passLevel();
        Iterator it = this.matches.iterator();
        while (it.hasNext()) {
            ((StageSprite) it.next()).hide();
        }
    }
}
