// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; the common part of entity modifiers: started and finished state, the listener, removal when finished.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public abstract class EntityModifier implements IEntityModifier {
    protected final IEntityModifierListener mEntityModifierListener;
    protected boolean mStarted;
    protected boolean mFinished;
    private boolean mRemoveWhenFinished = true;

    public EntityModifier(final IEntityModifierListener pEntityModifierListener) {
        this.mEntityModifierListener = pEntityModifierListener;
    }

    @Override
    public boolean isFinished() {
        return this.mFinished;
    }

    @Override
    public boolean isRemoveWhenFinished() {
        return this.mRemoveWhenFinished;
    }

    @Override
    public void setRemoveWhenFinished(final boolean pRemoveWhenFinished) {
        this.mRemoveWhenFinished = pRemoveWhenFinished;
    }

    @Override
    public void reset() {
        this.mStarted = false;
        this.mFinished = false;
    }

    protected void onModifierStarted(final IEntity pItem) {
        this.mStarted = true;
        if (this.mEntityModifierListener != null) {
            this.mEntityModifierListener.onModifierStarted(this, pItem);
        }
    }

    /** Marks it finished before telling the listener, which may reset it to run again. */
    protected void onModifierFinished(final IEntity pItem) {
        this.mFinished = true;
        if (this.mEntityModifierListener != null) {
            this.mEntityModifierListener.onModifierFinished(this, pItem);
        }
    }

    /** Copies of the given modifiers, for the deepCopy of one made of several. */
    static IEntityModifier[] deepCopies(final IEntityModifier[] pModifiers) {
        final IEntityModifier[] copies = new IEntityModifier[pModifiers.length];
        for (int i = 0; i < copies.length; i++) {
            copies[i] = pModifiers[i].deepCopy();
        }
        return copies;
    }
}
