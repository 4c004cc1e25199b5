/*
 * Runs a key-and-lock puzzle. A pickup area adds a new key sprite to the inventory on each tap
 * while there is room. Using a selected item on one of twelve locks consumes the item, hides that
 * lock and appends its letter to clickedData. When every lock is hidden, the entry is compared
 * with code: a match opens the doors, and anything else clears the entry, shows all locks again
 * and plays the wrong sound. Since all twelve locks must be used either way, only the order of use
 * decides success.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage37 extends TopRoom2{


	private TextureRegion keyTexture;
	/**
	 * The locks are listed in code order, so the right sequence is simply this list's order: Q at
	 * the top-right corner (428, 0), then W at (435, 401), E at (36, 390), and so on to S at (-3,
	 * 189).
	 */
	private ArrayList<StageSprite> locks;
	private UnseenButton takeKey;

	public Stage37(GameScene2 mainScene) {
		super(mainScene);
	}

    @Override
    protected void initRoom() {
        initSides();
        clickedData = "";
        code = "QWERTYUIOPAS";

        keyTexture = getSkin("reborn/level37/key.png",64,64);

        final TextureRegion lockRegion = getSkin("reborn/level37/lock.png",64,128);

        locks = new ArrayList<StageSprite>() {
            {
                add(new StageSprite(428, 0, 52, 73, lockRegion, getDepth()).setObjData("Q"));
                add(new StageSprite(435, 401, 52, 73, lockRegion.deepCopy(), getDepth()).setObjData("W"));
                add(new StageSprite(36, 390, 52, 73, lockRegion.deepCopy(), getDepth()).setObjData("E"));
                add(new StageSprite(18, 28, 52, 73, lockRegion.deepCopy(), getDepth()).setObjData("R"));
                add(new StageSprite(-8, 354, 52, 73, lockRegion.deepCopy(), getDepth()).setObjData("T"));
                add(new StageSprite(309, 68, 52, 73, lockRegion.deepCopy(), getDepth()).setObjData("Y"));
                add(new StageSprite(431, 108, 52, 73, lockRegion.deepCopy(), getDepth()).setObjData("U"));
                add(new StageSprite(402, 338, 52, 73, lockRegion.deepCopy(), getDepth()).setObjData("I"));
                add(new StageSprite(32, 134, 52, 73, lockRegion.deepCopy(), getDepth()).setObjData("O"));
                add(new StageSprite(434, 278, 52, 73, lockRegion.deepCopy(), getDepth()).setObjData("P"));
                add(new StageSprite(401, 214, 52, 73, lockRegion.deepCopy(), getDepth()).setObjData("A"));
                add(new StageSprite(-3, 189, 52, 73, lockRegion.deepCopy(), getDepth()).setObjData("S"));
            }
        };
        // Invisible area near the bottom edge that hands out keys.
        takeKey = new UnseenButton(86,474,167,99, getDepth());

        for (StageSprite lock : locks){
            attachAndRegisterTouch(lock);
        }
        attachAndRegisterTouch(takeKey);


        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if(!isLoaded() || pSceneTouchEvent.getPointerID()>0){
            return false;
        }
        if(pSceneTouchEvent.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()){
            for (StageSprite lock : locks){
                // Any selected inventory item is consumed here; the lock test does not check which
                // item is selected.
                if (lock.equals(pTouchArea) && getSelectedItem()!=null){
                    removeSelectedItem();
                    lock.setVisible(false);
                    clickedData+=lock.getObjData();
                    // The comparison waits until all twelve locks are hidden, so clickedData then
                    // holds twelve letters, the length of code. For example, using W first and Q
                    // second fails even though every lock gets used.
                    if (isAllUsed()){
                        if(clickedData.equals(code)){
                            openDoors();
                        }else{
                            clickedData = "";
                            showLocks();

                            SoundsEnum.playSound(SoundsEnum.WRONG);
                        }
                    }else{
                        // The click sound plays only for locks before the last one. On the last
                        // lock, a failure plays the wrong sound and a success plays nothing here.
                        playClickSound();
                    }
                    return true;
                }
            }
            // Each tap makes a new sprite with its own copy of the key texture, so several keys
            // can be held at once, up to a full inventory.
            if (takeKey.equals(pTouchArea) && !mainScene.getInventory().isFull()){
                StageSprite key = new StageSprite(0, 0, 64, 55, keyTexture.deepCopy(),getDepth());
                attachAndRegisterTouch(key);
                addItem(key);
                return true;
            }
        }
        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    /**
     * Returns true only when no lock is visible; a single visible lock makes it false.
     */
    private boolean isAllUsed(){
		boolean used = true;
		
		for (StageSprite lock : locks) {
			if(lock.isVisible()){
				used = false;
			}
		}
		return used;
	}
	
	/**
	 * Restores all twelve locks after a wrong sequence so the locks can be used again from the
	 * start.
	 */
	private void showLocks(){
		for (StageSprite lock : locks) {
			lock.setVisible(true);
		}
	}
}
