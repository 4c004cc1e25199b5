// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; horizontal alignment of a text.
package org.anddev.andengine.util;

public enum HorizontalAlign {
    CENTER,
    RIGHT
}
