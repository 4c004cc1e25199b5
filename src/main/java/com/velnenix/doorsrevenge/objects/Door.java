/*
 * A tiled door sprite that slides sideways once to open. The constructor fixes a two-point path
 * from the door's starting position to a point offset by its width times doorWidth. openDoor plays
 * that path once, and the modifier listener tracks progress in doorOpenInProcess and doorOpen.
 * hide fades the door out.
 */
package com.velnenix.doorsrevenge.objects;

import com.velnenix.doorsrevenge.utils.StagePosition;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.PathModifier;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Door extends TiledSprite {

	public static final int LEFT_DOOR = -1;

	public static final int RIGHT_DOOR = 1;

	private boolean doorOpen = false;

	private boolean doorOpenInProcess = false;

	private PathModifier.Path path;

	public Door(float pX, float pY, float pWidth, float pHeight, TiledTextureRegion pTiledTextureRegion, int zIndex, int pSide,
			int doorWidth) {
		super(StagePosition.applyH(pX), StagePosition.applyV(pY), StagePosition.applyH(pWidth), StagePosition.applyV(pHeight),
				pTiledTextureRegion);

		this.setZIndex(zIndex);
		this.setCurrentTileIndex(pSide);

		// The path is built from the position at construction: e.g. x 100, width 80 and doorWidth
		// -1 end at x 20. Moving the door later does not change the path.
		path = new PathModifier.Path(2)
				.to(this.getX(), this.getY())
				.to(this.getX() + this.getWidth() * doorWidth, this.getY());
	}

	public void openDoor() {
		// Ignored while the door is opening or once it is open.
		if (!doorOpenInProcess && !doorOpen) {
			IEntityModifier iModifier = new PathModifier(1, path, new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					doorOpenInProcess = true;
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					doorOpen = true;
					doorOpenInProcess = false;
				}
			});
			// A loop count of 1 runs the slide a single time.
			LoopEntityModifier repeat = new LoopEntityModifier(iModifier, 1);
			this.registerEntityModifier(repeat);

		}

	}

	/**
	 * Sets the flag only; the door is not moved.
	 */
	public void setDoorOpen(boolean open) {
		doorOpen = open;
	}

	public boolean isOpen() {
		return doorOpen;
	}

	public boolean isDoorOpenInProcess() {
		return doorOpenInProcess;
	}

	/**
	 * Sets a blend function, then fades alpha from 1 to 0 over one second; the modifier is removed
	 * once it finishes.
	 */
	public void hide() {
		this.setBlendFunction(768 + 2, 768 + 3);
		IEntityModifier iModifier = new AlphaModifier(1, 1, 0);
		iModifier.setRemoveWhenFinished(true);
		this.registerEntityModifier(iModifier);
	}
}
