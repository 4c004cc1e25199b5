package com.velnenix.doorsrevenge.objects;

import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Sprite scaled evenly by the smaller of the two stage scale factors, so round things stay round;
 * it keeps its centre and rotates about it.
 */
public class StageCircle extends StageSprite {
	public StageCircle(float p_x, float p_y, float w, float h, TextureRegion textureRegion, int zIndex) {
		super(p_x, p_y, w, h, textureRegion, zIndex);
		if (Constants.STAGE_SCALE_X < Constants.STAGE_SCALE_Y) {
			resize(StagePosition.applyH(w), StagePosition.applyH(h));
		} else if (Constants.STAGE_SCALE_X > Constants.STAGE_SCALE_Y) {
			resize(StagePosition.applyV(w), StagePosition.applyV(h));
		}
	}

	private void resize(float width, float height) {
		float centerX = getX() + getWidth() / 2;
		float centerY = getY() + getHeight() / 2;
		setSize(width, height);
		setRotationCenter(width / 2, height / 2);
		setPosition(centerX - width / 2, centerY - height / 2);
	}
}
