/*
 * Runs a laser-alignment puzzle. Three draggable holders are joined by two red lines, each drawn
 * from the middle holder (index 1) to one of the other two. Four points switch tile whenever
 * either line crosses them. Every frame, onEnterFrame redraws the lines from the holders' centres
 * and checks the points; once all four are crossed, the doors open and the props are hidden. A
 * press picks a holder, the scene handler drags it on move, and a release drops it.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage12 extends TopRoom{
	private ArrayList<StageSprite> holders;
	private ArrayList<StageObject> points;
	/**
	 * Offset from the holder's corner to the finger, so a drag keeps the grab point instead of
	 * snapping the corner under the finger.
	 */
	private float shiftX;
	private float shiftY;
	private StageSprite currentHolder;
	private Line laser1;
	private Line laser2;
	public Stage12(GameScene gameScene) {
		super(gameScene);
	}

	@Override
	protected void initRoom(){
		initSides();
		shiftX = shiftY = 0; 
		currentHolder = null;

		laser1 = new Line(0, 0, 100, 100, 4);
		laser1.setColor(1, 0, 0);
		laser1.setZIndex(getDepth());
		laser2 = new Line(0, 0, 100, 100, 4);
		laser2.setColor(1, 0, 0);
		laser2.setZIndex(getDepth());
		
		points = new ArrayList<StageObject>(){{
			// Each point uses a two-frame tiled skin; onEnterFrame shows tile 1 while a laser
			// crosses the point and tile 0 otherwise.
			add(new StageObject(139, 87, 40, 42, getTiledSkin("stage12/lights.png", 128, 64, 2, 1), 0, getDepth()));
			add(new StageObject(139, 334, 40, 42, getTiledSkin("stage12/lights.png", 128, 64, 2, 1), 0, getDepth()));
			add(new StageObject(139, 385, 40, 42, getTiledSkin("stage12/lights.png", 128, 64, 2, 1), 0, getDepth()));
			add(new StageObject(283, 300, 40, 42, getTiledSkin("stage12/lights.png", 128, 64, 2, 1), 0, getDepth()));
		}};
		final TextureRegion holderTexture = getSkin("stage12/laser_button.png", 128, 128);
		holders = new ArrayList<StageSprite>(){
			{ 
				add(new StageSprite(45, 145, 70, 70, holderTexture, getDepth()));
				add(new StageSprite(283, 193, 70, 70, holderTexture.deepCopy(), getDepth()));
				add(new StageSprite(47, 243, 70, 70, holderTexture.deepCopy(), getDepth()));
			}
		};
		
		attachChild(laser1);
		attachChild(laser2);
		for(StageObject point : points){
			attachChild(point);
		}
		for(StageSprite holder : holders){
			attachAndRegisterTouch(holder);
		}
		super.initRoom();

	}
	@Override
	public void onEnterFrame(){
		try{
			if(!isLevelComplete){
				// Both lines start at holder 1's centre. For example, holder 1 at (283, 193) with
				// size 70 has its centre at (318, 228), and holder 0 at (45, 145) has its centre
				// at (80, 180), so laser1 runs between those centres until a holder is dragged.
				laser1.setPosition(holders.get(1).getX() + holders.get(1).getWidth() / 2, holders.get(1).getY() + holders.get(1).getHeight() / 2,  
						holders.get(0).getX() + holders.get(0).getWidth() / 2, holders.get(0).getY() + holders.get(0).getHeight() / 2);

				laser2.setPosition(holders.get(1).getX() + holders.get(1).getWidth() / 2, holders.get(1).getY() + holders.get(1).getHeight() / 2,  
						holders.get(2).getX() + holders.get(2).getWidth() / 2, holders.get(2).getY() + holders.get(2).getHeight() / 2);
				for(StageObject point : points){
					if(point.collidesWith(laser1) || point.collidesWith(laser2)){
						point.setCurrentTileIndex(1);
					}else{
						point.setCurrentTileIndex(0);
					}
				}
				// The doors open only when no point is left on tile 0 in this frame.
				boolean permission = true;
				for(StageObject point : points){
					if(point.getCurrentTileIndex() == 0){
						permission = false;
					}
				}
				if(permission){
					openDoors();
					for(StageObject point : points){
						point.hide();
					}
					for(StageSprite holder : holders){
						holder.hide();
					}
					laser1.setVisible(false);
					laser2.setVisible(false);
					playSuccessSound();

				}
			}
		}
		catch(Exception e){}
		super.onEnterFrame();
	}
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if(pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED){
			try {
				// Only one holder is picked per gesture; the release in onSceneTouchEvent clears
				// currentHolder.
				if(currentHolder == null){
					for (StageSprite holder : holders) {
						if(holder.equals(pTouchArea)){
							shiftX = pSceneTouchEvent.getX() - holder.getX();
							shiftY = pSceneTouchEvent.getY() - holder.getY();
							currentHolder = holder;
							playClickSound();
							return true;
						}
					}
				}
			} catch (Exception e) {}
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}
	@Override
	public boolean onSceneTouchEvent(org.anddev.andengine.entity.scene.Scene pScene, TouchEvent e){
		if(!this.isLoaded())return false;
		if(e.isActionMove()){
			try  {
				if(currentHolder != null){
					currentHolder.setPosition(e.getX() - shiftX, e.getY() - shiftY);
				}
			} catch (Exception e1) {}
		}if(e.isActionUp()){
			currentHolder = null;
		}
		return super.onSceneTouchEvent(pScene, e);
	}
	@Override
	public void passLevel() {
		super.passLevel();
		for(StageObject point : points){
			point.hide();
		}
		for(StageSprite holder : holders){
			holder.hide();
		}
		laser1.setVisible(false);
		laser2.setVisible(false);
	}
}
