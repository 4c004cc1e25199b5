/*
 * Builds AndEngine texture regions from image assets under Constants.ASSETS_PLACEMENT, each in a
 * new BitmapTextureAtlas that is loaded into the texture manager of Constants.defaultEngine before
 * the region is returned. The one-argument getTexture reads only the image's bounds, rounds them
 * up to powers of two and hands them to the sized getTexture.
 */
package com.velnenix.doorsrevenge.vo.factories;

import android.graphics.BitmapFactory;

import com.velnenix.doorsrevenge.vo.Constants;

import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.MathUtils;

public class TextureFactory {


	static BitmapTextureAtlas mTexture2;
	
	public static TiledTextureRegion getTiledTexture(String fileName, int width, int height, int coluns, int rows){
		try {

			// The asset base path is static factory state, so it is set again on each call before
			// fileName is resolved.
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(Constants.ASSETS_PLACEMENT);
			final BitmapTextureAtlas texture = new BitmapTextureAtlas(
					width, height, TextureOptions.BILINEAR);
			// The image sits at the atlas origin, so width and height must be at least the image's
			// size; it is cut into coluns by rows tiles.
			final TiledTextureRegion textureReg =
					BitmapTextureAtlasTextureRegionFactory
					.createTiledFromAsset(texture,
							Constants.defaultContext,
							fileName,
							0, 0,
							coluns,
							rows);

			// The region is usable only once its atlas is loaded here.
			Constants.defaultEngine.getTextureManager().loadTexture(texture);

			return textureReg;
		} catch (final Exception e) {
			// Any failure, including a missing asset, reaches the caller unchecked.
			throw new RuntimeException(e);
		}
	}


	public static TextureRegion getTexture(String fileName, int width, int height){
		try {
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(Constants.ASSETS_PLACEMENT);

			final BitmapTextureAtlas texture = new BitmapTextureAtlas(
					width, height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			final TextureRegion textureReg =
					BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(texture,
							Constants.defaultContext,
							fileName,
							0, 0);

			Constants.defaultEngine.getTextureManager().loadTexture(texture);

			return textureReg;
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static TextureRegion getTexture(String fileName) {
		// Only read the image bounds to size the atlas to powers of two
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream assetsInputStream = null;
		try {
			assetsInputStream = Constants.defaultContext.getResources().getAssets().open(Constants.ASSETS_PLACEMENT+fileName);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		try {
			BitmapFactory.decodeStream(assetsInputStream, null, options);
		} finally {
			try {
				// A close failure is only printed, since the bounds are already read.
				assetsInputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// For example, a 100 by 60 image gets a 128 by 64 atlas.
		return getTexture(fileName,MathUtils.nextPowerOfTwo(options.outWidth),MathUtils.nextPowerOfTwo(options.outHeight));
	}
}
