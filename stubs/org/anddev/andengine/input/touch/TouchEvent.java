// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; one finger's touch at a point of the scene (camera coordinates), with its action and pointer.
package org.anddev.andengine.input.touch;

import android.view.MotionEvent;

public class TouchEvent {
    public static final int ACTION_CANCEL = MotionEvent.ACTION_CANCEL;
    public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
    public static final int ACTION_MOVE = MotionEvent.ACTION_MOVE;
    public static final int ACTION_UP = MotionEvent.ACTION_UP;

    private final float mX;
    private final float mY;
    private final int mAction;
    private final int mPointerID;

    private TouchEvent(final float pX, final float pY, final int pAction, final int pPointerID) {
        this.mX = pX;
        this.mY = pY;
        this.mAction = pAction;
        this.mPointerID = pPointerID;
    }

    public static TouchEvent obtain(final float pX, final float pY, final int pAction, final int pPointerID) {
        return new TouchEvent(pX, pY, pAction, pPointerID);
    }

    public float getX() {
        return this.mX;
    }

    public float getY() {
        return this.mY;
    }

    public int getAction() {
        return this.mAction;
    }

    public int getPointerID() {
        return this.mPointerID;
    }

    public boolean isActionDown() {
        return this.mAction == ACTION_DOWN;
    }

    public boolean isActionUp() {
        return this.mAction == ACTION_UP;
    }

    public boolean isActionMove() {
        return this.mAction == ACTION_MOVE;
    }
}
