// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; scales an entity from one factor to another, about its scale centre.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

/**
 * Scales x and y separately, always linearly; the three-argument form uses one factor for both, so
 * 1 to 2 gives 1.5 at half time.
 */
public class ScaleModifier extends DurationEntityModifier {
    private final float mFromScaleX;
    private final float mToScaleX;
    private final float mFromScaleY;
    private final float mToScaleY;

    public ScaleModifier(final float pDuration, final float pFromScale, final float pToScale) {
        this(pDuration, pFromScale, pToScale, pFromScale, pToScale, null);
    }

    public ScaleModifier(final float pDuration, final float pFromScaleX, final float pToScaleX, final float pFromScaleY, final float pToScaleY, final IEntityModifierListener pEntityModifierListener) {
        super(pDuration, pEntityModifierListener, null);
        this.mFromScaleX = pFromScaleX;
        this.mToScaleX = pToScaleX;
        this.mFromScaleY = pFromScaleY;
        this.mToScaleY = pToScaleY;
    }

    @Override
    protected void onSetValue(final IEntity pItem, final float pPercentage) {
        pItem.setScale(this.mFromScaleX + (this.mToScaleX - this.mFromScaleX) * pPercentage, this.mFromScaleY + (this.mToScaleY - this.mFromScaleY) * pPercentage);
    }

    @Override
    public ScaleModifier deepCopy() {
        return new ScaleModifier(this.mDuration, this.mFromScaleX, this.mToScaleX, this.mFromScaleY, this.mToScaleY, this.mEntityModifierListener);
    }
}
