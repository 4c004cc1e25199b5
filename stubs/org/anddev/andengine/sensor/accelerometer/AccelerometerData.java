// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; one accelerometer reading (m/s^2 on each axis).
package org.anddev.andengine.sensor.accelerometer;

public class AccelerometerData {
    private final float mX;
    private final float mY;
    private final float mZ;

    public AccelerometerData(final float pX, final float pY, final float pZ) {
        this.mX = pX;
        this.mY = pY;
        this.mZ = pZ;
    }

    public float getX() {
        return this.mX;
    }

    public float getY() {
        return this.mY;
    }

    public float getZ() {
        return this.mZ;
    }
}
