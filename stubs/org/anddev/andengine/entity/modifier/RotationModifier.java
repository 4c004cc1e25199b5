// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; turns an entity from one angle to another (degrees).
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

/**
 * Turns by the eased fraction with no wrapping, so 0 to 720 turns twice; the private constructor
 * lets only deepCopy keep both listener and ease.
 */
public class RotationModifier extends DurationEntityModifier {
    private final float mFromRotation;
    private final float mToRotation;

    public RotationModifier(final float pDuration, final float pFromRotation, final float pToRotation) {
        this(pDuration, pFromRotation, pToRotation, null, null);
    }

    public RotationModifier(final float pDuration, final float pFromRotation, final float pToRotation, final IEntityModifierListener pEntityModifierListener) {
        this(pDuration, pFromRotation, pToRotation, pEntityModifierListener, null);
    }

    public RotationModifier(final float pDuration, final float pFromRotation, final float pToRotation, final IEaseFunction pEaseFunction) {
        this(pDuration, pFromRotation, pToRotation, null, pEaseFunction);
    }

    private RotationModifier(final float pDuration, final float pFromRotation, final float pToRotation, final IEntityModifierListener pEntityModifierListener, final IEaseFunction pEaseFunction) {
        super(pDuration, pEntityModifierListener, pEaseFunction);
        this.mFromRotation = pFromRotation;
        this.mToRotation = pToRotation;
    }

    @Override
    protected void onSetValue(final IEntity pItem, final float pPercentage) {
        pItem.setRotation(this.mFromRotation + (this.mToRotation - this.mFromRotation) * pPercentage);
    }

    @Override
    public RotationModifier deepCopy() {
        return new RotationModifier(this.mDuration, this.mFromRotation, this.mToRotation, this.mEntityModifierListener, this.mEaseFunction);
    }
}
