// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; called by a TimerHandler when its time is up.
package org.anddev.andengine.engine.handler.timer;

public interface ITimerCallback {
    void onTimePassed(TimerHandler pTimerHandler);
}
