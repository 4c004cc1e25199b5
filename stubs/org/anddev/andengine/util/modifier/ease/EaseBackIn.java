// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; progress that first backs off a little below zero, then speeds to the end.
package org.anddev.andengine.util.modifier.ease;

public class EaseBackIn implements IEaseFunction {
    private static final EaseBackIn INSTANCE = new EaseBackIn();
    private static final float OVERSHOOT = 1.70158f;

    private EaseBackIn() {
    }

    public static EaseBackIn getInstance() {
        return INSTANCE;
    }

    @Override
    public float getPercentage(final float pSecondsElapsed, final float pDuration) {
        final float t = pSecondsElapsed / pDuration;
        return t * t * ((OVERSHOOT + 1) * t - OVERSHOOT);
    }
}
