// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; runs a modifier again and again, a given number of times or without end.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class LoopEntityModifier extends EntityModifier {
    private static final int LOOP_CONTINUOUS = -1;

    private final IEntityModifier mModifier;
    private final int mLoopCount;
    private int mLoop;

    public LoopEntityModifier(final IEntityModifier pModifier) {
        this(pModifier, LOOP_CONTINUOUS);
    }

    public LoopEntityModifier(final IEntityModifier pModifier, final int pLoopCount) {
        super(null);
        this.mModifier = pModifier;
        this.mLoopCount = pLoopCount;
    }

    @Override
    public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
        if (this.mFinished) {
            return 0;
        }
        if (!this.mStarted) {
            onModifierStarted(pItem);
        }
        float secondsLeft = pSecondsElapsed;
        while (true) {
            final float used = this.mModifier.onUpdate(secondsLeft, pItem);
            secondsLeft -= used;
            if (!this.mModifier.isFinished()) {
                break;
            }
            this.mLoop++;
            if (this.mLoopCount != LOOP_CONTINUOUS && this.mLoop >= this.mLoopCount) {
                onModifierFinished(pItem);
                break;
            }
            this.mModifier.reset();
            // A pass that took no time waits for the next tick instead of spinning.
            if (secondsLeft <= 0 || used <= 0) {
                break;
            }
        }
        return pSecondsElapsed - secondsLeft;
    }

    @Override
    public void reset() {
        super.reset();
        this.mLoop = 0;
        this.mModifier.reset();
    }

    @Override
    public LoopEntityModifier deepCopy() {
        return new LoopEntityModifier(this.mModifier.deepCopy(), this.mLoopCount);
    }
}
