// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; the visible rectangle of the scene, in camera (scene) units.
package org.anddev.andengine.engine.camera;

public class Camera {
    private final float mWidth;
    private final float mHeight;

    public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
        this.mWidth = pWidth;
        this.mHeight = pHeight;
    }

    public float getWidth() {
        return this.mWidth;
    }

    public float getHeight() {
        return this.mHeight;
    }
}
