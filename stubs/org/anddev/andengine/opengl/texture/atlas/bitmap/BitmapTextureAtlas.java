// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; a texture of a fixed size that asset images are placed on.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas implements ITexture {
    private final int mWidth;
    private final int mHeight;

    public BitmapTextureAtlas(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
        this.mWidth = pWidth;
        this.mHeight = pHeight;
    }

    /** An image placed at (x, y) must lie inside the atlas, as on a phone. */
    void checkPlacement(final String pAssetPath, final int pX, final int pY, final int pWidth, final int pHeight) {
        if (pX < 0 || pY < 0 || pX + pWidth > this.mWidth || pY + pHeight > this.mHeight) {
            throw new IllegalArgumentException("Asset " + pAssetPath + " (" + pWidth + "x" + pHeight
                    + " at " + pX + "," + pY + ") exceeds the bounds of its " + this.mWidth + "x"
                    + this.mHeight + " texture atlas");
        }
    }
}
