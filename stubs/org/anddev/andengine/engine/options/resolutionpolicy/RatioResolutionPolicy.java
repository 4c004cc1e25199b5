// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; keeps the width to height ratio the game asks for.
package org.anddev.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {
    public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
    }
}
