// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; runs modifiers one after another; time left over when one finishes goes on to the next in the same tick.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.IModifier;

public class SequenceEntityModifier extends EntityModifier {
    private final ISubSequenceShapeModifierListener mSubSequenceListener;
    private final IEntityModifier[] mModifiers;
    private int mCurrentIndex;
    private int mStartedIndex = -1;

    public SequenceEntityModifier(final IEntityModifier... pModifiers) {
        this(null, null, pModifiers);
    }

    public SequenceEntityModifier(final IEntityModifierListener pEntityModifierListener, final IEntityModifier... pModifiers) {
        this(null, pEntityModifierListener, pModifiers);
    }

    public SequenceEntityModifier(final ISubSequenceShapeModifierListener pSubSequenceListener, final IEntityModifier... pModifiers) {
        this(pSubSequenceListener, null, pModifiers);
    }

    /**
     * An empty array is accepted here and fails with ArrayIndexOutOfBoundsException on the first
     * update, unlike AndEngine, which throws IllegalArgumentException at construction when given
     * no modifiers.
     */
    private SequenceEntityModifier(final ISubSequenceShapeModifierListener pSubSequenceListener, final IEntityModifierListener pEntityModifierListener, final IEntityModifier[] pModifiers) {
        super(pEntityModifierListener);
        this.mSubSequenceListener = pSubSequenceListener;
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
        float secondsLeft = pSecondsElapsed;
        while (true) {
            final int index = this.mCurrentIndex;
            final IEntityModifier current = this.mModifiers[index];
            if (this.mStartedIndex != index) {
                this.mStartedIndex = index;
                if (this.mSubSequenceListener != null) {
                    this.mSubSequenceListener.onSubSequenceStarted(current, pItem, index);
                }
            }
            secondsLeft -= current.onUpdate(secondsLeft, pItem);
            if (!current.isFinished() || this.mCurrentIndex != index) {
                break;
            }
            if (this.mSubSequenceListener != null) {
                this.mSubSequenceListener.onSubSequenceFinished(current, pItem, index);
            }
            this.mCurrentIndex = index + 1;
            if (this.mCurrentIndex == this.mModifiers.length) {
                onModifierFinished(pItem);
                break;
            }
            if (secondsLeft <= 0) {
                break;
            }
        }
        return pSecondsElapsed - secondsLeft;
    }

    @Override
    public void reset() {
        super.reset();
        this.mCurrentIndex = 0;
        this.mStartedIndex = -1;
        for (final IEntityModifier modifier : this.mModifiers) {
            modifier.reset();
        }
    }

    @Override
    public SequenceEntityModifier deepCopy() {
        return new SequenceEntityModifier(this.mSubSequenceListener, this.mEntityModifierListener, deepCopies(this.mModifiers));
    }

    public interface ISubSequenceShapeModifierListener {
        void onSubSequenceStarted(IModifier<IEntity> pModifier, IEntity pItem, int pIndex);

        void onSubSequenceFinished(IModifier<IEntity> pModifier, IEntity pItem, int pIndex);
    }
}
