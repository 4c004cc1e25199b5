/*
 * Animated, tiled sprite for stage pieces that carries game data (a string, two ints and a
 * selected flag) and offers alpha fades, fixed-step rotation, touch offsets and a remembered place
 * to return to. Constructor positions and sizes pass through StagePosition.applyH for x and width
 * and through applyV for y and height. Later calls to setPosition, moveTo and moveXTo take entity
 * coordinates unchanged. saveCurrentPlace has to run before backToInitialPosition, or the piece
 * goes back to (0, 0).
 */
package com.velnenix.doorsrevenge.objects;

import android.graphics.PointF;

import com.velnenix.doorsrevenge.utils.StagePosition;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class StageObject extends AnimatedSprite {

	protected String TAG = "StageObject";

	private String objData;
	private int value;
	private int extraValue;
	private boolean isSelected;
	private float shiftX;
	private float shiftY;
	private float rotationStep;
	private boolean hideStatus;

	/**
	 * Position stored by saveCurrentPlace, read from getX/getY and so already converted; both
	 * start at zero.
	 */
	private float remX;
	private float remY;

	/**
	 * Size that backToInitialSize restores. This class only sets these to zero, so a subclass has
	 * to store a real size first or the piece is set to 0 by 0.
	 */
	protected float remSizeW;
	protected float remSizeH;

	public StageObject(final float p_x, final float p_y, float w, float h, final TiledTextureRegion p_tiledTextureRegion, int tileIndex, int zIndex) {
		// Width and height go through the same functions as the position, so callers pass
		// unconverted values for all four.
		super(StagePosition.applyH(p_x), StagePosition.applyV(p_y), StagePosition.applyH(w), StagePosition.applyV(h), p_tiledTextureRegion);
		remX = 0;
		remY = 0;
		remSizeW = 0;
		remSizeH = 0;
		objData = "";
		setCurrentTileIndex(tileIndex);
		setZIndex(zIndex);
		isSelected = false;
		shiftX = 0;
		shiftY = 0;
		// A step of 90 makes rotate cycle through 0, 90, 180, 270 and back to 0.
		rotationStep = 90;
		value = 0;
		extraValue = 0;
	}

	public StageObject(float x, float y, TiledTextureRegion p_tiledTextureRegion,
			int tileIndex, int zIndex) {
		super(StagePosition.applyH(x), StagePosition.applyV(y), p_tiledTextureRegion);
		setCurrentTileIndex(tileIndex);
		setZIndex(zIndex);
		objData = "";
		hideStatus = false;
		isSelected = false;
		shiftX = 0;
		shiftY = 0;
		value = 0;
		extraValue = 0;
		rotationStep = 90;
		// The super call takes its size from the texture region, and that size is then passed
		// through applyH and applyV in place.
		setSize(StagePosition.applyH(getWidth()), StagePosition.applyV(getHeight()));
	}

	public int getValue() {
		return value;
	}

	public StageObject setValue(final int value) {
		this.value = value;
		return this;
	}

	public String getObjData() {
		return objData;
	}

	public StageObject setObjData(final String objData) {
		this.objData = objData;
		return this;
	}

	public int getExtraValue() {
		return extraValue;
	}

	public StageObject setExtraValue(final int extraValue) {
		this.extraValue = extraValue;
		return this;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean b) {
		this.isSelected = b;
	}

	public float getShiftX() {
		return shiftX;
	}

	public void setShiftX(float x) {
		// Stores the offset from the left edge to x. For example, a touch at 150 on a piece at x
		// 100 gives 50, which a caller can subtract later to keep that point under the finger.
		this.shiftX = x - getX();
	}

	public float getShiftY() {
		return shiftY;
	}

	public void setShiftY(float y) {
		this.shiftY = y - getY();
	}

	public float getRotationStep() {
		return rotationStep;
	}

	public void setRotationStep(final float rotationStep) {
		this.rotationStep = rotationStep;
	}

	public void hide() {
		// Standard alpha blending is set so that the alpha fade below shows on screen.
		setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// Fades alpha from 1 to 0 over one second, and the modifier removes itself when it
		// finishes. hideStatus flips at once rather than when the fade ends, and the entity stays
		// visible at alpha 0.
		AlphaModifier alphaModifier = new AlphaModifier(1, 1, 0);
		alphaModifier.setRemoveWhenFinished(true);
		registerEntityModifier(alphaModifier);
		hideStatus = true;
	}

	public void show() {
		setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		AlphaModifier alphaModifier = new AlphaModifier(1, 0, 1);
		alphaModifier.setRemoveWhenFinished(true);
		registerEntityModifier(alphaModifier);
		hideStatus = false;
	}

	public void rotate() {
		// Only an exact sum of 360 wraps to 0: from 270 with a step of 90 the result is 0. Any
		// other sum, such as 300 + 90 = 390, is kept as it is.
		setRotation(getRotation() + rotationStep == 360 ? 0 : getRotation() + rotationStep);
	}

	public boolean isHide() {
		return hideStatus;
	}

	public void saveCurrentPlace() {
		remX = getX();
		remY = getY();
	}

	public void backToInitialPosition() {
		setPosition(remX, remY);
	}

	/**
	 * With animate true the piece glides back over duration seconds through moveTo; otherwise it
	 * jumps straight there.
	 */
	public void backToInitialPosition(final boolean animate, final float duration) {
		if(!animate){
			setPosition(remX, remY);
  	    }else{
		moveTo(duration, remX, remY);

  	    }
	}

	public PointF getRemPlace(){
		// A new PointF is built on each call, so changing it does not move the saved place.
		return new PointF(remX, remY);
	}

	public void resizeTo(final float w, final float h) {
		// Unlike backToInitialSize, new sizes are converted through applyH and applyV.
		setSize(StagePosition.applyH(w), StagePosition.applyV(h));
	}

	public void backToInitialSize() {
		setSize(remSizeW, remSizeH);
	}

  	public void moveXTo(final float toX){
  	    // Duration is fixed at one second, and the start is read from the current x.
  	    registerEntityModifier(new MoveXModifier(1, getX(), toX));
  	}

  	public void moveTo(final float duration, final float toX, final float toY){
  	    registerEntityModifier(new MoveModifier(duration, getX(), toX, getY(), toY));
  	}

}
