// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; the settings an Engine is built from.
package org.anddev.andengine.engine.options;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;

public class EngineOptions {
    private final boolean mFullscreen;
    private final ScreenOrientation mScreenOrientation;
    private final RatioResolutionPolicy mResolutionPolicy;
    private final Camera mCamera;
    private final TouchOptions mTouchOptions = new TouchOptions();
    private final RenderOptions mRenderOptions = new RenderOptions();
    private boolean mNeedsMusic;
    private boolean mNeedsSound;

    public EngineOptions(final boolean pFullscreen, final ScreenOrientation pScreenOrientation,
            final RatioResolutionPolicy pResolutionPolicy, final Camera pCamera) {
        this.mFullscreen = pFullscreen;
        this.mScreenOrientation = pScreenOrientation;
        this.mResolutionPolicy = pResolutionPolicy;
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
        this.mNeedsMusic = pNeedsMusic;
        return this;
    }

    public EngineOptions setNeedsSound(final boolean pNeedsSound) {
        this.mNeedsSound = pNeedsSound;
        return this;
    }

    public enum ScreenOrientation {
        PORTRAIT
    }

    public static class TouchOptions {
        private boolean mRunOnUpdateThread;

        public TouchOptions setRunOnUpdateThread(final boolean pRunOnUpdateThread) {
            this.mRunOnUpdateThread = pRunOnUpdateThread;
            return this;
        }
    }

    public static class RenderOptions {
        private boolean mDisableExtensionVertexBufferObjects;

        public RenderOptions disableExtensionVertexBufferObjects() {
            this.mDisableExtensionVertexBufferObjects = true;
            return this;
        }
    }
}
