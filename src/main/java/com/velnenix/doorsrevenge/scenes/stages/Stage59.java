/*
 * Runs a puzzle with five weight sprites hanging above the screen top, each draggable only
 * vertically. A press in onAreaTouched picks the sprite as currentItem and stores the
 * finger-to-sprite offset. onSceneTouchEvent moves that sprite while dragging, and on release
 * calls checkTheWon, which opens the doors once the sprites' Y values strictly decrease in list
 * order.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import android.util.Log;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage59 extends TopRoom
{
	/**
	 * List order, not X position, sets the winning order in checkTheWon. All five start at the
	 * same Y, so the starting layout never counts as solved.
	 */
	private ArrayList<StageSprite> items;
	private StageSprite currentItem;
	/**
	 * Finger Y minus sprite Y at press time, so the sprite keeps its grab point while it is
	 * dragged.
	 */
	private float shiftY;
	
	public Stage59(GameScene gameScene)
	{
		super(gameScene);
	}
	
	@Override
	protected void initRoom()
	{
		initSides();
		
		Constants.isPreludeDismiss = true;
		
		shiftY = 0;
		
		items = new ArrayList<StageSprite>()
		{
			{
				add(new StageSprite(97,	-226, 90, 341, getSkin("stage59/weight_2t.png", 	128, 512), getDepth()));
				add(new StageSprite(195,-226, 90, 341, getSkin("stage59/weight_8kg.png", 	128, 512), getDepth()));
				add(new StageSprite(390,-226, 90, 341, getSkin("stage59/weight_6kg.png", 	128, 512), getDepth()));
				add(new StageSprite(292,-226, 90, 341, getSkin("stage59/weight_5kg.png", 	128, 512), getDepth()));
				add(new StageSprite(0,	-226, 90, 341, getSkin("stage59/weight_3kg.png", 	128, 512), getDepth()));
			}
		};
		
		for (StageSprite item : items)
		{
			this.attachAndRegisterTouch(item);
		}
		
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY)
	{
		if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED)
		{
			for (StageSprite item : items)
			{
				if (item.equals(pTouchArea))
				{
					currentItem = item;
					shiftY = pSceneTouchEvent.getY() - currentItem.getY();
					playClickSound();
					return true;
				}
			}
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent)
	{
		if (!isLoaded()) return false;
		try
		{
			if (pSceneTouchEvent.isActionMove() && currentItem != null)
			{
				// A move is applied only when the new Y is negative, so each sprite stays partly
				// above the screen top. A move that would reach Y 0 leaves the sprite where it
				// was.
				if (pSceneTouchEvent.getY() - shiftY < 0)
				{
					currentItem.setPosition(currentItem.getX(), pSceneTouchEvent.getY() - shiftY);
				}
			}
			
			if (pSceneTouchEvent.isActionUp())
			{
				if (currentItem != null)
				{
					checkTheWon();
				}
				currentItem = null;
			}
		}
		catch (Exception e)
		{
		}
		return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
	}
	
	private void checkTheWon()
	{
		// Both inner loops test the same rule from either side: every later item needs a strictly
		// smaller Y than every earlier one, and ties fail. For example, Y values -10, -40, -90,
		// -150, -200 in list order win, while swapping the last two fails.
		boolean won = true;
		
		for (int i = 0; i < items.size(); i++)
		{
			for (int j = 0; j < i; j++)
			{
				if (items.get(i).getY() > items.get(j).getY()) won = false;
				if (items.get(i).getY() == items.get(j).getY()) won = false;
				Log.i(TAG, "DATA = PREV " + items.get(i).getY() + " > " + items.get(j).getY());
			}
			if (i < items.size() - 1)
			{
				for (int j = i + 1; j < items.size(); j++)
				{
					if (items.get(i).getY() < items.get(j).getY()) won = false;
					if (items.get(i).getY() == items.get(j).getY()) won = false;
					Log.i(TAG, "DATA = NEXT " + items.get(i).getY() + " < " + items.get(j).getY());
				}
				
			}
		}
		
		
		if (won && !isLevelComplete)
		{
			openDoors();
			playSuccessSound();
		}
	}
}
