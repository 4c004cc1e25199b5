package com.velnenix.doorsrevenge.utils;

/**
 * An RGB colour with components from 0 to 1, as AndEngine's setColor takes them.
 */
public class Color {
    public float r;
    public float g;
    public float b;

    public Color(float r, float g, float b) {
        this.r = r;
        this.g = g;
        this.b = b;
    }
}
