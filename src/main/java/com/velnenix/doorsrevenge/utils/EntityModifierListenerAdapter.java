package com.velnenix.doorsrevenge.utils;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * Modifier listener with empty bodies, so a subclass overrides only what it needs.
 */
public class EntityModifierListenerAdapter implements IEntityModifier.IEntityModifierListener {

    @Override
    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
    }

    @Override
    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
    }
}
