// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; creates sounds from assets, which must exist as on a phone.
package org.anddev.andengine.audio.sound;

import android.content.Context;

import java.io.IOException;

import org.anddev.andengine.engine.Engine;

public class SoundFactory {
    private static String sAssetBasePath = "";

    public static void setAssetBasePath(final String pAssetBasePath) {
        sAssetBasePath = pAssetBasePath;
    }

    public static Sound createSoundFromAsset(final Engine.SoundManager pSoundManager,
            final Context pContext, final String pAssetPath) throws IOException {
        final String assetPath = sAssetBasePath + pAssetPath;
        // Opening throws an IOException (FileNotFoundException) when the asset is missing.
        pContext.getAssets().open(assetPath).close();
        return new Sound();
    }
}
