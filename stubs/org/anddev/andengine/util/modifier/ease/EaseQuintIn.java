// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; progress growing with the fifth power of time, slow at first.
package org.anddev.andengine.util.modifier.ease;

public class EaseQuintIn implements IEaseFunction {
    private static final EaseQuintIn INSTANCE = new EaseQuintIn();

    private EaseQuintIn() {
    }

    public static EaseQuintIn getInstance() {
        return INSTANCE;
    }

    @Override
    public float getPercentage(final float pSecondsElapsed, final float pDuration) {
        final float t = pSecondsElapsed / pDuration;
        return t * t * t * t * t;
    }
}
