// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; moves an entity along y, leaving x as it is.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

/**
 * Sets only y, reading x back from the entity each tick so a move along x keeps its effect; a null
 * ease function means linear.
 */
public class MoveYModifier extends DurationEntityModifier {
    private final float mFromY;
    private final float mToY;

    public MoveYModifier(final float pDuration, final float pFromY, final float pToY) {
        this(pDuration, pFromY, pToY, null, null);
    }

    public MoveYModifier(final float pDuration, final float pFromY, final float pToY, final IEntityModifierListener pEntityModifierListener) {
        this(pDuration, pFromY, pToY, pEntityModifierListener, null);
    }

    public MoveYModifier(final float pDuration, final float pFromY, final float pToY, final IEaseFunction pEaseFunction) {
        this(pDuration, pFromY, pToY, null, pEaseFunction);
    }

    public MoveYModifier(final float pDuration, final float pFromY, final float pToY, final IEntityModifierListener pEntityModifierListener, final IEaseFunction pEaseFunction) {
        super(pDuration, pEntityModifierListener, pEaseFunction);
        this.mFromY = pFromY;
        this.mToY = pToY;
    }

    @Override
    protected void onSetValue(final IEntity pItem, final float pPercentage) {
        pItem.setPosition(pItem.getX(), this.mFromY + (this.mToY - this.mFromY) * pPercentage);
    }

    @Override
    public MoveYModifier deepCopy() {
        return new MoveYModifier(this.mDuration, this.mFromY, this.mToY, this.mEntityModifierListener, this.mEaseFunction);
    }
}
