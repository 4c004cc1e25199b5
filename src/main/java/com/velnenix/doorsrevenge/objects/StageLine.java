/*
 * Draws a line between two points given in design units, converting each end with StagePosition
 * before handing it to AndEngine's Line, and carries an optional string tag for the room's logic.
 */
package com.velnenix.doorsrevenge.objects;

import com.velnenix.doorsrevenge.utils.StagePosition;

import org.anddev.andengine.entity.primitive.Line;

/**
 * Line whose ends are given in design units; the width is taken as given.
 */
public class StageLine extends Line {

	/**
	 * Null until setData is called, since neither constructor sets it.
	 */
	private String data;

	public StageLine(float x1, float y1, float x2, float y2, int zIndex) {
		super(StagePosition.applyH(x1), StagePosition.applyV(y1), StagePosition.applyH(x2), StagePosition.applyV(y2));
		setZIndex(zIndex);
	}

	public StageLine(float x1, float y1, float x2, float y2, float lineWidth, int zIndex) {
		super(StagePosition.applyH(x1), StagePosition.applyV(y1), StagePosition.applyH(x2), StagePosition.applyV(y2), lineWidth);
		setZIndex(zIndex);
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
