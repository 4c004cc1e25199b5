// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; a texture rectangle split into columns x rows tiles; its width and height are one tile's.
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.ITexture;

public class TiledTextureRegion extends BaseTextureRegion {
    private final int mTileColumns;
    private final int mTileRows;

    public TiledTextureRegion(final ITexture pTexture, final int pTexturePositionX,
            final int pTexturePositionY, final int pWidth, final int pHeight,
            final int pTileColumns, final int pTileRows) {
        super(pTexture, pTexturePositionX, pTexturePositionY, pWidth, pHeight);
        this.mTileColumns = pTileColumns;
        this.mTileRows = pTileRows;
    }

    public int getTileWidth() {
        return this.mWidth / this.mTileColumns;
    }

    public int getTileHeight() {
        return this.mHeight / this.mTileRows;
    }

    public int getTileCount() {
        return this.mTileColumns * this.mTileRows;
    }

    @Override
    public int getWidth() {
        return getTileWidth();
    }

    @Override
    public int getHeight() {
        return getTileHeight();
    }

    public TiledTextureRegion deepCopy() {
        return new TiledTextureRegion(this.mTexture, this.mTexturePositionX, this.mTexturePositionY,
                this.mWidth, this.mHeight, this.mTileColumns, this.mTileRows);
    }
}
