package com.velnenix.doorsrevenge.objects;

import com.velnenix.doorsrevenge.utils.StagePosition;

import org.anddev.andengine.entity.primitive.Rectangle;

/**
 * Black rectangle in stage units that darkens what lies below once shown. It starts hidden
 * (alpha 0); show() raises it to the dark value.
 */
public class HideRect extends Rectangle {

	private float darkValue = 0.5f;
	private boolean shown = false;
	private String data;

	public HideRect(float x, float y, float w, float h, int zIndex) {
		super(StagePosition.applyH(x), StagePosition.applyV(y), StagePosition.applyH(w), StagePosition.applyV(h));
		setColor(0, 0, 0);
		setAlpha(0);
		setZIndex(zIndex);
	}

	public HideRect(float x, float y, float w, float h, int zIndex, String data) {
		this(x, y, w, h, zIndex);
		this.data = data;
	}

	public void show() {
		setAlpha(darkValue);
		shown = true;
	}

	public void hide() {
		setAlpha(0);
		shown = false;
	}

	public boolean isShown() {
		return shown;
	}

	public String getData() {
		return data;
	}

	/**
	 * Alpha used by show(), from 0 (clear) to 1 (black).
	 */
	public void setDarkValue(float darkValue) {
		this.darkValue = darkValue;
	}
}
