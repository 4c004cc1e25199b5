// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; something that changes an item over time, advanced by onUpdate.
package org.anddev.andengine.util.modifier;

public interface IModifier<T> {
    /** Advances by up to pSecondsElapsed and returns the seconds used (less once it finishes). */
    float onUpdate(float pSecondsElapsed, T pItem);

    void reset();

    boolean isFinished();

    boolean isRemoveWhenFinished();

    void setRemoveWhenFinished(boolean pRemoveWhenFinished);
}
