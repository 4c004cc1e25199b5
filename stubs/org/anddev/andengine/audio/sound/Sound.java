// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; a sound loaded from an asset; audio output is a device, so play() plays nothing.
package org.anddev.andengine.audio.sound;

public class Sound {
    private final String mAssetPath;

    Sound(final String pAssetPath) {
        this.mAssetPath = pAssetPath;
    }

    public void play() {
    }
}
