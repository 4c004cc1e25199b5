/*
 * Draws a non-negative integer as a row of digit tiles placed around the entity's origin according
 * to the given horizontal and vertical alignment. The constructor creates one hidden sprite per
 * possible digit. setNumber then picks tiles, shows as many sprites as the number has digits, and
 * shifts them by an offset computed from the scaled digit size and spacing. setAlpha and getWidth
 * follow what setNumber has shown.
 */
package com.velnenix.doorsrevenge.objects;

import com.velnenix.doorsrevenge.utils.StagePosition;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.VerticalAlign;

public class CustomNumber extends Entity {

	int number;

	String numberString;

	StageObject[] digitSprites;
	HorizontalAlign horizontalAlign;
	VerticalAlign verticalAlign;
	float digitSpacing;
	float digitWidth;
	float digitHeight;

	public CustomNumber(int numbersOnSprite, float numberSpace, TiledTextureRegion texture, HorizontalAlign hA, VerticalAlign vA) {
		digitSprites = new StageObject[numbersOnSprite];
		horizontalAlign = hA;
		verticalAlign = vA;
		digitSpacing = numberSpace;
		digitWidth = texture.getTileWidth();
		digitHeight = texture.getTileHeight();


		for (int i = 0; i < numbersOnSprite; i++) {
			// Sprites are laid out in unscaled units, each with its own texture copy so its tile
			// can differ from the others.
			digitSprites[i] = new StageObject(i * (digitSpacing + digitWidth), 0, digitWidth, digitHeight, texture.deepCopy(), 0, 0);
			digitSprites[i].setVisible(false);
			attachChild(digitSprites[i]);
		}


		// From here on the sizes are in scaled screen units, which is what setNumber uses for
		// alignment.
		digitWidth = StagePosition.applyH(digitWidth);
		digitHeight = StagePosition.applyV(digitHeight);
		digitSpacing = StagePosition.applyH(numberSpace);
	}

	public void setNumber(int number) {
		this.number = number;

		numberString = Integer.toString(number);

		for (StageObject sprite : digitSprites) {
			sprite.setVisible(false);
		}

		float x = 0;
		float y = 0;

		// Total width of the shown digits: e.g. three digits of width 20 with spacing 2 give 64,
		// so CENTER shifts x by -32 and RIGHT by -64.
		float width = numberString.length() * digitWidth + (numberString.length() - 1) * digitSpacing;

		if (horizontalAlign == HorizontalAlign.CENTER) {
			x = - width / 2f;
		} else if (horizontalAlign == HorizontalAlign.RIGHT) {
			x = - width;
		}
		
		if (verticalAlign == VerticalAlign.CENTER) {
			y = - digitHeight / 2;
		} else if (verticalAlign == VerticalAlign.BOTTOM) {
			y = - digitHeight;
		}


		// Precondition: the number has no more digits than there are sprites and no minus sign,
		// which would make Integer.valueOf throw. Each position is the sprite's initial coordinate
		// plus the offset.
		for (int i = 0; i < numberString.length(); i++) {
			digitSprites[i].setCurrentTileIndex(Integer.valueOf(String.valueOf(numberString.charAt(i))));
			digitSprites[i].setVisible(true);
			digitSprites[i].setPosition(digitSprites[i].getInitialX() + x, digitSprites[i].getInitialY() + y);
			
			
		}
	}
	
	
	@Override
	public void setAlpha(float pAlpha) {
		super.setAlpha(pAlpha);
		for (StageObject sprite : digitSprites) {
			sprite.setAlpha(pAlpha);
		}
	}
	
	public int getNumber() {
		return number;
	}

	public float getWidth() {
		float width = 0;
		for (StageObject sprite : digitSprites) {
			if (sprite.isVisible())
				width += sprite.getWidth();
		}
		return width + (numberString.length() - 1) * digitSpacing;
	}
}
