package com.velnenix.doorsrevenge.utils;

import com.velnenix.doorsrevenge.vo.Constants;

/**
 * Converts design units (a 480 x 800 stage) to screen pixels.
 */
public class StagePosition {

    /**
     * Horizontal values: x and widths.
     */
    public static float applyH(float x) {
        return x * Constants.STAGE_SCALE_X;
    }

    /**
     * Vertical values: y and heights.
     */
    public static float applyV(float y) {
        return y * Constants.STAGE_SCALE_Y;
    }
}
