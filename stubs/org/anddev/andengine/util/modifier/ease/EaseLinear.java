// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; even progress over time.
package org.anddev.andengine.util.modifier.ease;

public class EaseLinear implements IEaseFunction {
    private static final EaseLinear INSTANCE = new EaseLinear();

    private EaseLinear() {
    }

    public static EaseLinear getInstance() {
        return INSTANCE;
    }

    @Override
    public float getPercentage(final float pSecondsElapsed, final float pDuration) {
        return pSecondsElapsed / pDuration;
    }
}
