/*
 * Runs a four-digit code puzzle. Each of four invisible buttons advances the tile of the number
 * display at the same list index, and checkTheWon runs after every tap to compare the four tile
 * indices with the code.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage60 extends TopRoom
{
	/**
	 * Each entry pairs by index with the entry in buttons, so both lists must keep the same order
	 * and length.
	 */
	private ArrayList<StageObject> numbers;
	
	public Stage60(GameScene gameScene)
	{
		super(gameScene);
	}
	
	@Override
	protected void initRoom()
	{
		initSides();
		
		Constants.isPreludeDismiss = true;
		
		// The sheet is cut into 5 columns by 2 rows, giving ten tiles, and each display starts on
		// tile 9.
		final TiledTextureRegion numTexture = getTiledSkin("stage60/numbers.png", 256, 128, 5, 2);
		
		numbers = new ArrayList<StageObject>()
		{
			{
				add(new StageObject(33, 223, 	29, 41, numTexture, 9, getDepth()));
				// The first display uses the region itself and the rest use deepCopy(), so each
				// StageObject gets its own region and can show a different tile.
				add(new StageObject(33, 367, 	29, 41, numTexture.deepCopy(), 9, getDepth()));
				add(new StageObject(415, 130,	29, 41, numTexture.deepCopy(), 9, getDepth()));
				add(new StageObject(415, 274, 	29, 41, numTexture.deepCopy(), 9, getDepth()));
			}
		};
		
		buttons = new ArrayList<UnseenButton>()
		{
			{
				add(new UnseenButton(10, 215, 	80, 56, getDepth()));
				add(new UnseenButton(10, 360, 	80, 56, getDepth()));
				add(new UnseenButton(392, 125, 	80, 56, getDepth()));
				add(new UnseenButton(392, 270, 	80, 56, getDepth()));
			}
		};
		
		for (StageObject number : numbers)
		{
			this.attachChild(number);
		}
		
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY)
	{
		if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED)
		{
			for (UnseenButton button : buttons)
			{
				if (button.equals(pTouchArea))
				{
					// indexOf maps the tapped button to its display. For example, the third button
					// (index 2) advances the display at 415, 130.
					numbers.get(buttons.indexOf(button)).nextTile();
					playClickSound();
					checkTheWon();
					return true;
				}
			}
			
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}
	
	private void checkTheWon()
	{
		// The combination is tiles 4, 7, 3, 6, read in list order. It is checked after every tap,
		// but openDoors() runs only the first time the combination is reached.
		if (!isLevelComplete && numbers.get(0).getCurrentTileIndex() == 4 && numbers.get(1).getCurrentTileIndex() == 7 && numbers.get(2).getCurrentTileIndex() == 3 && numbers.get(3).getCurrentTileIndex() == 6)
		{
			openDoors();
			playSuccessSound();
		}
	}
}
