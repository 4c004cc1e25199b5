/*
 * A ChangeableText whose coordinates go through StagePosition.applyH and applyV, with the given
 * depth set as its z-index for layering.
 */
package com.velnenix.doorsrevenge.doorsone.tutorial;

import com.velnenix.doorsrevenge.utils.StagePosition;

import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.font.Font;

public class TutorialText extends ChangeableText {

	public TutorialText(float pX, float pY, Font pFont, String pText, int zIndex) {
		super(StagePosition.applyH(pX), StagePosition.applyV(pY), pFont, pText);
		setZIndex(zIndex);
	}
}
