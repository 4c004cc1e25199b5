// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; progress that backs off at the start and overshoots before the end, symmetric about the middle.
package org.anddev.andengine.util.modifier.ease;

public class EaseBackInOut implements IEaseFunction {
    private static final EaseBackInOut INSTANCE = new EaseBackInOut();
    private static final float OVERSHOOT = 1.70158f * 1.525f;

    private EaseBackInOut() {
    }

    public static EaseBackInOut getInstance() {
        return INSTANCE;
    }

    @Override
    public float getPercentage(final float pSecondsElapsed, final float pDuration) {
        final float t = 2 * pSecondsElapsed / pDuration;
        if (t < 1) {
            return 0.5f * (t * t * ((OVERSHOOT + 1) * t - OVERSHOOT));
        }
        final float u = t - 2;
        return 0.5f * (u * u * ((OVERSHOOT + 1) * u + OVERSHOOT) + 2);
    }
}
