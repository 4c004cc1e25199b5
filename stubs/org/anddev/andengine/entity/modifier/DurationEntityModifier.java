// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; a modifier that runs for a fixed time, setting its values from the eased fraction done.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.ease.EaseLinear;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public abstract class DurationEntityModifier extends EntityModifier {
    protected final float mDuration;
    protected final IEaseFunction mEaseFunction;
    private float mSecondsElapsed;

    public DurationEntityModifier(final float pDuration, final IEntityModifierListener pEntityModifierListener, final IEaseFunction pEaseFunction) {
        super(pEntityModifierListener);
        this.mDuration = pDuration;
        this.mEaseFunction = pEaseFunction == null ? EaseLinear.getInstance() : pEaseFunction;
    }

    @Override
    public void reset() {
        super.reset();
        this.mSecondsElapsed = 0;
    }

    @Override
    public final float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
        if (this.mFinished) {
            return 0;
        }
        if (!this.mStarted) {
            onModifierStarted(pItem);
        }
        final float secondsLeft = this.mDuration - this.mSecondsElapsed;
        final float used;
        if (pSecondsElapsed >= secondsLeft) {
            used = Math.max(secondsLeft, 0);
            this.mSecondsElapsed = this.mDuration;
        } else {
            used = pSecondsElapsed;
            this.mSecondsElapsed += pSecondsElapsed;
        }
        final boolean done = this.mSecondsElapsed >= this.mDuration;
        onSetValue(pItem, done ? 1 : this.mEaseFunction.getPercentage(this.mSecondsElapsed, this.mDuration));
        if (done) {
            onModifierFinished(pItem);
        }
        return used;
    }

    /** Applies the state at pPercentage (0 at the start, 1 at the end) to the item. */
    protected abstract void onSetValue(IEntity pItem, float pPercentage);
}
