/*
 * Sprite with a single texture, used for draggable stage pieces; it holds a string, an Integer
 * value, a selected flag, a touch offset and a rotation step. Constructors pass position and size
 * through applyH and applyV and set the z-index. Dragging works by calling setShift on touch down,
 * then drag with each new touch point, which subtracts the saved offset. Both fades set the hidden
 * flag at once, and show also makes the sprite visible when its fade starts.
 */
package com.velnenix.doorsrevenge.objects;

import com.velnenix.doorsrevenge.utils.StagePosition;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class StageSprite extends Sprite {

	private String objData = "";
	/**
	 * Starts at -1, and because it is an Integer it can also be set to null.
	 */
	private Integer value = -1;
	private float shiftX;
	private float shiftY;
	/**
	 * Degrees added on each rotate call.
	 */
	private int rotationStep = 1;
	private boolean isSelected = false;
	private boolean hideStatus = false;

	public StageSprite(float p_x, float p_y, float w, float h, TextureRegion textureRegion, int zIndex) {
		super(StagePosition.applyH(p_x), StagePosition.applyV(p_y), StagePosition.applyH(w), StagePosition.applyV(h), textureRegion);
		setZIndex(zIndex);
	}

	public StageSprite(float p_x, float p_y, float w, float h, TextureRegion textureRegion, int zIndex, float rotation) {
		super(StagePosition.applyH(p_x), StagePosition.applyV(p_y), StagePosition.applyH(w), StagePosition.applyV(h), textureRegion);
		setZIndex(zIndex);
		setRotation(rotation);
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean b) {
		this.isSelected = b;
	}

	public StageSprite(float x, float y, TextureRegion textureRegion, int zIndex) {
		// Uses the texture region's own width and height, which then go through applyH and applyV
		// like sizes given explicitly.
		this(x, y, textureRegion.getWidth(), textureRegion.getHeight(), textureRegion, zIndex);
	}

	public Integer getValue() {
		return value;
	}

	public StageSprite setValue(final Integer value) {
		this.value = value;
		return this;
	}

	public StageSprite setStartVisible(final boolean isVisible) {
		setVisible(isVisible);
		return this;
	}

	public String getObjData() {
		return objData;
	}

	public StageSprite setObjData(final String objData) {
		this.objData = objData;
		return this;
	}

	public float getNextX(float x) {
		// Gives the left edge that keeps the grab point under x, the same difference drag uses.
		return x - shiftX;
	}

	public float getNextY(float y) {
		return y - shiftY;
	}

	public float getCenterX() {
		return getX() + (getWidth() / 2);
	}

	public float getCenterY() {
		return getY() + (getHeight() / 2);
	}

	public void hide() {
		this.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		AlphaModifier alphaModifier = new AlphaModifier(1, 1, 0);
		alphaModifier.setRemoveWhenFinished(true);
		registerEntityModifier(alphaModifier);
		hideStatus = true;
	}

	public void show() {
		this.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// The start listener sets visible to true, so a sprite hidden with setStartVisible(false)
		// appears as the fade begins. hide never clears visibility, so it leaves the sprite
		// visible at alpha 0.
		AlphaModifier alphaModifier = new AlphaModifier(1, 0, 1, new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				pItem.setVisible(true);
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

			}
		});
		alphaModifier.setRemoveWhenFinished(true);
		registerEntityModifier(alphaModifier);
		hideStatus = false;
	}

	public boolean isHide() {
		return hideStatus;
	}

	public void moveXTo(final float toX) {
		registerEntityModifier(new MoveXModifier(1, getX(), toX));
	}

	public void drag(float x, float y) {
		// A coordinate of exactly 0 keeps that axis in place, so (0, 200) moves only y. Negative
		// values, or both at 0, leave the sprite where it is. For example, a shift of (20, 10) and
		// a touch at (120, 200) place it at (100, 190).
		if ((x > 0) && (y > 0)) {
			setPosition(x - shiftX, y - shiftY);
		} else if (x == 0 && y > 0) {
			setPosition(getX(), y - shiftY);
		} else if (x > 0 && y == 0) {
			setPosition(x - shiftX, getY());
		}
	}

	public float getNextDragX(float x) {
		return x - shiftX;
	}

	public float getNextDragY(float y) {
		return y - shiftY;
	}

	public float getShiftX() {
		return shiftX;
	}

	public void setShiftX(float x) {
		// Call this while the sprite is still at its place before the drag, because the offset is
		// measured from the current edge.
		this.shiftX = x - getX();
	}

	public float getShiftY() {
		return shiftY;
	}

	public void setShiftY(float y) {
		this.shiftY = y - getY();
	}

	public void setShift(TouchEvent e) {
		setShiftX(e.getX());
		setShiftY(e.getY());
	}

	public StageSprite setRotationStep(int rotationStep) {
		this.rotationStep = rotationStep;
		return this;
	}

	public int getRotationStep() {
		return rotationStep;
	}

	/**
	 * The argument is an angle set directly as the rotation; the rotation step itself is left
	 * unchanged.
	 */
	public StageSprite setStartRotation(int rotationStep) {
		this.setRotation(rotationStep);
		return this;
	}

	public void rotate() {
		// Unlike StageObject, the angle keeps growing and never wraps at 360.
		setRotation(getRotation() + rotationStep);
	}
}
