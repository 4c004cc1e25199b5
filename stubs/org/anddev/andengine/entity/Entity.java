// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; an entity of the scene tree: children, position, colour, rotation and scale about their centres, modifiers and update handlers ticked by onUpdate.
package org.anddev.andengine.entity;

import java.util.concurrent.CopyOnWriteArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.modifier.IEntityModifier;

/**
 * Keeps an entity's tree, position, colour, rotation, scale, modifiers and update handlers as
 * plain fields and lists, and draws nothing. AndEngine's Entity keeps a transformation matrix and
 * renders the tree with OpenGL; here, points are converted by direct arithmetic on every call. As
 * in AndEngine, an update runs the entity's own modifiers, then its update handlers, then its
 * children. Here, children that no longer name this entity as their parent are skipped.
 */
public class Entity implements IEntity {
    // Update handlers, modifier listeners and touches change the scene while it is ticked, so
    // every list bears changes during iteration.
    private final CopyOnWriteArrayList<IEntity> mChildren = new CopyOnWriteArrayList<IEntity>();
    private final CopyOnWriteArrayList<IEntityModifier> mEntityModifiers = new CopyOnWriteArrayList<IEntityModifier>();
    private final CopyOnWriteArrayList<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<IUpdateHandler>();

    private IEntity mParent;
    private boolean mVisible = true;
    private boolean mIgnoreUpdate;
    private int mZIndex;
    private Object mUserData;

    private final float mInitialX;
    private final float mInitialY;
    protected float mX;
    protected float mY;

    private float mRed = 1;
    private float mGreen = 1;
    private float mBlue = 1;
    private float mAlpha = 1;

    private float mRotation;
    private float mRotationCenterX;
    private float mRotationCenterY;
    private float mScaleX = 1;
    private float mScaleY = 1;
    private float mScaleCenterX;
    private float mScaleCenterY;

    public Entity() {
        this(0, 0);
    }

    public Entity(final float pX, final float pY) {
        this.mInitialX = pX;
        this.mInitialY = pY;
        this.mX = pX;
        this.mY = pY;
    }

    // Tree

    @Override
    public IEntity getParent() {
        return this.mParent;
    }

    @Override
    public void setParent(final IEntity pEntity) {
        this.mParent = pEntity;
    }

    @Override
    public int getChildCount() {
        return this.mChildren.size();
    }

    @Override
    public IEntity getChild(final int pIndex) {
        return this.mChildren.get(pIndex);
    }

    public IEntity getFirstChild() {
        return this.mChildren.isEmpty() ? null : this.mChildren.get(0);
    }

    public void attachChild(final IEntity pEntity) {
        // An entity has one parent: attaching it elsewhere moves it.
        final IEntity oldParent = pEntity.getParent();
        if (oldParent != null) {
            oldParent.detachChild(pEntity);
        }
        this.mChildren.add(pEntity);
        pEntity.setParent(this);
    }

    @Override
    public boolean detachChild(final IEntity pEntity) {
        final boolean removed = this.mChildren.remove(pEntity);
        if (removed && pEntity.getParent() == this) {
            pEntity.setParent(null);
        }
        return removed;
    }

    public void detachChildren() {
        for (final IEntity child : this.mChildren) {
            detachChild(child);
        }
    }

    public boolean detachSelf() {
        final IEntity parent = this.mParent;
        return parent != null && parent.detachChild(this);
    }

    /** Orders the children by z-index; equal ones keep their attach order. */
    public void sortChildren() {
        this.mChildren.sort((a, b) -> Integer.compare(a.getZIndex(), b.getZIndex()));
    }

    @Override
    public int getZIndex() {
        return this.mZIndex;
    }

    @Override
    public void setZIndex(final int pZIndex) {
        this.mZIndex = pZIndex;
    }

    // State

    @Override
    public boolean isVisible() {
        return this.mVisible;
    }

    @Override
    public void setVisible(final boolean pVisible) {
        this.mVisible = pVisible;
    }

    public void setIgnoreUpdate(final boolean pIgnoreUpdate) {
        this.mIgnoreUpdate = pIgnoreUpdate;
    }

    @Override
    public Object getUserData() {
        return this.mUserData;
    }

    public void setUserData(final Object pUserData) {
        this.mUserData = pUserData;
    }

    @Override
    public float getX() {
        return this.mX;
    }

    @Override
    public float getY() {
        return this.mY;
    }

    public float getInitialX() {
        return this.mInitialX;
    }

    public float getInitialY() {
        return this.mInitialY;
    }

    @Override
    public void setPosition(final float pX, final float pY) {
        this.mX = pX;
        this.mY = pY;
    }

    /** Back to the position it was built with. */
    public void setInitialPosition() {
        setPosition(this.mInitialX, this.mInitialY);
    }

    public float getAlpha() {
        return this.mAlpha;
    }

    @Override
    public void setAlpha(final float pAlpha) {
        this.mAlpha = pAlpha;
    }

    public void setColor(final float pRed, final float pGreen, final float pBlue) {
        this.mRed = pRed;
        this.mGreen = pGreen;
        this.mBlue = pBlue;
    }

    public float getRed() {
        return this.mRed;
    }

    public float getGreen() {
        return this.mGreen;
    }

    public float getBlue() {
        return this.mBlue;
    }

    public float getRotation() {
        return this.mRotation;
    }

    @Override
    public void setRotation(final float pRotation) {
        this.mRotation = pRotation;
    }

    public void setRotationCenter(final float pRotationCenterX, final float pRotationCenterY) {
        this.mRotationCenterX = pRotationCenterX;
        this.mRotationCenterY = pRotationCenterY;
    }

    public void setRotationCenterY(final float pRotationCenterY) {
        this.mRotationCenterY = pRotationCenterY;
    }

    public float getScaleX() {
        return this.mScaleX;
    }

    public float getScaleY() {
        return this.mScaleY;
    }

    public void setScale(final float pScale) {
        setScale(pScale, pScale);
    }

    @Override
    public void setScale(final float pScaleX, final float pScaleY) {
        this.mScaleX = pScaleX;
        this.mScaleY = pScaleY;
    }

    public void setScaleY(final float pScaleY) {
        this.mScaleY = pScaleY;
    }

    public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY) {
        this.mScaleCenterX = pScaleCenterX;
        this.mScaleCenterY = pScaleCenterY;
    }

    public void setScaleCenterY(final float pScaleCenterY) {
        this.mScaleCenterY = pScaleCenterY;
    }

    // Coordinates: a local point is scaled about the scale centre, rotated (degrees, clockwise on
    // screen) about the rotation centre, then moved by the position, then into the parent's space.

    @Override
    public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
        final IEntity parent = this.mParent;
        // Both conversions here return a fresh array on each call. AndEngine's Entity writes into
        // one shared static array, so its results must be copied before the next conversion.
        final float[] point = parent == null ? new float[] {pX, pY} : parent.convertSceneToLocalCoordinates(pX, pY);
        float x = point[0] - this.mX;
        float y = point[1] - this.mY;
        if (this.mRotation != 0) {
            final double radians = Math.toRadians(-this.mRotation);
            final float cos = (float) Math.cos(radians);
            final float sin = (float) Math.sin(radians);
            final float dX = x - this.mRotationCenterX;
            final float dY = y - this.mRotationCenterY;
            x = this.mRotationCenterX + dX * cos - dY * sin;
            y = this.mRotationCenterY + dX * sin + dY * cos;
        }
        if (this.mScaleX != 1 || this.mScaleY != 1) {
            x = this.mScaleCenterX + (x - this.mScaleCenterX) / this.mScaleX;
            y = this.mScaleCenterY + (y - this.mScaleCenterY) / this.mScaleY;
        }
        point[0] = x;
        point[1] = y;
        return point;
    }

    @Override
    public float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
        float x = this.mScaleCenterX + (pX - this.mScaleCenterX) * this.mScaleX;
        float y = this.mScaleCenterY + (pY - this.mScaleCenterY) * this.mScaleY;
        if (this.mRotation != 0) {
            final double radians = Math.toRadians(this.mRotation);
            final float cos = (float) Math.cos(radians);
            final float sin = (float) Math.sin(radians);
            final float dX = x - this.mRotationCenterX;
            final float dY = y - this.mRotationCenterY;
            x = this.mRotationCenterX + dX * cos - dY * sin;
            y = this.mRotationCenterY + dX * sin + dY * cos;
        }
        x += this.mX;
        y += this.mY;
        final IEntity parent = this.mParent;
        return parent == null ? new float[] {x, y} : parent.convertLocalToSceneCoordinates(x, y);
    }

    // Updates

    public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
        this.mUpdateHandlers.add(pUpdateHandler);
    }

    public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
        return this.mUpdateHandlers.remove(pUpdateHandler);
    }

    public void clearUpdateHandlers() {
        this.mUpdateHandlers.clear();
    }

    @Override
    public void registerEntityModifier(final IEntityModifier pEntityModifier) {
        // A modifier reset and registered again from its own finish listener runs once, not twice.
        this.mEntityModifiers.addIfAbsent(pEntityModifier);
    }

    public boolean unregisterEntityModifier(final IEntityModifier pEntityModifier) {
        return this.mEntityModifiers.remove(pEntityModifier);
    }

    public void clearEntityModifiers() {
        this.mEntityModifiers.clear();
    }

    @Override
    public void onUpdate(final float pSecondsElapsed) {
        if (!this.mIgnoreUpdate) {
            onManagedUpdate(pSecondsElapsed);
        }
    }

    /** Own modifiers, then own update handlers, then the children; anything removed meanwhile is skipped. */
    protected void onManagedUpdate(final float pSecondsElapsed) {
        for (final IEntityModifier modifier : this.mEntityModifiers) {
            if (!this.mEntityModifiers.contains(modifier)) {
                continue;
            }
            modifier.onUpdate(pSecondsElapsed, this);
            if (modifier.isFinished() && modifier.isRemoveWhenFinished()) {
                this.mEntityModifiers.remove(modifier);
            }
        }
        for (final IUpdateHandler updateHandler : this.mUpdateHandlers) {
            if (this.mUpdateHandlers.contains(updateHandler)) {
                updateHandler.onUpdate(pSecondsElapsed);
            }
        }
        for (final IEntity child : this.mChildren) {
            if (child.getParent() == this) {
                child.onUpdate(pSecondsElapsed);
            }
        }
    }
}
