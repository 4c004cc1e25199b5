/*
 * Runs a tilt puzzle. While ACC_Z lies between -3 and 6 and ACC_Y is below -7, onEnterFrame moves
 * the ball up a little each frame until it passes topBarrier, then hides it and opens the doors.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.LocaleData;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage6 extends TopRoom
{
	private StageSprite ball;

	private float topBarrier;
	
	public Stage6(GameScene gameScene)
	{
		super(gameScene);
	}
	
	@Override
	protected void initRoom()
	{
		if (LocaleData.isRussian())
		{
			defaultBackName = "stage_back_ru.jpg";
		}
		else
		{
			defaultBackName = "stage_back_en.jpg";
		}
		
		initSides();
		
		ball = new StageSprite(223, 400, 33, 41, getSkin("stage6/sphere.png", 64, 64), getDepth());
		
		// The barrier and the per-frame step both go through applyV. In unscaled units the ball
		// goes from 400 to 175 at 2 per frame, which takes 113 moves, and the next qualifying
		// frame hides it.
		topBarrier = StagePosition.applyV(175);
		
		this.attachAndRegisterTouch(ball);
		
		super.initRoom();
		
	}
	
	@Override
	public void onEnterFrame()
	{
		try
		{
			// The !isLevelComplete checks stop the ball from moving once the level counts as
			// complete.
			if (Constants.ACC_Z > -3 && Constants.ACC_Z < 6 && !isLevelComplete)
			{
				if (Constants.ACC_Y < -7 && !isLevelComplete)
				{
					if (ball.getY() > topBarrier)
					{
						ball.setPosition(ball.getX(), ball.getY()  - StagePosition.applyV(2));
					}
					else
					{
						ball.hide();
						playSuccessSound();
						openDoors();
					}
				}
			}
		}
		catch (Exception e)
		{
		}
		super.onEnterFrame();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY)
	{
		if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED)
		{
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}
	
	/**
	 * Passing the level another way also hides the ball, which matches the state reached by
	 * solving the puzzle.
	 */
	@Override
	public void passLevel()
	{
		super.passLevel();
		ball.hide();
	}
}
