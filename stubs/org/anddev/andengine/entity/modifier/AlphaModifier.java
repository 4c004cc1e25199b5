// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; fades an entity's alpha from one value to another.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class AlphaModifier extends DurationEntityModifier {
    private final float mFromAlpha;
    private final float mToAlpha;

    public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha) {
        this(pDuration, pFromAlpha, pToAlpha, null);
    }

    public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha, final IEntityModifierListener pEntityModifierListener) {
        super(pDuration, pEntityModifierListener, null);
        this.mFromAlpha = pFromAlpha;
        this.mToAlpha = pToAlpha;
    }

    @Override
    protected void onSetValue(final IEntity pItem, final float pPercentage) {
        pItem.setAlpha(this.mFromAlpha + (this.mToAlpha - this.mFromAlpha) * pPercentage);
    }

    @Override
    public AlphaModifier deepCopy() {
        return new AlphaModifier(this.mDuration, this.mFromAlpha, this.mToAlpha, this.mEntityModifierListener);
    }
}
