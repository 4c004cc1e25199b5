/*
 * Fills the room's border with 22 pieces, each given a random type of tile (0, 1 or 2) and a
 * random starting rotation allowed for that type. Tapping a piece turns it to the next allowed
 * angle, then checks whether the board is solved. The piece's value is the index into its type's
 * angle list, and the win check compares that index with a target for the piece's type on each
 * half of the screen. When every piece matches its target, the doors open.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.utils.StagePosition;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.MathUtils;

public class Stage32 extends TopRoom2 {
	
	
	/**
	 * Holds the pieces in creation order; both touch lookup and the win check iterate this list.
	 */
	private ArrayList<StageObject> items;
	/**
	 * Allowed rotations in degrees, indexed by tile type: type 0 can face four ways, types 1 and 2
	 * only two.
	 */
	private int[][] itemPositions = new int[][] {{0,90,180,270},{0,90},{0,90}};
	/**
	 * Target angle index per tile type for pieces on the left half. Type 0 needs index 0 (0°), and
	 * types 1 and 2 need index 1 (90°).
	 */
	private int[] winLeftPosition = new int[]{0,1,1};
	/**
	 * Target index for the right half. Type 0 needs index 2 (180°), and types 1 and 2 need index 0
	 * (0°).
	 */
	private int[] winRightPosition = new int[]{2,0,0};

	
	public Stage32(GameScene2 mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		
		final TiledTextureRegion objTexture = getTiledSkin("reborn/level32/items.png", 256, 128, 3,1);
		// The first piece uses the loaded region, and every other piece gets its own deepCopy, so
		// no two pieces share one region object. Each piece's tile type is picked at random, from
		// 0 to 2.
		items = new ArrayList<StageObject>() {{
			add(new StageObject(0, 0, 76, 76, objTexture, MathUtils.random(0, 2), getDepth()));
			add(new StageObject(81, 0, 76, 76, objTexture.deepCopy(), MathUtils.random(0, 2), getDepth()));
			add(new StageObject(162, 56, 76, 76, objTexture.deepCopy(), MathUtils.random(0, 2), getDepth()));
			add(new StageObject(242, 56, 76, 76, objTexture.deepCopy(), MathUtils.random(0, 2), getDepth()));
			add(new StageObject(323, 0, 76, 76, objTexture.deepCopy(), MathUtils.random(0, 2), getDepth()));
			add(new StageObject(404, 0, 76, 76, objTexture.deepCopy(), MathUtils.random(0, 2), getDepth()));
			add(new StageObject(404, 87, 76, 76, objTexture.deepCopy(), MathUtils.random(0, 2), getDepth()));
			add(new StageObject(404, 175, 76, 76, objTexture.deepCopy(), MathUtils.random(0, 2), getDepth()));
			add(new StageObject(404, 262, 76, 76, objTexture.deepCopy(), MathUtils.random(0, 2), getDepth()));
			add(new StageObject(404, 349, 76, 76, objTexture.deepCopy(), MathUtils.random(0, 2), getDepth()));
			add(new StageObject(404, 437, 76, 76, objTexture.deepCopy(), MathUtils.random(0, 2), getDepth()));
			add(new StageObject(404, 524, 76, 76, objTexture.deepCopy(), MathUtils.random(0, 2), getDepth()));
			add(new StageObject(323, 524, 76, 76, objTexture.deepCopy(), MathUtils.random(0, 2), getDepth()));
			
			add(new StageObject(242, 477, 76, 76, objTexture.deepCopy(), MathUtils.random(0, 2), getDepth()));
			add(new StageObject(162, 477, 76, 76, objTexture.deepCopy(), MathUtils.random(0, 2), getDepth()));
			add(new StageObject(81, 524, 76, 76, objTexture.deepCopy(), MathUtils.random(0, 2), getDepth()));
			add(new StageObject(0, 524, 76, 76, objTexture.deepCopy(), MathUtils.random(0, 2), getDepth()));
			add(new StageObject(0, 437, 76, 76, objTexture.deepCopy(), MathUtils.random(0, 2), getDepth()));
			add(new StageObject(0, 349, 76, 76, objTexture.deepCopy(), MathUtils.random(0, 2), getDepth()));
			add(new StageObject(0, 262, 76, 76, objTexture.deepCopy(), MathUtils.random(0, 2), getDepth()));
			add(new StageObject(0, 175, 76, 76, objTexture.deepCopy(), MathUtils.random(0, 2), getDepth()));
			add(new StageObject(0, 87, 76, 76, objTexture.deepCopy(), MathUtils.random(0, 2), getDepth()));
		}};
		for (StageObject item : items) {
			// The tile type chosen above picks which angle list the piece may use.
			int[] position = itemPositions[item.getCurrentTileIndex()];
			// For a type-0 piece the index falls between 0 and 3; for types 1 and 2, between 0 and
			// 1. The board may start out already matching.
			int rnd = MathUtils.random(0, position.length-1);
			item.setRotation(position[rnd]);
			// The value stores the angle index, not the degrees, so the win arrays can be compared
			// with it directly.
			item.setValue(rnd);
			attachAndRegisterTouch(item);
		}
		
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Unlike some rooms, this one also ignores touches while the screen is locked; those
		// return false.
		if(isLoaded() && !isScreenLocked() && pSceneTouchEvent.getPointerID() <= 0) {
			if(pSceneTouchEvent.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {
				for (StageObject item : items) {
					if(item.equals(pTouchArea)) {
						int[] position = itemPositions[item.getCurrentTileIndex()];
						// Steps to the next angle and wraps. A type-1 piece goes 0→1→0 (0°, 90°,
						// 0°), and a type-0 piece goes 0→1→2→3→0.
						item.setValue((item.getValue()+1) != position.length ? item.getValue()+1 : 0);
						item.setRotation(position[item.getValue()]);
						
						// Checked after every turn, so the doors open on the tap that completes
						// the board.
						checkWinConditions();
						
						playClickSound();
						return true;
					}
				}
			}
		} else
			return false;
		
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}
	
	/**
	 * Any single mismatch clears win, but the loop still visits every piece; it has no early exit.
	 */
	private void checkWinConditions() {
		boolean win = true;
		
		for (StageObject item : items) {
			// A piece's side is decided by its x position against StagePosition.applyH(240). The
			// columns at 0, 81 and 162 count as left, and those at 242 and beyond count as right.
			if(item.getX() < StagePosition.applyH(240)) {
				if(winLeftPosition[item.getCurrentTileIndex()] != item.getValue()) {
					win = false;
				}
			} else {
				if(winRightPosition[item.getCurrentTileIndex()] != item.getValue()) {
					win = false;
				}
			}
		}
		// The doors open only when no piece on either side is off its target.
		if(win) {
			openDoors();
		}
	}
	
}
