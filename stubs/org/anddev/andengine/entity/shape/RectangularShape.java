// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; a shape with a width and height, turning and scaling about its middle unless told otherwise.
package org.anddev.andengine.entity.shape;

public abstract class RectangularShape extends Shape {
    private float mWidth;
    private float mHeight;

    public RectangularShape(final float pX, final float pY, final float pWidth, final float pHeight) {
        super(pX, pY);
        this.mWidth = pWidth;
        this.mHeight = pHeight;
        // The centres follow the size given here only, not later size changes.
        setRotationCenter(pWidth * 0.5f, pHeight * 0.5f);
        setScaleCenter(pWidth * 0.5f, pHeight * 0.5f);
    }

    @Override
    public float getWidth() {
        return this.mWidth;
    }

    @Override
    public float getHeight() {
        return this.mHeight;
    }

    public void setWidth(final float pWidth) {
        this.mWidth = pWidth;
    }

    public void setHeight(final float pHeight) {
        this.mHeight = pHeight;
    }

    public void setSize(final float pWidth, final float pHeight) {
        this.mWidth = pWidth;
        this.mHeight = pHeight;
    }

    /** Whether the scene point falls on the rectangle, edges included, as it is placed, turned and scaled. */
    @Override
    public boolean contains(final float pX, final float pY) {
        final float[] local = convertSceneToLocalCoordinates(pX, pY);
        return local[0] >= 0 && local[0] <= this.mWidth && local[1] >= 0 && local[1] <= this.mHeight;
    }
}
