/*
 * Ends a level with a full-screen black rectangle, drawn above everything at z-index 100000, whose
 * alpha goes from 0 to 1 over one second from when it is built. The level-complete sound plays
 * when the fade starts. When the fade finishes, the room's textures are unloaded and
 * Constants.isLevelComplete is set. The two constructors do the same for TopRoom and TopRoom2
 * rooms.
 */
package com.velnenix.doorsrevenge.objects;

import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.util.modifier.IModifier;

public class FadeInScene extends Rectangle{

    public FadeInScene(final TopRoom currentRoom) {
        // Covers the whole camera area and starts fully transparent so the modifier can fade it
        // in.
        super(0, 0, Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT);
        setZIndex(100000);
        setColor(0.0f, 0.0f, 0.0f);
        setAlpha(0.0f);
        IEntityModifier.IEntityModifierListener listener = new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                SoundsEnum.LEVEL_COMPLETE.play();
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                // Textures are unloaded only after the screen is fully black.
                currentRoom.unloadTextures();
                Constants.isLevelComplete = true;
            }
        };
        // The modifier only advances while the rectangle is updated, so it must be attached to the
        // scene for the fade and its callbacks to happen.
        AlphaModifier alphaModifier = new AlphaModifier(1, 0, 1, listener);
        registerEntityModifier(alphaModifier);
    }

    private boolean isInProcess;

    /**
     * Same fade as the TopRoom constructor, for a TopRoom2 room.
     */
    public FadeInScene(final TopRoom2 currentRoom) {
        super(0, 0, Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT);
        setZIndex(100000);
        setColor(0.0f, 0.0f, 0.0f);
        setAlpha(0.0f);
        IEntityModifier.IEntityModifierListener listener = new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                SoundsEnum.LEVEL_COMPLETE.play();
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                currentRoom.unloadTextures();
                Constants.isLevelComplete = true;
            }
        };
        AlphaModifier alphaModifier = new AlphaModifier(1, 0, 1, listener);
        registerEntityModifier(alphaModifier);
    }

}
