// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; a tiled sprite that steps through its tiles over time, each frame lasting its given milliseconds.
package org.anddev.andengine.entity.sprite;

import java.util.Arrays;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSprite extends TiledSprite {
    private long[] mFrameDurations;
    private long mAnimationDuration;
    private boolean mAnimationLooping;
    private boolean mAnimationRunning;
    private float mAnimationProgress;

    public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
        this(pX, pY, pTiledTextureRegion.getWidth(), pTiledTextureRegion.getHeight(), pTiledTextureRegion);
    }

    public AnimatedSprite(final float pX, final float pY, final float pTileWidth, final float pTileHeight, final TiledTextureRegion pTiledTextureRegion) {
        super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion);
    }

    /** Every tile of the region in turn, each for the same time. */
    public AnimatedSprite animate(final long pFrameDurationEach, final boolean pLoop) {
        final long[] frameDurations = new long[getTextureRegion().getTileCount()];
        Arrays.fill(frameDurations, pFrameDurationEach);
        return animate(frameDurations, pLoop);
    }

    /** Tiles 0 .. n-1 with the given durations, looping. */
    public AnimatedSprite animate(final long[] pFrameDurations) {
        return animate(pFrameDurations, true);
    }

    /** Tiles 0 .. n-1 with the given durations; a frame of 0 ms is never shown. */
    public AnimatedSprite animate(final long[] pFrameDurations, final boolean pLoop) {
        this.mFrameDurations = pFrameDurations.clone();
        long total = 0;
        for (final long duration : pFrameDurations) {
            total += duration;
        }
        this.mAnimationDuration = total;
        this.mAnimationLooping = pLoop;
        this.mAnimationProgress = 0;
        this.mAnimationRunning = total > 0;
        if (this.mAnimationRunning) {
            setCurrentTileIndex(frameAt(0));
        }
        return this;
    }

    @Override
    protected void onManagedUpdate(final float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        if (!this.mAnimationRunning) {
            return;
        }
        this.mAnimationProgress += pSecondsElapsed * 1000;
        if (this.mAnimationProgress >= this.mAnimationDuration) {
            if (this.mAnimationLooping) {
                this.mAnimationProgress %= this.mAnimationDuration;
            } else {
                // A finished single run rests on its last frame.
                this.mAnimationRunning = false;
                setCurrentTileIndex(this.mFrameDurations.length - 1);
                return;
            }
        }
        setCurrentTileIndex(frameAt(this.mAnimationProgress));
    }

    /** The frame showing pProgress milliseconds into the animation. */
    private int frameAt(final float pProgress) {
        long end = 0;
        for (int i = 0; i < this.mFrameDurations.length; i++) {
            end += this.mFrameDurations[i];
            if (pProgress < end) {
                return i;
            }
        }
        return this.mFrameDurations.length - 1;
    }
}
