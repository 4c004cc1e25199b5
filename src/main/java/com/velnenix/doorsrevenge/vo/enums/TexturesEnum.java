package com.velnenix.doorsrevenge.vo.enums;

import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.factories.TextureFactory;

import org.anddev.andengine.opengl.texture.region.BaseTextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Textures shared by several scenes, loaded once at start. Each is an image under
 * ASSETS_PLACEMENT with its atlas size (powers of two, at least the image size); tiled ones are
 * split into columns x rows.
 */
public enum TexturesEnum {
    PREVIEW_VELNENIX_GAMES("enums/preview.png", 512, 1024),
    INVENTORY2("enums/inventory2.png", 512, 256),
    SELECT_RECT2("enums/select_rect2.png", 128, 128),
    SKIP_LEVEL_DLG("enums/skip_level_dlg.png", 512, 1024),
    /** Digits 0 to 9, one 26x33 tile each; the tile index is the digit. */
    CURR_LEVEL_NUMS("enums/level_nums.png", 512, 64, 10, 1),
    /** Four 134x200 frames of the arrow over the doors, played in a loop. */
    DOOR_ARROW("enums/door_arrow.png", 1024, 256, 4, 1);

    private final String fileName;
    private final int atlasWidth;
    private final int atlasHeight;
    private final int columns;
    private final int rows;

    private TextureRegion textureRegion;
    private TiledTextureRegion tiledTextureRegion;

    TexturesEnum(String fileName, int atlasWidth, int atlasHeight) {
        this(fileName, atlasWidth, atlasHeight, 0, 0);
    }

    TexturesEnum(String fileName, int atlasWidth, int atlasHeight, int columns, int rows) {
        this.fileName = fileName;
        this.atlasWidth = atlasWidth;
        this.atlasHeight = atlasHeight;
        this.columns = columns;
        this.rows = rows;
    }

    /**
     * Loads every texture; the engine must exist (MainActivity.onLoadResources).
     */
    public static void init() {
        for (TexturesEnum texture : values()) {
            if (texture.columns > 0) {
                texture.tiledTextureRegion = TextureFactory.getTiledTexture(texture.fileName,
                        texture.atlasWidth, texture.atlasHeight, texture.columns, texture.rows);
            } else {
                texture.textureRegion = TextureFactory.getTexture(texture.fileName,
                        texture.atlasWidth, texture.atlasHeight);
            }
        }
    }

    /**
     * Unloads what init loaded.
     */
    public static void clearLastTextures() {
        for (TexturesEnum texture : values()) {
            BaseTextureRegion region = texture.columns > 0 ? texture.tiledTextureRegion : texture.textureRegion;
            if (region != null && Constants.defaultEngine != null) {
                Constants.defaultEngine.getTextureManager().unloadTexture(region.getTexture());
            }
            texture.textureRegion = null;
            texture.tiledTextureRegion = null;
        }
    }

    public TextureRegion getTextureRegion() {
        return textureRegion;
    }

    public TiledTextureRegion getTiledTextureRegion() {
        return tiledTextureRegion;
    }
}
