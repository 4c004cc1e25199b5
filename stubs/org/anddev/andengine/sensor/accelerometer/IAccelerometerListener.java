// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; receives accelerometer readings.
package org.anddev.andengine.sensor.accelerometer;

public interface IAccelerometerListener {
    void onAccelerometerChanged(AccelerometerData pAccelerometerData);
}
