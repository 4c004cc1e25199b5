// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; a scene's plain background colour.
package org.anddev.andengine.entity.scene.background;

public class ColorBackground {
    private final float mRed;
    private final float mGreen;
    private final float mBlue;

    public ColorBackground(final float pRed, final float pGreen, final float pBlue) {
        this.mRed = pRed;
        this.mGreen = pGreen;
        this.mBlue = pBlue;
    }
}
