// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; a typeface at a size and colour, used by texts.
package org.anddev.andengine.opengl.font;

import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.ITexture;

public class Font {
    private final float mSize;

    public Font(final ITexture pTexture, final Typeface pTypeface, final float pSize,
            final boolean pAntiAlias, final int pColor) {
        this.mSize = pSize;
    }

    public float getSize() {
        return this.mSize;
    }
}
