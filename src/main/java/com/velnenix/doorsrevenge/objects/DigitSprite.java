/*
 * Shows a counter in a fixed number of digit columns, zero-padded and clamped between 0 and the
 * largest value the columns can hold. setNumber splits the value into tiles. addNumber and
 * subNumber change the stored value and then pass it through setNumber, so the result is clamped
 * again.
 */
package com.velnenix.doorsrevenge.objects;

import com.velnenix.doorsrevenge.utils.StagePosition;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class DigitSprite extends Entity {

	private int maxDigit;
	
	private int currentNumber = 0;
	
	public int getCurrentNumber() {
		return currentNumber;
	}
	
	private ArrayList<StageObject> digits;

	public DigitSprite(float x, float y, TiledTextureRegion pTiledTextureRegion, int columns, float space, int zIndex) {
		super(StagePosition.applyH(x), StagePosition.applyV(y));
		this.setZIndex(zIndex);
		
		digits = new ArrayList<StageObject>();
		digits.add(new StageObject(0, 0, pTiledTextureRegion.deepCopy(), 0, 1));
		
		for (int i = 1; i < columns; i++) {
			StageObject digit = new StageObject(0, 0, pTiledTextureRegion.deepCopy(), 0, 1);
			// Columns sit at multiples of the scaled spacing plus the first digit's width.
			digit.setPosition(i*(StagePosition.applyH(space) + digits.get(0).getWidth()), 0);
			digits.add(digit);
		}
		
		for (StageObject dig : digits) {
			attachChild(dig);
		}
		
		// Largest value that fits, e.g. 999 for three columns
		for (int i = 0; i < columns; i++) {
			maxDigit += Math.pow(10, i)*9;
		}
	} 
	
	public void setNumber(int number) {
		// Out-of-range values clamp: with three columns, 1500 shows 999 and -5 shows 000.
		if (number >= maxDigit) {
			currentNumber = maxDigit;
			for (StageObject digit : digits) {
				digit.setCurrentTileIndex(9);
			}
		} else if (number <= 0) {
			currentNumber = 0;
			for (StageObject digit : digits) {
				digit.setCurrentTileIndex(0);
			}
		} else {
			currentNumber = number;
			// Fills from the rightmost column, so with three columns 42 shows 0, 4, 2.
			for (int i = digits.size()-1; i >=0; i--) {
				int thisValue = number % 10;
				number /= 10;
				
				digits.get(i).setCurrentTileIndex(thisValue);
			
			}
		}
	}
	
	public void addNumber(int number) {
		currentNumber += number;
		setNumber(currentNumber);
	}
	
	public void subNumber(int number) {
		currentNumber -= number;
		setNumber(currentNumber);
	}
}
