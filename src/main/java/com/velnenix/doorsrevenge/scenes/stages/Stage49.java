/*
 * Runs a sliding-box puzzle on a 3×3 grid whose cells carry letters A–H and J. Four boxes start in
 * cells D, E, F and H. A touch on a box records its cell and the touch point, and a drag of more
 * than 60 scaled pixels moves it one cell toward an empty neighbour. The print button appends the
 * letters of the occupied cells to a history, and the doors open once that history contains the
 * target. The matrix is the single record of which box sits where, and the touch handlers update
 * it with each animation.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import android.util.Log;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.MyPointF;

import java.util.ArrayList;

import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage49 extends TopRoom {

	private ArrayList<StageSprite> boxes;
	/**
	 * Outer index is the row and inner index the column; lastX holds the row and lastY the column
	 * of the box being dragged, with -1 meaning none.
	 */
	private ArrayList<ArrayList<BoxPoints>> matrix;
	private UnseenButton printButton;
	
	private int lastX, lastY;
	private float posX, posY;
	private StageSprite currentBox;
	private String clickedData, code;
	
	public Stage49(GameScene scene) {
		super(scene);
	}

	@Override
	protected void initRoom() {
		initSides();
		lastX = -1; lastY = -1;
		posX = 0; posY = 0;
		clickedData = "";
		// Three snapshots of four letters each: pressing print with the boxes on A,D,G,H, then on
		// A,C,E,H, then on C,F,H,J builds the target in order.
		code = "ADGHACEHCFHJ";
		printButton = new UnseenButton(0, 211, 85, 130, getDepth());
		final TextureRegion boxTexture = getSkin("stage49/box.jpg", 128, 128);
		boxes = new ArrayList<StageSprite>(){{
			add(new StageSprite(97, 236, 86, 84, boxTexture, getDepth()));
			// Each box other than the first gets its own copy of the texture region.
			add(new StageSprite(196, 236, 86, 84, boxTexture.deepCopy(), getDepth()));
			add(new StageSprite(295, 236, 86, 84, boxTexture.deepCopy(), getDepth()));
			add(new StageSprite(196, 335, 86, 84, boxTexture.deepCopy(), getDepth()));
		}};
		matrix = new ArrayList<ArrayList<BoxPoints>>(){{
			add(new ArrayList<BoxPoints>(){{
				add(new BoxPoints(null, new MyPointF(97, 137), "A", false));
				add(new BoxPoints(null, new MyPointF(196, 137), "B", false));
				add(new BoxPoints(null, new MyPointF(295, 137), "C", false));
			}});
			add(new ArrayList<BoxPoints>(){{
				add(new BoxPoints(boxes.get(0), new MyPointF(97, 236), "D", true));
				add(new BoxPoints(boxes.get(1), new MyPointF(196, 236), "E", true));
				add(new BoxPoints(boxes.get(2), new MyPointF(295, 236), "F", true));
			}});
			add(new ArrayList<BoxPoints>(){{
				add(new BoxPoints(null, new MyPointF(97, 335), "G", false));
				add(new BoxPoints(boxes.get(3), new MyPointF(196, 335), "H", true));
				add(new BoxPoints(null, new MyPointF(295, 335), "J", false));
			}});
		}};
		// Only boxes and the print button take touches; the grid cells have no touch areas and
		// exist only in the matrix.
		for (StageSprite box : boxes) attachAndRegisterTouch(box);
		attachAndRegisterTouch(printButton);
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea area, float localX, float localY) {
		try {
			if (event.isActionDown() && !isLevelComplete && !Constants.IS_AD_DISPLAYED) {
				// Finds which cell the touched box is in, since the box itself does not store its
				// grid position.
				for (int i = 0; i < matrix.size(); i++) for (int j=0; j<matrix.get(i).size(); j++) {
					if (matrix.get(i).get(j).getCurrentBox() != null && matrix.get(i).get(j).getCurrentBox().equals(area)) {
						lastX = i;
						lastY = j;
						posX = event.getX();
						posY = event.getY();
						currentBox = matrix.get(i).get(j).getCurrentBox();
						return true;
					}
				}
				if (printButton.equals(area)) {
					// Append the codes of all occupied cells and check for the target sequence
					for (int i = 0; i < matrix.size(); i++) for (int j=0; j<matrix.get(i).size(); j++) {
						// Cells are read row by row, so occupied cells A, D, G, H always add
						// "ADGH" regardless of which box is where.
						if (matrix.get(i).get(j).getCurrentBox() != null) clickedData += matrix.get(i).get(j).getCode();
					}
					Log.i(TAG, "DATA = " + clickedData);
					if (clickedData.contains(code)) {
						for (StageSprite box : boxes) box.hide();
						playSuccessSound();
						openDoors();
					} else playClickSound();
					return true;
				}
			} 
		} catch (Exception e) {}
		
		return super.onAreaTouched(event, area, localX, localY);
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene scene, TouchEvent event) {
		if (!isLoaded()) return false;
		if (event.isActionMove()) {
			// Horizontal movement is tested before vertical, so a diagonal drag past 60 in both
			// directions moves sideways.
			if (lastX > -1 && lastY > -1 && currentBox != null) {
				int arrayX = -1, arrayY = -1;
				if (event.getX() - posX > StagePosition.applyH(60)) {
					// The bound of 3 keeps the step inside the grid; a move into an occupied cell
					// is ignored.
					if (lastY + 1 < 3 && matrix.get(lastX).get(lastY + 1).getCurrentBox() == null) {
						arrayX = lastX;
						arrayY = lastY + 1;
					}
				} else if (event.getX() - posX < StagePosition.applyH(-60)) {
					if (lastY - 1 > -1 && matrix.get(lastX).get(lastY - 1).getCurrentBox() == null) {
						arrayX = lastX;
						arrayY = lastY - 1;
					}
				} else if (event.getY() - posY > StagePosition.applyV(60)) {
					if (lastX + 1 < 3 && matrix.get(lastX + 1).get(lastY).getCurrentBox() == null) {
						arrayX = lastX + 1;
						arrayY = lastY;
					}
				} else if (event.getY() - posY < StagePosition.applyV(-60)) {
					if (lastX - 1 > -1 && matrix.get(lastX - 1).get(lastY).getCurrentBox() == null) {
						arrayX = lastX - 1;
						arrayY = lastY;
					}
				} 
				if (arrayX > -1 && arrayY > -1) {
					MyPointF position = matrix.get(arrayX).get(arrayY).getPosition();
					currentBox.registerEntityModifier(new MoveModifier(0.25f, currentBox.getX(), position.x, currentBox.getY(), position.y));
					// The matrix is updated at once, not when the 0.25 s animation ends, so grid
					// state leads the sprite.
					matrix.get(arrayX).get(arrayY).setCurrentBox(currentBox);
					matrix.get(lastX).get(lastY).setCurrentBox(null);
					// Clearing the cell ends this drag, so one touch moves a box at most one cell;
					// posX and posY are set again only on the next touch down.
					lastX = -1; lastY = -1;
				}
			}
		}
		if (event.isActionUp()) {
			// Releasing the finger drops the selection even if no move took place.
			lastX = -1; lastY = -1;
			currentBox = null;
		}
		return super.onSceneTouchEvent(scene, event);
	}
	
	@Override
	public void passLevel() {
		super.passLevel();
		for (StageSprite box : boxes) box.hide();
	}
	
	/**
	 * One grid cell: its screen position, its letter and the box on it, or null when empty.
	 */
	private class BoxPoints {
		private String code;
		private boolean busy;
		private StageSprite currentBox;
		private MyPointF position;
		
		
		private BoxPoints(StageSprite currentBox, MyPointF position, String code, boolean busy) {
			this.currentBox = currentBox;
			this.busy = busy;
			this.position = position;
			this.code = code;
		}
		public String getCode() {return code;}
		public MyPointF getPosition() {return position;}
		public StageSprite getCurrentBox() {return currentBox;}
		public void setCurrentBox(StageSprite currentBox) {this.currentBox = currentBox;}
		public boolean isBusy() {return busy;}
		public void setBusy(boolean busy) {this.busy = busy;}
	}

}
