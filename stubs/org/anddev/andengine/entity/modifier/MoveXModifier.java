// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; moves an entity along x, leaving y as it is.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class MoveXModifier extends DurationEntityModifier {
    private final float mFromX;
    private final float mToX;

    public MoveXModifier(final float pDuration, final float pFromX, final float pToX) {
        this(pDuration, pFromX, pToX, null);
    }

    public MoveXModifier(final float pDuration, final float pFromX, final float pToX, final IEntityModifierListener pEntityModifierListener) {
        super(pDuration, pEntityModifierListener, null);
        this.mFromX = pFromX;
        this.mToX = pToX;
    }

    @Override
    protected void onSetValue(final IEntity pItem, final float pPercentage) {
        pItem.setPosition(this.mFromX + (this.mToX - this.mFromX) * pPercentage, pItem.getY());
    }

    @Override
    public MoveXModifier deepCopy() {
        return new MoveXModifier(this.mDuration, this.mFromX, this.mToX, this.mEntityModifierListener);
    }
}
