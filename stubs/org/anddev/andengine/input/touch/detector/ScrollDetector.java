// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; turns a finger's drag into scroll steps: once it has moved past the trigger distance, every move reports the distance since the last report.
package org.anddev.andengine.input.touch.detector;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class ScrollDetector {
    private final IScrollDetectorListener mScrollDetectorListener;
    private float mTriggerScrollMinimumDistance = 10;
    private boolean mTriggered;
    private float mLastX;
    private float mLastY;

    public ScrollDetector(final IScrollDetectorListener pScrollDetectorListener) {
        this.mScrollDetectorListener = pScrollDetectorListener;
    }

    public void setTriggerScrollMinimumDistance(final float pTriggerScrollMinimumDistance) {
        this.mTriggerScrollMinimumDistance = pTriggerScrollMinimumDistance;
    }

    public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
        final float x = pSceneTouchEvent.getX();
        final float y = pSceneTouchEvent.getY();
        switch (pSceneTouchEvent.getAction()) {
            case TouchEvent.ACTION_DOWN:
                this.mLastX = x;
                this.mLastY = y;
                this.mTriggered = false;
                return true;
            case TouchEvent.ACTION_MOVE:
            case TouchEvent.ACTION_UP:
            case TouchEvent.ACTION_CANCEL:
                final float distanceX = x - this.mLastX;
                final float distanceY = y - this.mLastY;
                if (this.mTriggered || Math.abs(distanceX) > this.mTriggerScrollMinimumDistance
                        || Math.abs(distanceY) > this.mTriggerScrollMinimumDistance) {
                    this.mTriggered = true;
                    this.mLastX = x;
                    this.mLastY = y;
                    this.mScrollDetectorListener.onScroll(this, pSceneTouchEvent, distanceX, distanceY);
                }
                return true;
            default:
                return false;
        }
    }

    public interface IScrollDetectorListener {
        void onScroll(ScrollDetector pScrollDetector, TouchEvent pTouchEvent, float pDistanceX, float pDistanceY);
    }
}
