/*
 * Stage object whose width and height go through one shared function while its centre stays in
 * place. The base constructor sizes the width through applyH and the height through applyV. This
 * branch then picks one function for both sides: applyH when STAGE_SCALE_X is below STAGE_SCALE_Y,
 * applyV when it is above, and no change when they are equal. The rotation centre is reset to half
 * the new size.
 */
package com.velnenix.doorsrevenge.objects;

import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class StageObjectCircle extends StageObject {
	public StageObjectCircle(float p_x, float p_y, float w, float h,
			TiledTextureRegion p_tiledTextureRegion, int tileIndex, int zIndex){
		super(p_x, p_y, w, h, p_tiledTextureRegion, tileIndex, zIndex);
		if (Constants.STAGE_SCALE_X < Constants.STAGE_SCALE_Y) {
			// The centre is read before resizing. For example, x 10 and width 40 give 30, and a
			// new width of 30 puts x at 30 − 15 = 15, so the centre stays at 30.
			float centrx = getX() + getWidth() / 2;
			float centry = getY() + getHeight() / 2;
			setSize(StagePosition.applyH(w), StagePosition.applyH(h));
			setRotationCenter(StagePosition.applyH(w / 2), StagePosition.applyH(h) / 2);
			setPosition(centrx - StagePosition.applyH(w / 2), centry - StagePosition.applyH(h / 2));
		} else if (Constants.STAGE_SCALE_X > Constants.STAGE_SCALE_Y) {
			float centrx = getX() + getWidth() / 2;
			float centry = getY() + getHeight() / 2;
			setSize(StagePosition.applyV(w), StagePosition.applyV(h));
			setRotationCenter(StagePosition.applyV(w / 2), StagePosition.applyV(h) / 2);

			setPosition(centrx - StagePosition.applyV(w / 2), centry - StagePosition.applyV(h / 2));
		}

	}
}
