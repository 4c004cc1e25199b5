// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; places asset images on an atlas and cuts regions of the image's size (read with BitmapFactory).
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {
    private static String sAssetBasePath = "";

    /**
     * Any string is kept and joined straight onto asset names, unlike AndEngine, which throws
     * IllegalStateException unless the base path ends with a slash or is empty.
     */
    public static void setAssetBasePath(final String pAssetBasePath) {
        sAssetBasePath = pAssetBasePath;
    }

    public static void reset() {
        sAssetBasePath = "";
    }

    public static TextureRegion createFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas,
            final Context pContext, final String pAssetPath, final int pTexturePositionX,
            final int pTexturePositionY) {
        final BitmapFactory.Options bounds = place(pBitmapTextureAtlas, pContext, pAssetPath,
                pTexturePositionX, pTexturePositionY);
        return new TextureRegion(pBitmapTextureAtlas, pTexturePositionX, pTexturePositionY,
                bounds.outWidth, bounds.outHeight);
    }

    public static TiledTextureRegion createTiledFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas,
            final Context pContext, final String pAssetPath, final int pTexturePositionX,
            final int pTexturePositionY, final int pTileColumns, final int pTileRows) {
        final BitmapFactory.Options bounds = place(pBitmapTextureAtlas, pContext, pAssetPath,
                pTexturePositionX, pTexturePositionY);
        return new TiledTextureRegion(pBitmapTextureAtlas, pTexturePositionX, pTexturePositionY,
                bounds.outWidth, bounds.outHeight, pTileColumns, pTileRows);
    }

    /** Reads the asset image's size and checks that it fits the atlas at the given position. */
    private static BitmapFactory.Options place(final BitmapTextureAtlas pBitmapTextureAtlas,
            final Context pContext, final String pAssetPath, final int pX, final int pY) {
        final String assetPath = sAssetBasePath + pAssetPath;
        final BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = null;
        try {
            in = pContext.getAssets().open(assetPath);
            BitmapFactory.decodeStream(in, null, bounds);
        } catch (final IOException e) {
            // A failed read throws here when the region is created, whereas AndEngine logs it and
            // goes on with an image of size zero.
            throw new IllegalArgumentException("Failed loading asset " + assetPath, e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (final IOException e) {
                    // Nothing left to do with a stream that was only read.
                }
            }
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IllegalArgumentException("Asset " + assetPath + " is not a readable image");
        }
        pBitmapTextureAtlas.checkPlacement(assetPath, pX, pY, bounds.outWidth, bounds.outHeight);
        return bounds;
    }
}
