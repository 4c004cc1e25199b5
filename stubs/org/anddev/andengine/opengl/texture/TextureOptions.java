// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; how a texture is filtered and blended (nothing is drawn, so only the names matter).
package org.anddev.andengine.opengl.texture;

public class TextureOptions {
    public static final TextureOptions BILINEAR = new TextureOptions();
    public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();

    private TextureOptions() {
    }
}
