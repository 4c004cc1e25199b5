/*
 * Runs a two-step puzzle. A shake with ACC_Y below -7 raises the body partly out of the sand once,
 * and after that the player can drag the body upward. When its Y drops below 90, the head and body
 * slide sideways and the doors open.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;

import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage62 extends TopRoom
{
	private StageSprite head, body;
	private StageSprite dust1, dust2;
	
	/**
	 * Set once by the shake in onEnterFrame, so the rise runs only once. A press on the body
	 * starts a drag only after this is set.
	 */
	private boolean isShaked;
	private boolean isBodyMoved;
	/**
	 * Once true, later move events no longer drag the body, so the finish step runs only once.
	 */
	private boolean isGameFinish;
	private float shiftY;
	
	public Stage62(GameScene gameScene)
	{
		super(gameScene);
	}
	
	@Override
	protected void initRoom()
	{
		initSides();
		
		isShaked = false;
		isBodyMoved = false;
		isGameFinish = false;
		shiftY = 0;
		
		body = new StageSprite(151, 511, 175, 430, getSkin("stage62/body.png", 256, 512), getDepth());
		head = new StageSprite(207, 12, 80, 73, getSkin("stage62/head.png", 128, 128), getDepth());
		
		dust1 = new StageSprite(0, 506, 480, 94, getSkin("stage62/sand.jpg", 512, 128), getDepth());
		dust2 = new StageSprite(0, 706, 480, 94, getSkin("stage62/sand.jpg", 512, 128), getDepth());
		
		this.attachAndRegisterTouch(body);
		this.attachAndRegisterTouch(head);
		
		this.attachChild(dust1);
		this.attachChild(dust2);
		
		super.initRoom();
	}
	
	@Override
	public void onEnterFrame()
	{
		if (Constants.ACC_Y < -7 && Constants.IS_SHAKE && !isShaked)
		{
			body.registerEntityModifier(new MoveYModifier(.5f, body.getY(), StagePosition.applyV(412)));
			isShaked = true;
		}
		super.onEnterFrame();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY)
	{
		if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED)
		{
			if (body.equals(pTouchArea) && isShaked)
			{
				shiftY = pSceneTouchEvent.getY() - body.getY();
				playClickSound();
				isBodyMoved = true;
				return true;
			}
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent)
	{
		if (pSceneTouchEvent.isActionMove() && !isGameFinish && isBodyMoved)
		{
			// The new Y must stay above 80 and below the current Y, so the body only moves up. For
			// example, taking applyV as identity, with the body at 412 and shiftY 88, a finger at
			// 170 gives 82. That value is allowed and is below 90, so the game finishes on that
			// move.
			if (pSceneTouchEvent.getY() - shiftY > StagePosition.applyV(80) && pSceneTouchEvent.getY() -shiftY < body.getY())
			{
				body.setPosition(body.getX(), pSceneTouchEvent.getY() - shiftY);
			}
			
			if (body.getY() < StagePosition.applyV(90))
			{
				isGameFinish = true;
				isBodyMoved = false;
				head.registerEntityModifier(new MoveXModifier(.3f, head.getX(), StagePosition.applyH(20)));
				body.registerEntityModifier(new MoveXModifier(.3f, body.getX(), StagePosition.applyH(-35)));
				
				openDoors();
				playSuccessSound();
				
				return true;
			}
		}
		
		// A release ends the drag, so continuing needs a new press on the body.
		if (pSceneTouchEvent.isActionUp())
		{
			isBodyMoved = false;
		}
		
		return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
	}
	
}
