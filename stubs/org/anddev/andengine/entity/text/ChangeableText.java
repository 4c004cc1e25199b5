// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; a text whose string can change; its size follows the text: lines times the font size high, half the font size per character of the longest line wide.
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.HorizontalAlign;

public class ChangeableText extends RectangularShape {
    private final Font mFont;
    private String mText;

    public ChangeableText(final float pX, final float pY, final Font pFont, final String pText) {
        super(pX, pY, width(pFont, pText), height(pFont, pText));
        this.mFont = pFont;
        this.mText = pText;
    }

    public ChangeableText(final float pX, final float pY, final Font pFont, final String pText, final HorizontalAlign pHorizontalAlign, final int pCharactersMaximum) {
        this(pX, pY, pFont, pText);
    }

    public String getText() {
        return this.mText;
    }

    public void setText(final String pText) {
        this.mText = pText;
        setSize(width(this.mFont, pText), height(this.mFont, pText));
    }

    private static float width(final Font pFont, final String pText) {
        int longest = 0;
        for (final String line : pText.split("\n", -1)) {
            longest = Math.max(longest, line.length());
        }
        return longest * pFont.getSize() * 0.5f;
    }

    private static float height(final Font pFont, final String pText) {
        return pText.split("\n", -1).length * pFont.getSize();
    }
}
