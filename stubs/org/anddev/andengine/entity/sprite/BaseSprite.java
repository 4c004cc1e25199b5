// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; a rectangular shape showing a texture region, possibly mirrored.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.entity.shape.RectangularShape;

public abstract class BaseSprite extends RectangularShape {
    public BaseSprite(final float pX, final float pY, final float pWidth, final float pHeight) {
        super(pX, pY, pWidth, pHeight);
    }

    public void setFlippedHorizontal(final boolean pFlippedHorizontal) {
    }

    public void setFlippedVertical(final boolean pFlippedVertical) {
    }
}
