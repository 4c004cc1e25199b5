// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; the root of the entity tree, holding touch areas and the listeners a touch is handed to.
package org.anddev.andengine.entity.scene;

import java.util.concurrent.CopyOnWriteArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
    private final CopyOnWriteArrayList<ITouchArea> mTouchAreas = new CopyOnWriteArrayList<ITouchArea>();
    private IOnAreaTouchListener mOnAreaTouchListener;
    private IOnSceneTouchListener mOnSceneTouchListener;

    public Scene() {
    }

    public void setBackground(final ColorBackground pBackground) {
    }

    public void registerTouchArea(final ITouchArea pTouchArea) {
        this.mTouchAreas.add(pTouchArea);
    }

    public boolean unregisterTouchArea(final ITouchArea pTouchArea) {
        return this.mTouchAreas.remove(pTouchArea);
    }

    public void clearTouchAreas() {
        this.mTouchAreas.clear();
    }

    public void setOnAreaTouchListener(final IOnAreaTouchListener pOnAreaTouchListener) {
        this.mOnAreaTouchListener = pOnAreaTouchListener;
    }

    public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) {
        this.mOnSceneTouchListener = pOnSceneTouchListener;
    }

    /**
     * Offers the touch to every registered area containing it (hidden ones too), in the order they
     * were registered, until the area listener takes it; otherwise to the scene listener.
     */
    public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
        final float x = pSceneTouchEvent.getX();
        final float y = pSceneTouchEvent.getY();
        for (final ITouchArea touchArea : this.mTouchAreas) {
            final IOnAreaTouchListener areaListener = this.mOnAreaTouchListener;
            if (areaListener == null) {
                break;
            }
            // An earlier handler may have changed the areas.
            if (!this.mTouchAreas.contains(touchArea) || !touchArea.contains(x, y)) {
                continue;
            }
            final float[] local = touchArea.convertSceneToLocalCoordinates(x, y);
            if (areaListener.onAreaTouched(pSceneTouchEvent, touchArea, local[0], local[1])) {
                return true;
            }
        }
        final IOnSceneTouchListener sceneListener = this.mOnSceneTouchListener;
        return sceneListener != null && sceneListener.onSceneTouchEvent(this, pSceneTouchEvent);
    }

    public interface ITouchArea {
        boolean contains(float pX, float pY);

        float[] convertSceneToLocalCoordinates(float pX, float pY);
    }

    public interface IOnAreaTouchListener {
        boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY);
    }

    public interface IOnSceneTouchListener {
        boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
    }
}
