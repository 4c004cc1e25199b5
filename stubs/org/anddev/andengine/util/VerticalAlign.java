// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; vertical alignment.
package org.anddev.andengine.util;

public enum VerticalAlign {
    CENTER,
    BOTTOM
}
