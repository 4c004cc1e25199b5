package com.velnenix.doorsrevenge.vo.enums;

import android.graphics.Color;
import android.graphics.Typeface;

import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;

import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/**
 * The game's fonts. Texts are Font-typed, so they are static fields, not enum constants.
 */
public class FontsEnum {

    /** Tutorial bubbles: four lines of about 50 characters in a 338-unit wide bubble. */
    public static Font DEFAULT_FONT;
    /** Up to three bold digits on a cart box, tinted red or green by the room. */
    public static Font BOOK_ANTIQUA_BALD_WHITE;

    /**
     * Sizes are in design units, scaled to the screen; needs the scale factors set first.
     */
    public static void init() {
        DEFAULT_FONT = createFont(Typeface.DEFAULT, StagePosition.applyH(11));
        BOOK_ANTIQUA_BALD_WHITE = createFont(Typeface.DEFAULT_BOLD, StagePosition.applyH(18));
    }

    private static Font createFont(Typeface typeface, float size) {
        BitmapTextureAtlas texture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        Font font = new Font(texture, typeface, size, true, Color.WHITE);
        Constants.defaultEngine.getTextureManager().loadTexture(texture);
        Constants.defaultEngine.getFontManager().loadFont(font);
        return font;
    }
}
