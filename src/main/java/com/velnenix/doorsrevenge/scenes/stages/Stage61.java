/*
 * Runs a shake-and-drag puzzle. The first frame that sees IS_SHAKE starts a spider animation that
 * ends with four flies sliding in from both sides of the screen. The player then drags each fly
 * through onAreaTouched and onSceneTouchEvent, and a fly dropped onto the spider is hidden.
 * checkTheWon opens the doors once every fly is hidden.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage61 extends TopRoom
{
	private StageSprite spider;
	private ArrayList<StageSprite> flies;
	/**
	 * Holds the fly being dragged, or null between drags. It is set on press and cleared on every
	 * release.
	 */
	private StageSprite currentFly;
	private UnseenButton spiderNet; 
	private float shiftX, shiftY;
	/**
	 * Guards onEnterFrame so the spider animation is registered only once, even if IS_SHAKE stays
	 * true on later frames.
	 */
	private boolean isSpiderReady;
	
	public Stage61(GameScene gameScene)
	{
		super(gameScene);
	}
	
	@Override
	protected void initRoom()
	{
		initSides();
		
		Constants.isPreludeDismiss = true;
		
		shiftX = 0;
		shiftY = 0;
		
		currentFly = null;
		
		isSpiderReady = false;
		
		spider = new StageSprite(46, 480, 119, 83, getSkin("stage61/spider.png", 128, 128), getDepth());
		// The spider stays hidden until its first move starts, when the listener makes it visible.
		spider.setVisible(false);
		
		final TextureRegion flyTexture = getSkin("stage61/fly.png", 128, 128);
		
		flies = new ArrayList<StageSprite>()
		{
			{
				// The flies start off screen, two at X -103 on the left and two at X 485 on the
				// right. They reach X 6 and X 386 only after the spider's second move ends.
				add(new StageSprite(-103, 209, 85, 80, flyTexture, getDepth()));
				add(new StageSprite(-103, 364, 85, 80, flyTexture.deepCopy(), getDepth()));
				add(new StageSprite(485, 8, 85, 80, flyTexture.deepCopy(), getDepth()));
				add(new StageSprite(485, 333, 85, 80, flyTexture.deepCopy(), getDepth()));
			}
		};
		
		this.attachChild(spider);
		
		for (StageSprite fly : flies)
		{
			this.attachAndRegisterTouch(fly);
		}
		
		super.initRoom();
	}
	
	@Override
	public void onEnterFrame()
	{
		if (Constants.IS_SHAKE && !isSpiderReady)
		{
			// Sequence: the spider crosses from X 46 to X 485 in 3 seconds and jumps to (-128,
			// 19). It then slides to X 3 in half a second, and each fly slides in over a quarter
			// second from wherever it is.
			spider.registerEntityModifier(new SequenceEntityModifier(
					new MoveXModifier(3, StagePosition.applyH(46), StagePosition.applyH(485), new IEntityModifier.IEntityModifierListener()
					{
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
						{
							spider.setVisible(true);
						}
						
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
						{
							spider.setPosition(StagePosition.applyH(-128), StagePosition.applyV(19));
						}
					}),
					new MoveXModifier(.5f, StagePosition.applyH(-128), StagePosition.applyH(3), new IEntityModifier.IEntityModifierListener()
					{
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
						{
						}
						
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
						{
							flies.get(0).registerEntityModifier(new MoveXModifier(0.25f, flies.get(0).getX(), StagePosition.applyH(6)));
							flies.get(1).registerEntityModifier(new MoveXModifier(0.25f, flies.get(1).getX(), StagePosition.applyH(6)));
							flies.get(2).registerEntityModifier(new MoveXModifier(0.25f, flies.get(2).getX(), StagePosition.applyH(386)));
							flies.get(3).registerEntityModifier(new MoveXModifier(0.25f, flies.get(3).getX(), StagePosition.applyH(386)));
							
						}
					})));
			isSpiderReady = true;
		}
		super.onEnterFrame();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY)
	{
		if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED)
		{
			for (StageSprite fly : flies)
			{
				if (fly.equals(pTouchArea))
				{
					currentFly = fly; 
					// Both offsets keep the grab point under the finger, so the fly does not jump
					// to put its corner at the touch.
					shiftX = pSceneTouchEvent.getX() - currentFly.getX();
					shiftY = pSceneTouchEvent.getY() - currentFly.getY();
					playClickSound();
					return true;
				}
			}
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene scene, TouchEvent pSceneTouchEvent)
	{
		if (!isLoaded()) return false;
		if (pSceneTouchEvent.isActionMove())
		{
			if (currentFly != null)
			{
				currentFly.setPosition(pSceneTouchEvent.getX()-shiftX, pSceneTouchEvent.getY()-shiftY);
			}
		}
		if (pSceneTouchEvent.isActionUp())
		{
			if (currentFly !=null)
			{
				// A drop counts only if the fly overlaps the spider at its position at release
				// time. Otherwise the fly stays where it was dropped.
				if (currentFly.collidesWith(spider))
				{
					currentFly.setVisible(false);
					playSuccessSound();
					checkTheWon();
				}
			}
			currentFly = null;
		}
		return super.onSceneTouchEvent(scene, pSceneTouchEvent);
	}
	
	private void checkTheWon()
	{
		boolean won = true;
		
		for (StageSprite fly : flies)
		{
			if (fly.isVisible()) won = false;
		}
		
		if (won && !isLevelComplete)
		{
			openDoors();
			playSuccessSound();
		}
	}
}
