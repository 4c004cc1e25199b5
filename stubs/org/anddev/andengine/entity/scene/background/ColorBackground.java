// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; a scene's plain background colour.
package org.anddev.andengine.entity.scene.background;

public class ColorBackground {
    public ColorBackground(final float pRed, final float pGreen, final float pBlue) {
    }
}
