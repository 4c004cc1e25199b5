// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; the settings an Engine is built from.
package org.anddev.andengine.engine.options;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;

/**
 * Keeps only the camera, unlike AndEngine, which also keeps the fullscreen flag, orientation and
 * resolution policy, and stores the music and sound flags that these setters ignore.
 */
public class EngineOptions {
    private final Camera mCamera;
    private final TouchOptions mTouchOptions = new TouchOptions();
    private final RenderOptions mRenderOptions = new RenderOptions();

    public EngineOptions(final boolean pFullscreen, final ScreenOrientation pScreenOrientation,
            final RatioResolutionPolicy pResolutionPolicy, final Camera pCamera) {
        this.mCamera = pCamera;
    }

    public Camera getCamera() {
        return this.mCamera;
    }

    public TouchOptions getTouchOptions() {
        return this.mTouchOptions;
    }

    public RenderOptions getRenderOptions() {
        return this.mRenderOptions;
    }

    public EngineOptions setNeedsMusic(final boolean pNeedsMusic) {
        return this;
    }

    public EngineOptions setNeedsSound(final boolean pNeedsSound) {
        return this;
    }

    public enum ScreenOrientation {
        PORTRAIT
    }

    public static class TouchOptions {
        public TouchOptions setRunOnUpdateThread(final boolean pRunOnUpdateThread) {
            return this;
        }
    }

    public static class RenderOptions {
        public RenderOptions disableExtensionVertexBufferObjects() {
            return this;
        }
    }
}
