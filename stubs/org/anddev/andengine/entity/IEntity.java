// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; a node of the scene tree with its position, look and modifiers.
package org.anddev.andengine.entity;

import org.anddev.andengine.entity.modifier.IEntityModifier;

public interface IEntity {
    IEntity getParent();

    void setParent(IEntity pEntity);

    int getChildCount();

    IEntity getChild(int pIndex);

    boolean detachChild(IEntity pEntity);

    boolean isVisible();

    void setVisible(boolean pVisible);

    float getX();

    float getY();

    void setPosition(float pX, float pY);

    int getZIndex();

    void setZIndex(int pZIndex);

    void setAlpha(float pAlpha);

    void setRotation(float pRotation);

    void setScale(float pScaleX, float pScaleY);

    Object getUserData();

    void registerEntityModifier(IEntityModifier pEntityModifier);

    void onUpdate(float pSecondsElapsed);

    float[] convertSceneToLocalCoordinates(float pX, float pY);

    float[] convertLocalToSceneCoordinates(float pX, float pY);
}
