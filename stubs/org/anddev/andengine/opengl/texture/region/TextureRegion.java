// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; a rectangle cut from a texture, drawn whole by a sprite.
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.ITexture;

public class TextureRegion extends BaseTextureRegion {
    public TextureRegion(final ITexture pTexture, final int pTexturePositionX,
            final int pTexturePositionY, final int pWidth, final int pHeight) {
        super(pTexture, pTexturePositionX, pTexturePositionY, pWidth, pHeight);
    }

    public TextureRegion deepCopy() {
        return new TextureRegion(this.mTexture, this.mTexturePositionX, this.mTexturePositionY,
                this.mWidth, this.mHeight);
    }
}
