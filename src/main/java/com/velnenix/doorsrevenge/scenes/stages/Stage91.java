/*
 * Runs a gear puzzle in which a dispenser zone hands out six tagged gears one at a time, and six
 * placeholder zones each expect the gear whose tag matches their own data. While held in the
 * inventory a gear is shrunk to at most 80 by 80. Dropped on an empty placeholder, it gets its
 * full size back, centred on the placeholder's point. Each placeholder's user data records the
 * gear it holds, or null when free, and tapping a placed gear takes it back and frees its slot.
 * After every placement all slots are checked, and the doors open once each holds its matching
 * gear.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import android.graphics.PointF;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.MyPointF;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage91 extends TopRoom {

	private ArrayList<ImprovedUnseenButton> placeHolders;
	private UnseenButton takePart;
	
	private ArrayList<StageSprite> parts;
	/**
	 * Index of the next gear the dispenser gives out; it only grows, so each gear leaves the
	 * dispenser once and comes back only by tapping it where it was placed.
	 */
	private int partIndex;
	

	public Stage91(GameScene mainScene) {
		super(mainScene);
	}

	protected void initRoom() {
		initSides();
		
		partIndex = 0;
		
		parts = new ArrayList<StageSprite>() {
			{
				// Gears are dispensed in list order, A to F, and the tag set here is what
				// checkTheWon compares with a placeholder's data.
				add(((StageSprite)new StageSprite(0, 0, 140, 140, getSkin("stage91/gear_5.png", 256, 256), getDepth())).setObjData("A"));
				add(((StageSprite)new StageSprite(0, 0, 161, 161, getSkin("stage91/gear_2.png", 256, 256), getDepth())).setObjData("B"));
				add(((StageSprite)new StageSprite(0, 0, 115, 115, getSkin("stage91/gear_3.png", 128, 128), getDepth())).setObjData("C"));
				add(((StageSprite)new StageSprite(0, 0, 91, 85, getSkin("stage91/gear_4.png", 128, 128), getDepth())).setObjData("D"));
				add(((StageSprite)new StageSprite(0, 0, 105, 109, getSkin("stage91/gear_6.png", 128, 128), getDepth())).setObjData("E"));
				add(((StageSprite)new StageSprite(0, 0, 234, 233, getSkin("stage91/gear_1.png", 256, 256), getDepth())).setObjData("F"));
			}
		};
		
		placeHolders = new ArrayList<ImprovedUnseenButton>() {
			{
				// Each entry gives the drop zone rectangle, the tag of the gear it wants and the
				// point a placed gear is centred on.
				add(new ImprovedUnseenButton(240, 166, 68, 69, getDepth(), "A", new MyPointF(277, 203)));
				add(new ImprovedUnseenButton(48, 229, 68, 69, getDepth(), "B", new MyPointF(84, 266)));
				add(new ImprovedUnseenButton(40, 106, 68, 69, getDepth(), "C", new MyPointF(75, 144)));
				add(new ImprovedUnseenButton(160, 222, 68, 69, getDepth(), "D", new MyPointF(195, 259)));
				add(new ImprovedUnseenButton(350, 195, 68, 69, getDepth(), "E", new MyPointF(384, 230)));
				add(new ImprovedUnseenButton(114, 400, 68, 69, getDepth(), "F", new MyPointF(150, 436)));
			}
		};
		
		takePart = new UnseenButton(288, 445, 171, 146, getDepth());
		
		for(final StageSprite part : parts) {
			// Stores the full size before any shrinking so it can be restored on placement.
			part.setUserData(new PointF(part.getWidth(), part.getHeight()));
			part.setVisible(false);
			attachAndRegisterTouch(part);
		}
		for(UnseenButton place : placeHolders) {
			// Null marks a free slot; both placing and taking back rely on it.
			place.setUserData(null);
			attachAndRegisterTouch(place);
		}
		
		attachAndRegisterTouch(takePart);
		
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		try {
			if(pSceneTouchEvent.isActionDown() && !isLevelComplete && !Constants.IS_AD_DISPLAYED) {
				// The dispenser does nothing once all six gears are out, while the inventory is
				// full, or while the current gear is still held.
				if(takePart.equals(pTouchArea) && !mainScene.getInventory().isFull() && partIndex < parts.size() && !isInventoryItem(parts.get(partIndex))) {
					// Each side is capped separately at 80 scaled units so a gear fits the
					// inventory; the full size stays in the user data.
					if(parts.get(partIndex).getWidth() > StagePosition.applyH(80)) {
						parts.get(partIndex).setWidth(StagePosition.applyH(80));
					}
					if(parts.get(partIndex).getHeight() > StagePosition.applyV(80)) {
						parts.get(partIndex).setHeight(StagePosition.applyV(80));
					}
					addItem(parts.get(partIndex));
					partIndex++;
					return true;
				} else {
					for(ImprovedUnseenButton place : placeHolders) {
						// A slot takes the selected item only while empty, so a drop on an
						// occupied slot falls through to the checks below.
						if(place.equals(pTouchArea) && place.getUserData() == null && getSelectedItem() != null){
							StageSprite part = getSelectedItem();
							hideSelectedItem();
							part.setVisible(true);
							PointF coords = (PointF) part.getUserData();
							part.setSize(coords.x, coords.y);
							// Centres the gear on the slot's point; gear F restored to 234 by 233
							// at slot point (150, 436) lands with its corner at (33, 319.5).
							part.setPosition(place.getPos().x - part.getWidth()/2, place.getPos().y - part.getHeight()/2);
							place.setUserData(part);
							checkTheWon();
							playClickSound();
							return true;
						}
					}
					
					for(StageSprite part : parts) {
						// Only a gear shown on the board can be taken back; gears held in the
						// inventory are excluded.
						if(part.equals(pTouchArea) && part.isVisible() && !mainScene.getInventory().isFull() && !isInventoryItem(part)) {
							if(part.getWidth() > StagePosition.applyH(80)) {
								part.setWidth(StagePosition.applyH(80));
							}
							if(part.getHeight() > StagePosition.applyV(80)) {
								part.setHeight(StagePosition.applyV(80));
							}
							// Frees the slot that held this gear so another one can be dropped
							// there.
							for(ImprovedUnseenButton place : placeHolders) {
								if(part.equals(place.getUserData())) {
									place.setUserData(null);
									break;
								}
							}
							addItem(part);
							return true;
						}
					}
				}
			}
		} catch (Exception e) {}
		
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}
	
	private void checkTheWon() {
		boolean well = true;
		for(ImprovedUnseenButton place : placeHolders) {
			// Any free slot, or any gear whose tag differs from the slot's data, fails the check,
			// so filling every slot with the wrong gears does not open the doors.
			if(place.getUserData() == null || !((StageSprite)place.getUserData()).getObjData().equals(place.getData())) {
				well = false;
			}
		}
		if(well) {
			openDoors();
			playSuccessSound();
		}
	}
	
	/**
	 * Placeholder zone that also carries the point a placed gear is centred on; its data string
	 * goes to UnseenButton and is read back with getData.
	 */
	private class ImprovedUnseenButton extends UnseenButton {
		
		private MyPointF pos;
		
		private ImprovedUnseenButton(float pX, float pY,
				float pWidth, float pHeight, int pDepth, String pData, MyPointF pos) {
			super(pX, pY, pWidth, pHeight, pDepth, pData);
			this.pos = pos;
		}
		
		public MyPointF getPos() {
			return pos;
		}
	}

}
