// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; a rectangle cut from a texture.
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.ITexture;

public abstract class BaseTextureRegion {
    protected final ITexture mTexture;
    protected final int mTexturePositionX;
    protected final int mTexturePositionY;
    protected final int mWidth;
    protected final int mHeight;

    public BaseTextureRegion(final ITexture pTexture, final int pTexturePositionX,
            final int pTexturePositionY, final int pWidth, final int pHeight) {
        this.mTexture = pTexture;
        this.mTexturePositionX = pTexturePositionX;
        this.mTexturePositionY = pTexturePositionY;
        this.mWidth = pWidth;
        this.mHeight = pHeight;
    }

    public int getWidth() {
        return this.mWidth;
    }

    public int getHeight() {
        return this.mHeight;
    }

    public ITexture getTexture() {
        return this.mTexture;
    }
}
