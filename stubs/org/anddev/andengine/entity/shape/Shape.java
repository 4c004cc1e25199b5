// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; an entity with an outline that can take touches and collide with other shapes.
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;

public abstract class Shape extends Entity implements Scene.ITouchArea {
    public Shape(final float pX, final float pY) {
        super(pX, pY);
    }

    public abstract float getWidth();

    public abstract float getHeight();

    /** Nothing is drawn, so there is nothing to blend. */
    public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction) {
    }

    /** The outline's corners in local coordinates, as x, y pairs in order around it. */
    protected float[] getLocalVertices() {
        final float w = getWidth();
        final float h = getHeight();
        return new float[] {0, 0, w, 0, w, h, 0, h};
    }

    /** Whether the two outlines, as placed in the scene, touch or overlap. */
    public boolean collidesWith(final Shape pOtherShape) {
        final float[] a = sceneVertices(this);
        final float[] b = sceneVertices(pOtherShape);
        final int aEdges = edgeCount(a);
        final int bEdges = edgeCount(b);
        for (int i = 0; i < aEdges; i++) {
            for (int j = 0; j < bEdges; j++) {
                if (segmentsIntersect(a, i, b, j)) {
                    return true;
                }
            }
        }
        return polygonContains(a, b[0], b[1]) || polygonContains(b, a[0], a[1]);
    }

    private static float[] sceneVertices(final Shape pShape) {
        final float[] local = pShape.getLocalVertices();
        final float[] scene = new float[local.length];
        for (int i = 0; i < local.length; i += 2) {
            final float[] point = pShape.convertLocalToSceneCoordinates(local[i], local[i + 1]);
            scene[i] = point[0];
            scene[i + 1] = point[1];
        }
        return scene;
    }

    private static int edgeCount(final float[] pVertices) {
        final int points = pVertices.length / 2;
        return points == 2 ? 1 : points;
    }

    private static boolean segmentsIntersect(final float[] pA, final int pEdgeA, final float[] pB, final int pEdgeB) {
        final int n = pA.length;
        final int m = pB.length;
        final float ax1 = pA[2 * pEdgeA], ay1 = pA[2 * pEdgeA + 1];
        final float ax2 = pA[(2 * pEdgeA + 2) % n], ay2 = pA[(2 * pEdgeA + 3) % n];
        final float bx1 = pB[2 * pEdgeB], by1 = pB[2 * pEdgeB + 1];
        final float bx2 = pB[(2 * pEdgeB + 2) % m], by2 = pB[(2 * pEdgeB + 3) % m];
        final float d1 = cross(bx1, by1, bx2, by2, ax1, ay1);
        final float d2 = cross(bx1, by1, bx2, by2, ax2, ay2);
        final float d3 = cross(ax1, ay1, ax2, ay2, bx1, by1);
        final float d4 = cross(ax1, ay1, ax2, ay2, bx2, by2);
        if (((d1 > 0 && d2 < 0) || (d1 < 0 && d2 > 0)) && ((d3 > 0 && d4 < 0) || (d3 < 0 && d4 > 0))) {
            return true;
        }
        return (d1 == 0 && onSegment(bx1, by1, bx2, by2, ax1, ay1))
                || (d2 == 0 && onSegment(bx1, by1, bx2, by2, ax2, ay2))
                || (d3 == 0 && onSegment(ax1, ay1, ax2, ay2, bx1, by1))
                || (d4 == 0 && onSegment(ax1, ay1, ax2, ay2, bx2, by2));
    }

    private static float cross(final float pX1, final float pY1, final float pX2, final float pY2, final float pX, final float pY) {
        return (pX2 - pX1) * (pY - pY1) - (pY2 - pY1) * (pX - pX1);
    }

    private static boolean onSegment(final float pX1, final float pY1, final float pX2, final float pY2, final float pX, final float pY) {
        return Math.min(pX1, pX2) <= pX && pX <= Math.max(pX1, pX2) && Math.min(pY1, pY2) <= pY && pY <= Math.max(pY1, pY2);
    }

    /** Even-odd test; an outline of two points (a line) contains nothing. */
    private static boolean polygonContains(final float[] pVertices, final float pX, final float pY) {
        final int points = pVertices.length / 2;
        if (points < 3) {
            return false;
        }
        boolean inside = false;
        for (int i = 0, j = points - 1; i < points; j = i++) {
            final float xi = pVertices[2 * i], yi = pVertices[2 * i + 1];
            final float xj = pVertices[2 * j], yj = pVertices[2 * j + 1];
            if ((yi > pY) != (yj > pY) && pX < (xj - xi) * (pY - yi) / (yj - yi) + xi) {
                inside = !inside;
            }
        }
        return inside;
    }
}
