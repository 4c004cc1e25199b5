/*
 * Shows a full-screen 480x800 splash image and then moves to the main menu by itself, with no
 * touch handling. The sprite starts at alpha 0. A modifier sequence waits 0.25 s, calls show()
 * when a 3 s delay begins, and when that delay ends registers a one-second fade from alpha 1 to 0.
 * The end of that fade calls setMainMenuScreen, about 4.25 s after the scene was built.
 */
package com.velnenix.doorsrevenge.scenes;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.TexturesEnum;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.util.modifier.IModifier;

public class PreviewScene
        extends Scene{
    private boolean isMenuLoaded = false;

    StageSprite previewSprite;


    public PreviewScene() {
        previewSprite = new StageSprite(0f, 0f, 480, 800, TexturesEnum.PREVIEW_VELNENIX_GAMES.getTextureRegion(), getZIndex());

        // Standard alpha blending, so the alpha values set here and by the fade change what is
        // drawn.
        previewSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        previewSprite.setAlpha(0f);

        previewSprite.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.25f), new DelayModifier(3f,
                new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
                        previewSprite.show();
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                        // Registered only after the 3 s wait ends, so the fade starts from full
                        // opacity instead of running during the delay.
                        previewSprite.registerEntityModifier(new AlphaModifier(1f, 1, 0, new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {

                            }

                            @Override
                            public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                                Constants.sceneManager.setMainMenuScreen();
                            }
                        }));
                    }
                })));
        attachChild(previewSprite);
    }

}
