/*
 * Black rectangle with the given alpha and z-index, whose position and size are passed through
 * applyH and applyV.
 */
package com.velnenix.doorsrevenge.objects;

import com.velnenix.doorsrevenge.utils.StagePosition;

import org.anddev.andengine.entity.primitive.Rectangle;

public class StageRect extends Rectangle {
	public StageRect(float p_x, float p_y, float w, float h, float alpha, int zIndex) {
		super(StagePosition.applyH(p_x), StagePosition.applyV(p_y), StagePosition.applyH(w), StagePosition.applyV(h));
		setColor(0,0,0);
		setZIndex(zIndex);
		setAlpha(alpha);
	}
}
