// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; how a texture is filtered and blended (nothing is drawn, so only the names matter).
package org.anddev.andengine.opengl.texture;

public class TextureOptions {
    public static final TextureOptions BILINEAR = new TextureOptions(false);
    public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions(true);

    private final boolean mPreMultiplyAlpha;

    private TextureOptions(final boolean pPreMultiplyAlpha) {
        this.mPreMultiplyAlpha = pPreMultiplyAlpha;
    }
}
