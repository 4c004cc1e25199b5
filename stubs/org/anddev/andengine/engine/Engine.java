// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; holds the scene, textures and sounds, and while started ticks the scene on the main looper.
package org.anddev.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.extension.input.touch.controller.MultiTouchController;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.ITexture;

public class Engine {
    private static final long TICK_MILLIS = 1000 / 60;

    private final EngineOptions mEngineOptions;
    private final TextureManager mTextureManager = new TextureManager();
    private final SoundManager mSoundManager = new SoundManager();
    private final FontManager mFontManager = new FontManager();
    private final Queue<Runnable> mUpdateThreadRunnables = new ConcurrentLinkedQueue<Runnable>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            onTick();
        }
    };
    private volatile Scene mScene;
    private boolean mRunning;
    private long mLastTickMillis;

    public Engine(final EngineOptions pEngineOptions) {
        this.mEngineOptions = pEngineOptions;
    }

    public void start() {
        if (!this.mRunning) {
            this.mRunning = true;
            this.mLastTickMillis = SystemClock.uptimeMillis();
            this.mHandler.postDelayed(this.mTick, TICK_MILLIS);
        }
    }

    public void stop() {
        this.mRunning = false;
        this.mHandler.removeCallbacks(this.mTick);
    }

    private void onTick() {
        final long now = SystemClock.uptimeMillis();
        final float secondsElapsed = (now - this.mLastTickMillis) / 1000f;
        this.mLastTickMillis = now;
        onUpdate(secondsElapsed);
        if (this.mRunning) {
            this.mHandler.postDelayed(this.mTick, TICK_MILLIS);
        }
    }

    private void onUpdate(final float pSecondsElapsed) {
        // Runnables queued while these run wait for the next tick.
        for (int i = this.mUpdateThreadRunnables.size(); i > 0; i--) {
            this.mUpdateThreadRunnables.poll().run();
        }
        final Scene scene = this.mScene;
        if (scene != null) {
            scene.onUpdate(pSecondsElapsed);
        }
    }

    public Camera getCamera() {
        return this.mEngineOptions.getCamera();
    }

    public Scene getScene() {
        return this.mScene;
    }

    public void setScene(final Scene pScene) {
        this.mScene = pScene;
    }

    public void runOnUpdateThread(final Runnable pRunnable) {
        this.mUpdateThreadRunnables.add(pRunnable);
    }

    public void setTouchController(final MultiTouchController pTouchController) {
    }

    public TextureManager getTextureManager() {
        return this.mTextureManager;
    }

    public SoundManager getSoundManager() {
        return this.mSoundManager;
    }

    public FontManager getFontManager() {
        return this.mFontManager;
    }

    /** Records which textures are loaded (into video memory, on a phone). */
    public static class TextureManager {
        private final Set<ITexture> mTexturesLoaded = ConcurrentHashMap.newKeySet();

        public boolean loadTexture(final ITexture pTexture) {
            return this.mTexturesLoaded.add(pTexture);
        }

        public boolean unloadTexture(final ITexture pTexture) {
            return this.mTexturesLoaded.remove(pTexture);
        }
    }

    /** On a phone it draws loaded fonts' glyphs into their textures; nothing is drawn here. */
    public static class FontManager {
        public void loadFont(final Font pFont) {
        }
    }

    /** The holder sounds are created against; audio output is a device, so it plays nothing. */
    public static class SoundManager {
    }
}
