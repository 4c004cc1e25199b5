// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; a sprite showing one tile of a tiled region; as in AndEngine the current tile belongs to the region, so sprites sharing a region share it.
package org.anddev.andengine.entity.sprite;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class TiledSprite extends BaseSprite {
    // Current tile of each region (regions carry no such field here).
    private static final Map<TiledTextureRegion, Integer> CURRENT_TILES =
            Collections.synchronizedMap(new WeakHashMap<TiledTextureRegion, Integer>());

    private final TiledTextureRegion mTiledTextureRegion;

    public TiledSprite(final float pX, final float pY, final float pTileWidth, final float pTileHeight, final TiledTextureRegion pTiledTextureRegion) {
        super(pX, pY, pTileWidth, pTileHeight);
        this.mTiledTextureRegion = pTiledTextureRegion;
    }

    public TiledTextureRegion getTextureRegion() {
        return this.mTiledTextureRegion;
    }

    public int getCurrentTileIndex() {
        final Integer tileIndex = CURRENT_TILES.get(this.mTiledTextureRegion);
        return tileIndex == null ? 0 : tileIndex;
    }

    public void setCurrentTileIndex(final int pTileIndex) {
        CURRENT_TILES.put(this.mTiledTextureRegion, pTileIndex);
    }

    /** Steps to the next tile, from the last back to the first. */
    public void nextTile() {
        setCurrentTileIndex((getCurrentTileIndex() + 1) % this.mTiledTextureRegion.getTileCount());
    }
}
