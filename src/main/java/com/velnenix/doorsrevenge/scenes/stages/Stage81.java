/*
 * Runs a three-stage rock puzzle. Three hammers, tagged A, D and U, are collected into the
 * inventory, and tapping the rock with the selected hammer appends that hammer's letter to
 * clickedData. Each stage's code hides one rock layer and clears clickedData, and the third code
 * opens the doors. The isCode flags force the stages to pass in order. The three rock sprites
 * share one position, and only rock.get(0) is tested for taps.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import android.util.Log;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage81 extends TopRoom {

	private ArrayList<StageSprite> items;
	private ArrayList<StageSprite> rock;
	private String clickedData;
	private String code1;
	private String code2;
	private String code3;
	private boolean isCode1Passed;
	private boolean isCode2Passed;
	
	
	public Stage81(GameScene gScene) {
		super(gScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		Constants.isPreludeDismiss = true;
		clickedData = "";
		// For example, taps with A, A, U, A give "AAUA" and hide rock_1. clickedData is then
		// empty, so the next stage needs D, A, U, D, A from scratch, and then U, D, A.
		code1 = "AAUA";
		code2 = "DAUDA";
		code3 = "UDA";
		
		isCode1Passed = false;
		isCode2Passed = false;
		
		items = new ArrayList<StageSprite>() {
			{
				add((StageSprite) new StageSprite(404, 146, 67, 99, getSkin("stage81/hammer_2.png", 128, 128), getDepth()).setObjData("A"));
				add((StageSprite) new StageSprite(404, 357, 67, 99, getSkin("stage81/hammer_1.png", 128, 128), getDepth()).setObjData("D"));
				add((StageSprite) new StageSprite(5, 357, 67, 99, getSkin("stage81/hammer_3.png", 128, 128), getDepth()).setObjData("U"));
			}
		};
		
		rock = new ArrayList<StageSprite>() {
			{
				add(new StageSprite(137, 188, 205, 261, getSkin("stage81/rock_3.png", 256, 512), getDepth()));
				add(new StageSprite(137, 188, 205, 261, getSkin("stage81/rock_2.png", 256, 512), getDepth()));
				add(new StageSprite(137, 188, 205, 261, getSkin("stage81/rock_1.png", 256, 512), getDepth()));
			}
		};
		
		for (StageSprite item : items) {
			attachAndRegisterTouch(item);
		}
		
		for (StageSprite rockItem : rock) {
			attachAndRegisterTouch(rockItem);
		}
		
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent arg0, Scene.ITouchArea arg1, float arg2,
			float arg3) {
		try {
			if (arg0.isActionDown() && !isLevelComplete && !Constants.IS_AD_DISPLAYED) {
				for (StageSprite item : items) {
					if (item.equals(arg1) && !isInventoryItem(item)) {
						item.setHeight(StagePosition.applyV(80));
						addItem(item);
						return true;
					}
				}
				
				if (rock.get(0).equals(arg1)) {
					// Tapping the rock with nothing selected falls through to the superclass
					// handler.
					if (getSelectedItem() != null) {
						clickedData += getSelectedItem().getObjData();
						Log.i(TAG, "DATA: " + clickedData + " " + code1);
						// contains rather than equals lets stray letters before the code still
						// count, since clickedData is cleared only when a stage passes.
						if (!isCode1Passed && clickedData.contains(code1)) {
							rock.get(2).hide();
							clickedData = "";
							isCode1Passed = true;
							playSuccessSound();
						} else if (!isCode2Passed && isCode1Passed && clickedData.contains(code2)){
							rock.get(1).hide();
							clickedData = "";
							isCode2Passed = true;
							playSuccessSound();
						} else if (isCode1Passed && isCode2Passed && clickedData.contains(code3)){
							rock.get(0).hide();
							openDoors();
							playSuccessSound();
							
						} else {
							playClickSound();
						}
						return true;
					}
				}
				
			}
		} catch (Exception e) {}
		
		return super.onAreaTouched(arg0, arg1, arg2, arg3);
	}
	
	@Override
	public void passLevel() {
		super.passLevel();
		for (StageSprite rockItem : rock) {
			rockItem.hide();
		}
	}

}
