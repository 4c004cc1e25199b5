package com.velnenix.doorsrevenge.objects;

import com.velnenix.doorsrevenge.utils.StagePosition;

import org.anddev.andengine.entity.Entity;

/**
 * Container placed in stage units, with a value and a selected flag for the room's logic.
 */
public class StageEntity extends Entity {

	private int value;
	private boolean isSelected;

	public StageEntity(float x, float y, int zIndex) {
		super(StagePosition.applyH(x), StagePosition.applyV(y));
		setZIndex(zIndex);
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
