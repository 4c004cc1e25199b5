// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; waits a given time, changing nothing.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class DelayModifier extends DurationEntityModifier {
    public DelayModifier(final float pDuration) {
        this(pDuration, null);
    }

    public DelayModifier(final float pDuration, final IEntityModifierListener pEntityModifierListener) {
        super(pDuration, pEntityModifierListener, null);
    }

    @Override
    protected void onSetValue(final IEntity pItem, final float pPercentage) {
    }

    @Override
    public DelayModifier deepCopy() {
        return new DelayModifier(this.mDuration, this.mEntityModifierListener);
    }
}
