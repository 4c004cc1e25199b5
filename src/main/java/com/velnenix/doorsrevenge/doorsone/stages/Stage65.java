/*
 * Runs a barrel puzzle: the left and right buttons carousel the barrel through ten tiles, and
 * tapping the barrel plays a drum when its tile number is part of the code. A code tab, toggled by
 * its own button, checks the entered code and calls onCodeVerified to open the doors. The code
 * tab's own buttons get the first chance at each tap. The arrows and the barrel respond only while
 * the tab is hidden. Each move locks the screen for its full second so that the animations do not
 * overlap.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.CodeTab2;
import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageObjectCircle;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.ICodeTabListener;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage65 extends TopRoom2 implements ICodeTabListener {

	private StageSprite barrelShadow;

	private CodeTab2 codeTab;
	private UnseenButton buttonLeft;
	private UnseenButton buttonRight;
	private UnseenButton codeButton;
	private StageObjectCircle barrel;

	/**
	 * Here only the length bounds currentIndex to 0 through 9, which matches the ten tiles of the
	 * 5 by 2 barrel sheet.
	 */
	private int[] values = new int[]{5, 0, 3, 7, 1, 2, 9, 6, 4, 8};

	/**
	 * Tile index the barrel shows; it also sets the barrel's first tile.
	 */
	private int currentIndex = 3;

	public Stage65(GameScene2 mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();

		// Digits the code tab verifies, and the set the barrel taps test against.
		code = "2458";

		TiledTextureRegion textureRegion = getTiledSkin("reborn/level65/barrels.png", 1024, 512, 5, 2);

		barrelShadow = new StageSprite(177, 544, 125, 53,
				getSkin("reborn/level65/barrel_shadow.png", 128, 64),
				getDepth());
		buttonLeft = new UnseenButton(20, 64, 123, 79, getDepth());
		buttonRight = new UnseenButton(347, 64, 123, 79, getDepth());

		barrel = new StageObjectCircle(171, 425, 138, 138, textureRegion, currentIndex, getDepth());

		attachChild(barrelShadow);
		attachAndRegisterTouch(barrel);
		attachAndRegisterTouch(buttonLeft);
		attachAndRegisterTouch(buttonRight);

		codeTab = new CodeTab2(mainScene, this, this, code);
		codeTab.openFromTheLeftSide();

		codeButton = new UnseenButton(404, 247, 80, 82, getDepth());
		attachAndRegisterTouch(codeButton);

		super.initRoom();
	}

	@Override
	public void onEnterFrame() {

		if (!isLoaded()) {
			return;
		}

		// Keep the shadow under the barrel while it slides
		barrelShadow.setPosition(barrel.getX() + StagePosition.applyH(6), barrel.getY() + StagePosition.applyV(108));

		super.onEnterFrame();

	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
	                             float pTouchAreaLocalY) {

		if (!isLoaded() || isScreenLocked()) {
			return false;
		}

		if (pSceneTouchEvent.getPointerID() > 0) {
			return false;
		}

		if (pSceneTouchEvent.isActionDown()) {

			if (!mainScene.getInventory().isSkipLevelDialogShown()) {


				// Tab buttons are tried before any room control, so they win when areas overlap.
				if (codeTab.processButtonsClick(pTouchArea)) {
					return true;
				}


				if (codeButton.equals(pTouchArea)) {
					if (codeTab.isTabShown()) {
						codeTab.hide();
					} else {
						codeTab.show();
					}

					playClickSound();
					return true;
				}


				// With the tab shown, taps on the arrows and the barrel fall through to super.
				if (!codeTab.isTabShown()) {
					// At index 0 a left tap does nothing here and falls through to the checks
					// below.
					if (buttonLeft.equals(pTouchArea) && currentIndex > 0) {

						currentIndex--;
						// The barrel leaves to the left and swaps its tile while fully off screen.
						// It then re-enters from past the right edge to where it stood, so the tile
						// change is never seen.
						barrel.registerEntityModifier(new SequenceEntityModifier(
								new MoveXModifier(0.5f, barrel.getX(), -barrel.getWidth(), new IEntityModifier.IEntityModifierListener() {
									@Override
									public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {

									}

									@Override
									public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
										((StageObjectCircle) iEntity).setCurrentTileIndex(currentIndex);
									}
								}),
								new MoveXModifier(0.5f, StagePosition.applyH(480) + barrel.getWidth(), barrel.getX())
						));

						// Both moves read barrel.getX() when they are registered, so the 1 s lock
						// (two 0.5 s moves) stops a second tap from taking an off-screen X as the
						// barrel's home position.
						barrel.registerEntityModifier(new DelayModifier(1, new IEntityModifier.IEntityModifierListener() {
							@Override
							public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
								lockScreen();
							}

							@Override
							public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
								unlockScreen();
							}
						}));

						playClickSound();
						return true;
					}

					// Mirror of the left move: the barrel exits right, changes tile off screen,
					// and comes back in from the left; this branch is blocked at index 9.
					if (buttonRight.equals(pTouchArea) && currentIndex < values.length - 1) {

						currentIndex++;
						barrel.registerEntityModifier(new SequenceEntityModifier(
								new MoveXModifier(0.5f, barrel.getX(), StagePosition.applyH(480) + barrel.getWidth(), new
										IEntityModifier.IEntityModifierListener() {
									@Override
									public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {

									}

									@Override
									public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
										((StageObjectCircle) iEntity).setCurrentTileIndex(currentIndex);
									}
								}),
								new MoveXModifier(0.5f, -barrel.getWidth(), barrel.getX() )
						));

						barrel.registerEntityModifier(new DelayModifier(1, new IEntityModifier.IEntityModifierListener() {
							@Override
							public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
								lockScreen();
							}

							@Override
							public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
								// Only the right-hand move resets rotation when it finishes.
								barrel.setRotation(0);
								unlockScreen();
							}
						}));

						playClickSound();
						return true;
					}

					if (barrel.equals(pTouchArea)) {
						// Tile index plus one is tested as a digit: tile 3 gives "4", found in
						// "2458", so the drum plays; tile 2 gives "3", so it only clicks.
						if (code.contains(Integer.toString(barrel.getCurrentTileIndex() + 1))) {
							SoundsEnum.DRUM1.play();
						} else {
							playClickSound();
						}

						return true;
					}
				}
			}
		}

		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}

	@Override
	public void onCodeVerified() {
		openDoors();
	}
}
