/*
 * Rectangle that is created with visibility off, so it is not drawn. It carries a selected flag, a
 * string and an Integer that callers set and read back. Position and size pass through applyH and
 * applyV.
 */
package com.velnenix.doorsrevenge.objects;

import com.velnenix.doorsrevenge.utils.StagePosition;

import org.anddev.andengine.entity.primitive.Rectangle;

public class UnseenButton extends Rectangle {

	private boolean buttonSelected;
	private String data;
	/**
	 * Stays null until setValue is called.
	 */
	private Integer value;

	public UnseenButton(float x, float y, float w, float h, int zIndex) {
		super(StagePosition.applyH(x), StagePosition.applyV(y), StagePosition.applyH(w), StagePosition.applyV(h));
		setZIndex(zIndex);
		setVisible(false);
		buttonSelected = false;
	}

	/**
	 * The String parameter named value is stored in data, not in value.
	 */
	public UnseenButton(float x, float y, float w, float h, int zIndex, final String value) {
		super(StagePosition.applyH(x), StagePosition.applyV(y), StagePosition.applyH(w), StagePosition.applyV(h));
		setZIndex(zIndex);
		setVisible(false);
		buttonSelected = false;
		this.data = value;
	}

	public boolean isSelected() {
		return buttonSelected;
	}

	public void setSelected(boolean b) {
		this.buttonSelected = b;
	}


	public String getData() {
		return data;
	}

	public UnseenButton setData(final String data) {
		this.data = data;
		return this;
	}

	public Integer getValue() {
		return value;
	}

	public UnseenButton setValue(final Integer value) {
		this.value = value;
		return this;
	}
}
