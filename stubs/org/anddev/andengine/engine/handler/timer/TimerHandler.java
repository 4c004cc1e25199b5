// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; an update handler that calls its callback once the given seconds have passed, and again after reset().
package org.anddev.andengine.engine.handler.timer;

import org.anddev.andengine.engine.handler.IUpdateHandler;

public class TimerHandler implements IUpdateHandler {
    private final float mTimerSeconds;
    private final ITimerCallback mTimerCallback;
    private float mSecondsPassed;
    private boolean mTimerCallbackTriggered;

    public TimerHandler(final float pTimerSeconds, final ITimerCallback pTimerCallback) {
        this.mTimerSeconds = pTimerSeconds;
        this.mTimerCallback = pTimerCallback;
    }

    @Override
    public void onUpdate(final float pSecondsElapsed) {
        if (this.mTimerCallbackTriggered) {
            return;
        }
        this.mSecondsPassed += pSecondsElapsed;
        if (this.mSecondsPassed >= this.mTimerSeconds) {
            // Marked before the call, so a reset() inside the callback arms it again.
            this.mTimerCallbackTriggered = true;
            this.mTimerCallback.onTimePassed(this);
        }
    }

    @Override
    public void reset() {
        this.mTimerCallbackTriggered = false;
        this.mSecondsPassed = 0;
    }
}
