// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; a line from (x1, y1), its position, to (x2, y2), with a width.
package org.anddev.andengine.entity.primitive;

import org.anddev.andengine.entity.shape.Shape;

public class Line extends Shape {
    private float mX2;
    private float mY2;

    public Line(final float pX1, final float pY1, final float pX2, final float pY2) {
        this(pX1, pY1, pX2, pY2, 1);
    }

    public Line(final float pX1, final float pY1, final float pX2, final float pY2, final float pLineWidth) {
        super(pX1, pY1);
        this.mX2 = pX2;
        this.mY2 = pY2;
        setRotationCenter((pX2 - pX1) * 0.5f, (pY2 - pY1) * 0.5f);
        setScaleCenter((pX2 - pX1) * 0.5f, (pY2 - pY1) * 0.5f);
    }

    public float getX1() {
        return getX();
    }

    public float getY1() {
        return getY();
    }

    /** Moves the whole line so that it starts at the point. */
    @Override
    public void setPosition(final float pX, final float pY) {
        this.mX2 += pX - getX();
        this.mY2 += pY - getY();
        super.setPosition(pX, pY);
    }

    public void setPosition(final float pX1, final float pY1, final float pX2, final float pY2) {
        super.setPosition(pX1, pY1);
        this.mX2 = pX2;
        this.mY2 = pY2;
    }

    public void setLineWidth(final float pLineWidth) {
    }

    @Override
    public float getWidth() {
        return this.mX2 - getX();
    }

    @Override
    public float getHeight() {
        return this.mY2 - getY();
    }

    @Override
    protected float[] getLocalVertices() {
        return new float[] {0, 0, this.mX2 - getX(), this.mY2 - getY()};
    }

    /** A line covers no area. */
    @Override
    public boolean contains(final float pX, final float pY) {
        return false;
    }
}
