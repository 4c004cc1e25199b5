package com.velnenix.doorsrevenge.vo;

import com.velnenix.doorsrevenge.utils.StagePosition;

/**
 * A point given in design units and kept in screen coordinates, ready for setPosition and the
 * move modifiers.
 */
public class MyPointF {
    public float x;
    public float y;

    public MyPointF(float x, float y) {
        this.x = StagePosition.applyH(x);
        this.y = StagePosition.applyV(y);
    }
}
