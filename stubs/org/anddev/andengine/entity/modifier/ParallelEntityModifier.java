// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; runs modifiers side by side; it finishes when the longest has.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class ParallelEntityModifier extends EntityModifier {
    private final IEntityModifier[] mModifiers;

    /**
     * An empty array is accepted here and finishes on the first update, using no time, unlike
     * AndEngine, which throws IllegalArgumentException when given no modifiers.
     */
    public ParallelEntityModifier(final IEntityModifier... pModifiers) {
        super(null);
        this.mModifiers = pModifiers;
    }

    @Override
    public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
        if (this.mFinished) {
            return 0;
        }
        if (!this.mStarted) {
            onModifierStarted(pItem);
        }
        float used = 0;
        boolean allFinished = true;
        for (final IEntityModifier modifier : this.mModifiers) {
            if (!modifier.isFinished()) {
                used = Math.max(used, modifier.onUpdate(pSecondsElapsed, pItem));
            }
            allFinished &= modifier.isFinished();
        }
        if (!allFinished) {
            return pSecondsElapsed;
        }
        onModifierFinished(pItem);
        return used;
    }

    @Override
    public void reset() {
        super.reset();
        for (final IEntityModifier modifier : this.mModifiers) {
            modifier.reset();
        }
    }

    @Override
    public ParallelEntityModifier deepCopy() {
        return new ParallelEntityModifier(deepCopies(this.mModifiers));
    }
}
