// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; a sound loaded from an asset; audio output is a device, so play() plays nothing.
package org.anddev.andengine.audio.sound;

public class Sound {
    Sound() {
    }

    public void play() {
    }
}
