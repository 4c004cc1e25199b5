/*
 * Runs a tilt puzzle in which a tapped handle raises or lowers a cover, and tilting moves a block
 * along a horizontal track only while the cover is up. First the block must travel left with the
 * cover up. Then the cover must be lowered once, which switches the block to its second tile.
 * After the cover is raised again, tilting right carries the block back to its start and opens the
 * doors. A looping modifier on the barrier blinks the two lamps, apart from the puzzle state.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage56 extends TopRoom2 {

	private int gameStage = 0;
	private StageSprite shalgbaum;
	/**
	 * Set once the block reaches the left end; it gates the tile switch when the cover closes and
	 * any movement to the right.
	 */
	private boolean isFristStageComplete = false;
	private StageSprite handle;
	/**
	 * Two-tile block starting on tile 0; only the cover's closing animation sets tile 1, and
	 * moving right requires it.
	 */
	private StageObject track;
	/**
	 * Its selected flag records whether the cover is raised, and onEnterFrame moves the block only
	 * while it is.
	 */
	private StageSprite cover;

	private ArrayList<StageSprite> lamps;
	public Stage56(GameScene2 scene) {
		super(scene);
	}
	
	protected void initRoom() {
		initSides();
		

		// Index 0 is the left lamp and index 1 the right one; the blink listener addresses them by
		// these positions.
		lamps = new ArrayList<StageSprite>() {{
			add(new StageSprite(6.0f, 175.0f, 57.0f, 57.0f, getSkin("reborn/level56/light.png", 64, 64), getDepth()));
			add(new StageSprite(418.0f, 175.0f, 57.0f, 57.0f, getSkin("reborn/level56/light.png", 64, 64), getDepth()));
		}};
		
		track = new StageObject(329.0f, 96.0f, 35.0f, 35.0f, getTiledSkin("reborn/level56/block.png", 128, 64, 2, 1), 0, getDepth());
		cover = new StageSprite(112.0f, 82.0f, 259.0f, 55.0f, getSkin("reborn/level56/cover.jpg", 512, 64), getDepth());
		handle = new StageSprite(384.0f, 464.0f, 97.0f, 136.0f, getSkin("reborn/level56/click.jpg", 128, 256), getDepth());
		shalgbaum = new StageSprite(19.0f, 370.0f, 426.0f, 21.0f, getSkin("reborn/level56/shlag.jpg", 512, 32), getDepth());
		// blink the two lamps alternately, one second each
		shalgbaum.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new DelayModifier(1f, new IEntityModifier.IEntityModifierListener() {
												@Override
												public void onModifierStarted(
														IModifier<IEntity> pModifier,
														IEntity pItem) {
													lamps.get(0).setVisible(true);
													lamps.get(1).setVisible(false);
												}
												
												@Override
												public void onModifierFinished(
														IModifier<IEntity> pModifier,
														IEntity pItem) {
													lamps.get(0).setVisible(false);
													lamps.get(1).setVisible(true);

												}
											}), new DelayModifier(1f))
											)
										);
		
		attachChild(lamps.get(0));
		attachChild(lamps.get(1));
		attachChild(track);
		attachChild(cover);
		
		attachAndRegisterTouch(handle);
		attachChild(shalgbaum);
	
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (!isLoaded()||isScreenLocked()||pSceneTouchEvent.getPointerID()>0) {
			return false;
		} else if (pSceneTouchEvent.isActionDown()&&!mainScene.getInventory().isSkipLevelDialogShown()) {
			if (handle.equals(pTouchArea)) {

					// Each tap toggles the handle's visibility, whatever state the cover is in.
					handle.setVisible(!handle.isVisible());
				
				// Cover not raised yet: slide it up from y 82 to 26 over 0.3 s and mark it raised
				// at once, so the block can start moving during the slide.
				if (!cover.isSelected()) {

						cover.registerEntityModifier(new MoveYModifier(0.3f, StagePosition.applyV(82), StagePosition.applyV(26)));
						
					cover.setSelected(true);
				} else {
					// Lowering runs the reverse slide; the selected flag is cleared right away, so
					// tilting stops before the animation ends.
					cover.registerEntityModifier(new MoveYModifier(0.3f, StagePosition.applyV(26), StagePosition.applyV(82), new IEntityModifier.IEntityModifierListener() {
												
												@Override
												public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
													
												}
												
												@Override
												public void onModifierFinished(IModifier<IEntity> arg0,
														IEntity arg1) {
													// Only a close after the left run counts; closing
													// before that leaves the block on tile 0 and the
													// right path locked.
													if (isFristStageComplete) {
														track.setCurrentTileIndex(1);

													}
												}
											}
							));
					cover.setSelected(false);
				}
				playClickSound();
				return true;
			} else {
				return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		} else {
			return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
		}
	}

	@Override
	public void onEnterFrame() {
		if (!isLoaded()) {
			return;
		}
		
		if (cover.isSelected()) {
			if (Constants.isTiltLeft() ) {
				if (!isFristStageComplete) {
					
					// The block steps left by applyH(3) per frame from its start at x 329 until it
					// is at or left of applyH(121). The frame that finds it there sets the flag
					// and plays the success sound, and the flag then blocks this branch.
					if (track.getX()>StagePosition.applyH(121)) {
						track.setPosition(track.getX()-StagePosition.applyH(3f), track.getY());
					} else {
						isFristStageComplete = true;
						playSuccessSound();
					}

				}
			}
			if (Constants.isTiltRight()) {
				if (isFristStageComplete) {

					if (track.getCurrentTileIndex()==1) {
						
						// Rightward steps mirror the left run and stop at the starting x 329,
						// where the doors open.
						if (track.getX()<StagePosition.applyH(329)) {
							track.setPosition(track.getX()+StagePosition.applyH(3f), track.getY());
						} else openDoors();
					}
				}
			}
		}
		
		super.onEnterFrame();
	}
	@Override
	protected void openDoors() {
		// The barrier slides left until its right edge meets x 0 (x = -width) while the base class
		// opens the doors.
		shalgbaum.registerEntityModifier(new MoveXModifier(0.3f, shalgbaum.getX(), -shalgbaum.getWidth()));
		super.openDoors();
	}
	
}
