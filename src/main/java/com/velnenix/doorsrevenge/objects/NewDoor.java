package com.velnenix.doorsrevenge.objects;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * The single door of the rooms from index 202 on. Opening fades it out over one second; it counts
 * as open once the fade ends.
 */
public class NewDoor extends StageSprite {

    private boolean doorOpen = false;

    private boolean doorOpenInProcess = false;

    public NewDoor(float x, float y, TextureRegion textureRegion, int zIndex) {
        super(x, y, textureRegion, zIndex);
    }

    public void openDoor() {
        // Runs at most once: ignored while fading or once open.
        if (!doorOpenInProcess && !doorOpen) {
            doorOpenInProcess = true;
            setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            registerEntityModifier(new AlphaModifier(1, 1, 0, new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                }

                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    doorOpen = true;
                    doorOpenInProcess = false;
                }
            }));
        }
    }

    public boolean isOpen() {
        return doorOpen;
    }
}
