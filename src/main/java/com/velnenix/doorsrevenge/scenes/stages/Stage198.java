/*
 * A three-stem disk-stacking puzzle in which the doors open once all four disks rest on the third
 * stem. initRoom builds three Stem objects, with the first holding the four disks largest at the
 * bottom, and attaches each stem and its disks. A first stem tap selects a source stem and a
 * second tap on another stem tries to move its top disk there. A move is allowed only onto an
 * empty stem or a larger top disk. Each Stem keeps its own ordered disk list and repositions a
 * disk when it is added.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage198 extends TopRoom {
	
	private final static String TAG = "Stage137";
	
	//stage objects
	private ArrayList<Stem> stems;
	
	/**
	 * Index of the selected source stem, or -1 when none is selected.
	 */
	private int currentStem = -1;
	
	public Stage198(GameScene activity) {
		super(activity);
	}
	
	protected void initRoom() {
		initSides();
		oldDoorX = 118;oldDoorY = 170;
		
		final TextureRegion stemTexture = getSkin("stage198/stem.png", 128, 256);
		
		stems = new ArrayList<Stage198.Stem>() {
			{
				TextureRegion disk1Skin = getSkin("stage198/disk1.png", 128, 32);
				TextureRegion disk2Skin = getSkin("stage198/disk2.png", 128, 32);
				TextureRegion disk3Skin = getSkin("stage198/disk3.png", 128, 32);
				TextureRegion disk4Skin = getSkin("stage198/disk4.png", 128, 32);
				
				add(new Stem(0, stemTexture, disk1Skin, disk2Skin, disk3Skin, disk4Skin, getDepth()));
				add(new Stem(1, stemTexture.deepCopy(), getDepth()));
				add(new Stem(2, stemTexture.deepCopy(), getDepth()));
			}
		};
		
		for (Stem stem : stems) {
			attachAndRegisterTouch(stem.getStem());
			for (int i = 0; i < stem.getSize(); i++) {
				attachChild(stem.getDisk(i));
			}
		}
		
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
								 Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
								 float pTouchAreaLocalY) {
		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, 
				pTouchAreaLocalX, pTouchAreaLocalY)) {
			return true;
		}
		try {
			if (pSceneTouchEvent.isActionDown()) {
				if (!isLevelComplete) {
					if (!Constants.IS_AD_DISPLAYED) {
						// Only the first stem matching the touch is handled, and the return below
						// ends the loop.
						for (int i = 0 ; i < stems.size(); i++) {
							if (stems.get(i).getStem().equals(pTouchArea)) {
								if (currentStem == -1) {
									currentStem = i;
									SoundsEnum.playSound(SoundsEnum.CLICK);
								}
								else if (currentStem == i) {
									currentStem = -1;
									SoundsEnum.playSound(SoundsEnum.EGG_CLICK);
								}
								else {
									// 10 marks an empty stem, which is larger than any disk id
									// from 1 to 4, so any disk may land on it.
									int currentDisk = 10;
									if (stems.get(currentStem).getSize() > 0) currentDisk = Integer.parseInt(stems.get(currentStem).getLastDisk().getObjData());
									int newDisk = 10;
									if (stems.get(i).getSize() > 0) newDisk = Integer.parseInt(stems.get(i).getLastDisk().getObjData());
									// With source top "1" and an empty target, 1 < 10 moves the
									// disk; with source top "3" onto "2", nothing moves. A refused
									// move, including one from an empty source, keeps the source
									// selected.
									if (currentDisk < newDisk && currentDisk != 10) {
										StageSprite currentLastDisk = stems.get(currentStem).getLastDisk();
										stems.get(currentStem).deleteLastDisk();
										stems.get(i).addDisk(currentLastDisk);
										currentStem = -1;
										SoundsEnum.playSound(SoundsEnum.EGG_CLICK);
									}
								}
								// This win check runs after every stem tap, whether or not a disk
								// moved.
								if (stems.get(2).getSize() == 4) {
									openDoors();
								}
								return true;
							}
						}
					}
				}
			}
		}
		catch(final Exception e) {
		}
		return false;
	}
	
	/**
	 * One stem sprite plus its disks, kept bottom to top in the list, so the last element is the
	 * top disk.
	 */
	private class Stem {
		
		private final String TAG = Stem.class.getSimpleName();
		
		private StageSprite stem;
		private ArrayList<StageSprite> disks;
		
		private TextureRegion disk1, disk2, disk3, disk4;
		
		/**
		 * X position of this stem, picked from the three fixed columns by index; an unknown index
		 * falls back to the first column.
		 */
		private float currentStem;
		
		private float downY = 559, stemp1X = 52, stemp2X = 195, stemp3X = 337;
		
		private int zIndex;
		
		public Stem(int stem, TextureRegion stemTexture, int zIndex) {
			switch (stem) {
				case 0 : currentStem = stemp1X; break;
				case 1 : currentStem = stemp2X; break;
				case 2 : currentStem = stemp3X; break;
				default : currentStem = stemp1X; break;
			}
			this.zIndex = zIndex;
			this.stem = new StageSprite(currentStem, 463, 89, 130, stemTexture, zIndex);
			this.disks = new ArrayList<StageSprite>();
		}
		
		public Stem(int stem, TextureRegion stemTexture, TextureRegion disk1, TextureRegion disk2, TextureRegion disk3, TextureRegion disk4, int zIndex) {
			switch (stem) {
				case 0 : currentStem = stemp1X; break;
				case 1 : currentStem = stemp2X; break;
				case 2 : currentStem = stemp3X; break;
				default : currentStem = stemp1X; break;
			}
			this.zIndex = zIndex;
			this.disk1 = disk1;
			this.disk2 = disk2;
			this.disk3 = disk3;
			this.disk4 = disk4;
			this.stem = new StageSprite(currentStem, 463, 89, 130, stemTexture, zIndex);
			this.disks = new ArrayList<StageSprite>() {
				{
					// Disk ids run from "4" at the bottom to "1" at the top, each 26 units higher
					// and drawn above the one below it.
					add(new StageSprite(currentStem - 19, downY, 125, 26, disk1, zIndex + 3).setObjData("4"));
					add(new StageSprite(currentStem - 19, downY - 26, 125, 26, disk2, zIndex + 4).setObjData("3"));
					add(new StageSprite(currentStem - 19, downY - 52, 125, 26, disk3, zIndex + 5).setObjData("2"));
					add(new StageSprite(currentStem - 19, downY - 78, 125, 26, disk4, zIndex + 6).setObjData("1"));
				}
			};
		}
		
		public StageSprite getStem() {
			return stem;
		}
		
		public StageSprite getDisk(int i) {
			return disks.get(i);
		}
		
		public void deleteLastDisk() {
			// Removing from an empty stem does nothing.
			if (disks.size() > 0) disks.remove(disks.size() - 1);
		}
		
		public StageSprite getLastDisk() {
			if (disks.size() > 0) return disks.get(disks.size() - 1);
			// Callers check getSize first, so the null return for an empty stem is not reached
			// from onAreaTouched.
			return null;
		}
		
		public void addDisk(StageSprite disk) {
			disks.add(disk);
			// The new disk's slot is set by the new list size: the first disk on an empty stem
			// sits at downY 559 with z-index zIndex+1, and the third sits at 559-52 = 507 with
			// zIndex+3. Both coordinates are scaled here, and the 19 offset centres the wider disk
			// on the stem.
			disks.get(disks.size() - 1).setPosition(StagePosition.applyH(currentStem - 19), StagePosition.applyV(downY - (disks.size() - 1) * 26));
			disks.get(disks.size() - 1).setZIndex(zIndex + disks.size());
			// The re-sort applies the new z-index so the moved disk draws above the disks under
			// it.
			mainScene.sortChildren();
		}
		
		public int getSize() {
			return disks.size();
		}
	}
}
