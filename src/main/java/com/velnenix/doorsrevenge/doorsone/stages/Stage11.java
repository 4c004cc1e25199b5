/*
 * Runs a 3x3 grid of dots, where each tap steps a dot through six tile images and a hidden state,
 * and a shake of the device flips certain dots. After each tap or flip, checkWonCondiotion
 * rebuilds a nine-character code from the grid, and the doors open when it matches the target
 * pattern. onEnterFrame tracks shakes through the isFlipeed flag and each dot's object data, so
 * one shake flips a dot at most once.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.utils.ShowLog;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage11 extends TopRoom2 {
    private ArrayList<StageObject> dots;
    private boolean isFlipeed = false;

	public Stage11(GameScene2 mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();

        // The sheet is cut into 3 columns by 2 rows, which gives tile indices 0 to 5.
        TiledTextureRegion tiledDots = getTiledSkin("reborn/level11/dot_tiles.png", 256, 256, 3, 2);
        dots = new ArrayList<StageObject>() {{
            add(new StageObject(96, 163, 83, 83, tiledDots, 0, getDepth()));
            add(new StageObject(200, 163, 83, 83, tiledDots.deepCopy(), 0, getDepth()));
            add(new StageObject(303, 163, 83, 83, tiledDots.deepCopy(), 0, getDepth()));

            add(new StageObject(96, 266, 83, 83, tiledDots.deepCopy(), 0, getDepth()));
            add(new StageObject(200, 266, 83, 83, tiledDots.deepCopy(), 0, getDepth()));
            add(new StageObject(303, 266, 83, 83, tiledDots.deepCopy(), 0, getDepth()));

            add(new StageObject(96, 370, 83, 83, tiledDots.deepCopy(), 0, getDepth()));
            add(new StageObject(200, 370, 83, 83, tiledDots.deepCopy(), 0, getDepth()));
            add(new StageObject(303, 370, 83, 83, tiledDots.deepCopy(), 0, getDepth()));
        }};

        // Empty object data marks a dot that the current shake has not flipped yet.
        for (StageObject dot : dots) {
            dot.setObjData("");
            attachAndRegisterTouch(dot);
        }

		super.initRoom();
	}

    @Override
	public void onEnterFrame() {
		if (!isLoaded() || isLevelComplete() || isScreenLocked())
            return;

        if (mainScene.getInventory().isSkipLevelDialogShown())
            return;

        // While shaking, each unmarked dot on tile 1 or 2 toggles its selected flag and its
        // horizontal mirroring, then is marked. Selection therefore tracks whether the dot is
        // flipped.
        if (Constants.IS_SHAKE) {
            boolean isAnyFeped = false;
            for (StageObject dot : dots) {
                if (dot.getCurrentTileIndex() == 1 || dot.getCurrentTileIndex() == 2) {
                    if (!isFlipeed && dot.getObjData().length() == 0) {
                        dot.setFlippedHorizontal(!dot.isSelected());
                        dot.setSelected(!dot.isSelected());
                        dot.setObjData("123");
                        isAnyFeped = true;
                    }
                }
            }

            // isFlipeed is set only after something actually flipped. If a shake starts with no
            // eligible dots, later frames of the same shake keep checking, so a dot tapped to tile
            // 1 or 2 mid-shake still flips.
            if (isAnyFeped && !isFlipeed) {
                isFlipeed = true;
                checkWonCondiotion();
            }
        } else {
            // When shaking stops, the marks and the flag reset so the next shake can flip dots
            // again.
            if (isFlipeed) {
                for (StageObject dot : dots) {
                    dot.setObjData("");
                }

                isFlipeed = false;
            }
        }

		super.onEnterFrame();
	}

    @Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {

		if (!isLoaded() || isScreenLocked() || pSceneTouchEvent.getPointerID() > 0)
            return false;

        if (pSceneTouchEvent.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {
            for (StageObject dot : dots) {
                // A visible dot advances one tile per tap until tile 5, where the next tap hides
                // it. Tapping a hidden dot advances its tile and shows it again.
                if (dot.equals(pTouchArea) && !dot.isHide()) {
                    if (dot.isVisible()) {
                        if (dot.getCurrentTileIndex() == 5) {
                            dot.setVisible(false);
                        } else {
                            dot.nextTile();
                        }
                    } else {
                        dot.nextTile();
                        dot.setVisible(true);
                    }

                    playClickSound();

                    checkWonCondiotion();

                    return true;
                }
            }
        }

		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}

    private void checkWonCondiotion() {
        clickedData = "";

        for (int i = 0; i< dots.size(); i++) {
            if (dots.get(i).isSelected()) {
                if (dots.get(i).getCurrentTileIndex()== 1) {
                    clickedData += "D";
                    continue;
                } else if (dots.get(i).getCurrentTileIndex() == 2) {
                    clickedData+="T";
                    continue;
                }
            }

            if (!dots.get(i).isVisible()) {
                clickedData+="I";
            } else {
                clickedData += dots.get(i).getCurrentTileIndex();
            }
        }

        ShowLog.show("DATA " + clickedData);
        // Read row by row, the target needs the four edge-middle dots hidden and the centre on
        // tile 4. The top-left and bottom-right dots must be unflipped on tile 2, and the
        // top-right and bottom-left dots flipped on tile 2. Once the dots are hidden, the isHide
        // check in onAreaTouched ignores any further taps on them.
        if (clickedData.equals("2ITI4ITI2")) {
            for (StageObject dot : dots) {
                dot.hide();
            }
            openDoors();
        }
    }

	@Override
	public void forceOpenDoors() {
        // Every dot is made invisible before the base class opens the doors.
        for (StageObject dot : dots) {
            dot.setVisible(false);
        }
		super.forceOpenDoors();
	}
}
