// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; a sprite showing one texture region.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Sprite extends BaseSprite {
    private final TextureRegion mTextureRegion;

    public Sprite(final float pX, final float pY, final float pWidth, final float pHeight, final TextureRegion pTextureRegion) {
        super(pX, pY, pWidth, pHeight);
        this.mTextureRegion = pTextureRegion;
    }

    public TextureRegion getTextureRegion() {
        return this.mTextureRegion;
    }
}
