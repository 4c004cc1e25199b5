// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; maps elapsed time to the fraction of a change done.
package org.anddev.andengine.util.modifier.ease;

public interface IEaseFunction {
    float getPercentage(float pSecondsElapsed, float pDuration);
}
