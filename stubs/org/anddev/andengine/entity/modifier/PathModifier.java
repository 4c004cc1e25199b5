// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; moves an entity along a path of points at an even speed.
package org.anddev.andengine.entity.modifier;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.IEntity;

public class PathModifier extends DurationEntityModifier {
    private final Path mPath;

    /**
     * A path of fewer than two points is accepted here, unlike AndEngine, which throws
     * IllegalArgumentException; one point just places the entity on it, and an empty path fails
     * with IndexOutOfBoundsException only when a value is first set.
     */
    public PathModifier(final float pDuration, final Path pPath, final IEntityModifierListener pEntityModifierListener) {
        super(pDuration, pEntityModifierListener, null);
        this.mPath = pPath;
    }

    @Override
    protected void onSetValue(final IEntity pItem, final float pPercentage) {
        final List<float[]> points = this.mPath.mPoints;
        float distanceLeft = this.mPath.getLength() * pPercentage;
        for (int i = 1; i < points.size(); i++) {
            final float[] from = points.get(i - 1);
            final float[] to = points.get(i);
            final float segment = distance(from, to);
            if (distanceLeft <= segment && segment > 0) {
                final float t = distanceLeft / segment;
                pItem.setPosition(from[0] + (to[0] - from[0]) * t, from[1] + (to[1] - from[1]) * t);
                return;
            }
            distanceLeft -= segment;
        }
        final float[] last = points.get(points.size() - 1);
        pItem.setPosition(last[0], last[1]);
    }

    @Override
    public PathModifier deepCopy() {
        return new PathModifier(this.mDuration, this.mPath, this.mEntityModifierListener);
    }

    private static float distance(final float[] pFrom, final float[] pTo) {
        return (float) Math.hypot(pTo[0] - pFrom[0], pTo[1] - pFrom[1]);
    }

    public static class Path {
        private final List<float[]> mPoints;

        public Path(final int pCapacity) {
            this.mPoints = new ArrayList<float[]>(pCapacity);
        }

        public Path to(final float pX, final float pY) {
            this.mPoints.add(new float[] {pX, pY});
            return this;
        }

        private float getLength() {
            float length = 0;
            for (int i = 1; i < this.mPoints.size(); i++) {
                length += distance(this.mPoints.get(i - 1), this.mPoints.get(i));
            }
            return length;
        }
    }
}
