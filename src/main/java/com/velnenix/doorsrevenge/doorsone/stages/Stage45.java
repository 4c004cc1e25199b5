/*
 * Runs a three-reel combination lock in which each reel is a container of number and line sprites
 * that snaps between nine vertical positions. initRoom builds the list of snap positions and the
 * reels, onAreaTouched records which reel was grabbed and where, and onSceneTouchEvent turns a
 * vertical drag of more than 30 units into a one-step animated move. A reel's value is the index
 * of the snap position it rests at or is heading to. checkWinCondition, run when each move
 * animation finishes, opens the doors when the values read 5, 0 and 3. The top and bottom cover
 * sprites are attached after the reels, so they draw over them.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageEntity;
import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.utils.StagePosition;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.MathUtils;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage45 extends TopRoom2 {

	private StageEntity roll1;
	private StageEntity roll2;
	private StageEntity roll3;

	private UnseenButton roll1Area;
	private UnseenButton roll2Area;
	private UnseenButton roll3Area;

	/**
	 * Reels in left-to-right order; indices 0, 1 and 2 are what the win check reads.
	 */
	private ArrayList<StageEntity> rolls;
	TiledTextureRegion numberTexture;
	TiledTextureRegion lineTexture;

	/**
	 * Snap Y for each value: entry k is applyV(-449) plus k times posStep, so value 0 is the
	 * highest reel position and value 8 the lowest.
	 */
	private ArrayList<Float> stablePositions;

	private StageSprite topSide;
	private StageSprite botSide;

	/**
	 * Y of the touch-down that grabbed the current reel; each move event compares against it to
	 * choose the step direction.
	 */
	private float lastTouchedY = 0;
	private float lastContainerY = 0;
	/**
	 * Distance between neighbouring snap positions, matching the 86-unit spacing of posLine and
	 * posNumber.
	 */
	private float posStep = StagePosition.applyV(86f);

	public Stage45(GameScene2 mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();

		stablePositions = new ArrayList<Float>();
		float currentY =  StagePosition.applyV(-449f);
		for (int i = 0; i < 9; i++) {
			stablePositions.add(currentY);
			currentY += posStep;
		}

		numberTexture = getTiledSkin("reborn/level45/numbers.png", 512, 128, 5, 2);
		lineTexture = getTiledSkin("reborn/level45/lines.png", 128, 32, 1, 5);

		roll1 = new StageEntity(100f, 0f, getDepth());
		// Each reel starts at the snap position matching its value (2, 3 and 4), so value and
		// position agree from the start.
		roll1.setPosition(roll1.getX(), stablePositions.get(2));
		roll1.setValue(2);

		roll2 = new StageEntity(206f, 0f, getDepth());
		roll2.setPosition(roll2.getX(), stablePositions.get(3));
		roll2.setValue(3);

		roll3 = new StageEntity(311f, 0f, getDepth());
		roll3.setPosition(roll3.getX(), stablePositions.get(4));
		roll3.setValue(4);

		// Ten line tiles per reel, 86 apart; each gets a random tile from 1 to 4 except two
		// neighbouring indices per reel (3 and 4, 8 and 9, 5 and 6), which always get tile 0.
		for (int i = 0; i < posLine.length; i++) {
			roll1.attachChild(getLine(posLine[i], (i != 3 && i != 4) ? MathUtils.random(1, 4) : 0));
			roll2.attachChild(getLine(posLine[i], (i != 8 && i != 9) ? MathUtils.random(1, 4) : 0));
			roll3.attachChild(getLine(posLine[i], (i != 5 && i != 6) ? MathUtils.random(1, 4) : 0));
		}

		// Number tile i sits at 16 + 86i in the reel's own coordinates, one per snap step.
		for (int i = 0; i < posNumber.length; i++) {
			roll1.attachChild(getNumber(posNumber[i], i));
			roll2.attachChild(getNumber(posNumber[i], i));
			roll3.attachChild(getNumber(posNumber[i], i));
		}

		// Invisible touch areas over the reel windows; the reels themselves are not registered for
		// touch.
		roll1Area = new UnseenButton(100f, 207f, 70f, 166f, getDepth());
		roll2Area = new UnseenButton(205f, 207f, 70f, 166f, getDepth());
		roll3Area = new UnseenButton(312f, 207f, 70f, 166f, getDepth());

		rolls = new ArrayList<StageEntity>() {
			{
				add(roll1);
				add(roll2);
				add(roll3);
			}
		};

		topSide = new StageSprite(99f, 0f, 283f, 208f, getSkin("reborn/level45/top.jpg", 512, 256), getDepth());
		botSide = new StageSprite(98f, 372f, 283f, 228f, getSkin("reborn/level45/bottom.jpg", 512, 256), getDepth());

		attachChild(roll1);
		attachChild(roll2);
		attachChild(roll3);

		attachAndRegisterTouch(roll1Area);
		attachAndRegisterTouch(roll2Area);
		attachAndRegisterTouch(roll3Area);

		attachChild(topSide);
		attachChild(botSide);

		super.initRoom();
	}

	private int[] posLine = { 0, 86, 172, 258, 344, 430, 516, 602, 688, 774 };
	private int[] posNumber = { 16, 102, 188, 274, 360, 446, 532, 618, 704 };

	/**
	 * Each line and number gets its own deepCopy of the tiled region, so each one can show a
	 * different tile of the shared texture.
	 */
	private StageObject getLine(float posY, int type) {
		return new StageObject(0f, posY, lineTexture.deepCopy(), type, getDepth());
	}

	private StageObject getNumber(float posY, int type) {
		return new StageObject(7f, posY, numberTexture.deepCopy(), type, getDepth());
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (!isLoaded() || pSceneTouchEvent.getPointerID() > 0)
			return false;
		if (pSceneTouchEvent.isActionDown() && !isLevelComplete() && !mainScene.getInventory().isSkipLevelDialogShown()) {
			// Records the touch Y and marks the reel selected so that move events step it; the
			// three branches differ only in the reel.
			if (roll1Area.equals(pTouchArea)) {
				lastContainerY = roll1.getY();
				lastTouchedY = pSceneTouchEvent.getY();
				rolls.get(0).setSelected(true);
				playClickSound();
				return true;
			}
			if (roll2Area.equals(pTouchArea)) {
				lastContainerY = roll2.getY();
				lastTouchedY = pSceneTouchEvent.getY();
				rolls.get(1).setSelected(true);
				playClickSound();
				return true;
			}
			if (roll3Area.equals(pTouchArea)) {
				lastContainerY = roll3.getY();
				lastTouchedY = pSceneTouchEvent.getY();
				rolls.get(2).setSelected(true);
				playClickSound();
				return true;
			}
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if (!isLoaded() || pSceneTouchEvent.getPointerID() > 0)
			return false;
		if (!mainScene.getInventory().isSkipLevelDialogShown()) {

			if (pSceneTouchEvent.isActionMove()) {
				for (StageEntity entity : rolls) {
					if (entity.isSelected()) {
						// The finger moved up more than 30 units since touch-down, so the reel
						// steps to the next lower value, one snap position up; nothing happens at
						// value 0.
						if ((lastTouchedY - pSceneTouchEvent.getY()) > StagePosition.applyV(30f)) {
							if (entity.getValue() > 0) {
								entity.setValue(entity.getValue() - 1);
								// Animates over 0.5 s from the current Y to the new snap position;
								// the win check runs only when the animation finishes, so the
								// doors open after the reel has settled.
								entity.registerEntityModifier(new MoveYModifier(0.5f, entity.getY(), stablePositions.get(entity.getValue()), new IEntityModifier.IEntityModifierListener() {
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

									}

									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										checkWinCondition();
										unlockScreen();
									}
								}));
								// Deselecting after one step means a single drag moves a reel at
								// most one position; the reel must be touched again for the next
								// step.
								entity.setSelected(false);
							}
						} else if ((lastTouchedY - pSceneTouchEvent.getY()) < StagePosition.applyV(-30f)) {
							// The finger moved down more than 30 units, so the reel steps to the
							// next higher value, capped at 8, the last index of stablePositions.
							if (entity.getValue() < (stablePositions.size() - 1)) {
								entity.setValue(entity.getValue() + 1);
								entity.registerEntityModifier(new MoveYModifier(0.5f, entity.getY(), stablePositions.get(entity.getValue()), new IEntityModifier.IEntityModifierListener() {
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

									}

									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										checkWinCondition();
										unlockScreen();
									}
								}));
								entity.setSelected(false);
							}
						}
					}
				}
			}

			if (pSceneTouchEvent.isActionUp()) {
				// Any release clears every reel's selection, including a reel whose drag never
				// passed the 30-unit threshold.
				for (StageEntity entity : rolls) {
					entity.setSelected(false);
				}
			}

			return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
		}
		return false;
	}

	private void moveToStablePos(StageEntity entity) {
		float temp = StagePosition.applyV(100f);
		int pos = 0;
		for (int i = 0; i < stablePositions.size(); i++) {
			float newTemp = Math.abs(Math.abs(entity.getY()) - Math.abs(stablePositions.get(i)));
			if (newTemp < temp) {
				temp = newTemp;
				pos = i;
			}
		}
		entity.registerEntityModifier(new MoveYModifier(0.2f, entity.getY(), stablePositions.get(pos), new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				lockScreen();
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				checkWinCondition();
				unlockScreen();
			}
		}));
		entity.setValue(pos);
	}

	private void checkWinCondition() {
		// The winning combination read left to right: from the start this needs reel 1 dragged
		// down three steps (2 to 5), reel 2 up three (3 to 0) and reel 3 up one (4 to 3).
		if (rolls.get(0).getValue() == 5 && rolls.get(1).getValue() == 0 && rolls.get(2).getValue() == 3) {
			openDoors();

			topSide.setVisible(false);
			botSide.setVisible(false);

			for (StageEntity entity : rolls) {
				entity.setVisible(false);
			}


		}
	}

	@Override
	public void forceOpenDoors() {
		topSide.setVisible(false);
		botSide.setVisible(false);

		for (StageEntity entity : rolls) {
			entity.setVisible(false);
		}
		super.forceOpenDoors();
	}
}
