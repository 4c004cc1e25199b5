/*
 * Runs a first-person maze lock. Four full-size wall images (north, west, south, east) share one
 * rectangle, and a Shadow overlay fades in, swaps which wall is on top and fades out to animate
 * every turn or step. The turn buttons pick the neighbouring wall and spin the compass 90 degrees.
 * The forward button appends the shown wall's letter to clickedData, and restart resets the path.
 * wallIndex is changed only inside Shadow's fade callback, so the touch handler and Shadow share
 * it, and the exit animation ends by opening the doors.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.HideRect;
import com.velnenix.doorsrevenge.objects.StageCircle;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage151 extends TopRoom {

	/**
	 * Index into maze of the wall currently on top; 0 is north.
	 */
	private int wallIndex;
	private String code, clickedData;
	private UnseenButton moveLeft, moveRight, moveNext, restart;
	private ArrayList<StageSprite> maze;
	private Shadow shadow;
	private StageSprite compass;
	private boolean isLocked; 
	
	public Stage151(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		
		wallIndex = 0;
		isLocked = false;
		// No wall produces the leading B, so contains(code) can only match from the start. The
		// forward steps since the last restart must begin exactly N N E E N E S S E E, and any
		// wrong step leaves the code unreachable until restart.
		clickedData = "B";
		code = "BNNEENESSEE";
		
		maze = new ArrayList<StageSprite>(){{
			add(new StageSprite(137,165,205,267, 
					getSkin("stage151/north.jpg",256,512), getDepth())
					.setObjData("N"));
			add(new StageSprite(137,165,205,267, 
					getSkin("stage151/west.jpg",256,512), getDepth())
					.setObjData("W"));
			add(new StageSprite(137,165,205,267, 
					getSkin("stage151/south.jpg",256,512), getDepth())
					.setObjData("S"));
			add(new StageSprite(137,165,205,267, 
					getSkin("stage151/east.jpg",256,512), getDepth())
					.setObjData("E"));
		}};
		
		//shadow of maze, used in animation.
		shadow = new Shadow(137,165,205,267, getDepth());
		
		//compass
		compass = new StageCircle(192,59,92,92, 
				getSkin("stage151/compass.png",128,128), getDepth());
		
		//door decor
		sides[1].setZIndex(getDepth());
		sides[2].setZIndex(getDepth());
		
		//buttons
		moveLeft = new UnseenButton(3,264,100,100,getDepth());
		moveRight = new UnseenButton(370,264,100,100,getDepth());
		moveNext = new UnseenButton(188,348,100,100,getDepth());
		restart = new UnseenButton(370,33,100,100,getDepth());
		
		for (StageSprite wall: maze){
			attachChild(wall);
		}
		
		attachAndRegisterTouch(moveLeft);
		attachAndRegisterTouch(moveRight);
		attachAndRegisterTouch(moveNext);
		attachAndRegisterTouch(restart);
		
		attachChild(compass);
		
		//place shadow over first wall
		attachChild(shadow);
		// Sorting after attaching makes the z-indices assigned so far take effect before the first
		// shadow pass puts the north wall on top.
		mainScene.sortChildren();
		shadow.showShadow(0);
		
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			final Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		
		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY))
			return true;
		
		try{
			if (!pSceneTouchEvent.isActionDown() || Constants.IS_AD_DISPLAYED)
				return false;
			
			if (restart.equals(pTouchArea)){
				doRestart();
				SoundsEnum.playSound(SoundsEnum.CLICK);
				return true;
			} else
			
			if (moveLeft.equals(pTouchArea)){
				// A left turn steps forward through N, W, S, E and wraps, e.g. from east (3) to
				// north (0). The compass rotation is relative, so it accumulates across turns.
				final int shadowTo = wallIndex+1 == maze.size() ? 0 : wallIndex+1;
				shadow.showShadow(shadowTo);
				
				//animate compass
				float rShadowTo = compass.getRotation()+90f;
				compass.registerEntityModifier(new RotationModifier(
						0.5f, compass.getRotation(), rShadowTo));
				SoundsEnum.playSound(SoundsEnum.CLICK);
				
				return true;
			}
			
			if (moveRight.equals(pTouchArea)){
				// A right turn steps backward: from north (0) the ternary yields 4 - 1 = 3, east;
				// from south (2) it yields 2 - 1 = 1, west.
				final int shadowTo = (wallIndex-1 < 0 ? 
						maze.size() : wallIndex) - 1;
				shadow.showShadow(shadowTo);
				float rShadowTo = compass.getRotation()-90f;
				compass.registerEntityModifier(new RotationModifier(
						0.5f, compass.getRotation(), rShadowTo));
				SoundsEnum.playSound(SoundsEnum.CLICK);
				return true;
			}
			
			if (moveNext.equals(pTouchArea)){
				// After the code is found, forward taps are swallowed so the exit animation runs
				// only once.
				if (isLocked)
					return true;
				
				clickedData += maze.get(wallIndex).getObjData();
				
				//code completed
				if (clickedData.contains(code)){
					isLocked = true;
					shadow.showShadow(-1);
					
					SoundsEnum.playSound(SoundsEnum.SUCCESS);
				} else {
					// A step that doesn't complete the code replays the shadow over the same wall,
					// showing movement without changing direction.
					shadow.showShadow(wallIndex);
					SoundsEnum.playSound(SoundsEnum.CLICK);
				}
				
				return true;
			}
		} catch(Exception e){}
		
		return false;
	}
	
	private void doRestart(){
		// Restart returns to north, to the B prefix and to an unrotated compass; isLocked is left
		// as it is.
		shadow.showShadow(0);
		clickedData = "B";
		compass.setRotation(0f);
	}
	
	@Override
	public void passLevel() {
		super.passLevel();
		
		// Also hides every maze wall on top of the base pass behaviour.
		for (StageSprite wall: maze){
			wall.hide();
		}
	}
	
	/**
	 * used to hide previous walls and
	 * animate shadow over them.
	 *
	 */
	private class Shadow extends HideRect {

		private Shadow(float pX, float pY, float pWidth, float pHeight,
				int zIndex) {
			super(pX, pY, pWidth, pHeight, zIndex);
		}
		
		/**
		 * Fades the shadow in over 0.5 s. When it is opaque, index -1 hides all walls, fades the
		 * shadow out and then opens the doors. Any other index is stored in wallIndex; that wall
		 * and then the shadow get fresh depths, and the scene is resorted so the new order
		 * applies. The shadow then fades out to reveal the wall.
		 */
		public void showShadow(final int index){
			registerEntityModifier(new AlphaModifier(
					0.5f, 0f, 1f, 
					new IEntityModifier.IEntityModifierListener(){
						@Override
						public void onModifierStarted(
								IModifier<IEntity> pModifier, IEntity pItem) {
						}
						
						@Override
						public void onModifierFinished(
								IModifier<IEntity> pModifier, final IEntity shadow) {
							
							//exit
							if (index == -1){
								for (StageSprite wall: maze){
									wall.setVisible(false);
								}
								
								//animate shadow
								shadow.registerEntityModifier(new AlphaModifier(
										0.5f, 1f, 0f, new IEntityModifier.IEntityModifierListener(){
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
									
									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										Stage151.this.openDoors();
									}
								}));
							} else {
								wallIndex = index;
								maze.get(index).setZIndex(Stage151.this.getDepth());
								shadow.setZIndex(Stage151.this.getDepth());
								Stage151.this.mainScene.sortChildren();
								
								shadow.registerEntityModifier(new AlphaModifier(
										0.5f, 1f, 0f));
							}
						}
					}));
		}
		
	}
}
