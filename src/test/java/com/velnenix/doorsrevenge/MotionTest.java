package com.velnenix.doorsrevenge;

import static com.velnenix.doorsrevenge.GameDriver.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import com.velnenix.doorsrevenge.vo.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * Device motion: accelerometer readings delivered through Android's SensorManager reach
 * Constants.ACC_*, IS_SHAKE and the tilt queries that rooms poll.
 */
@RunWith(RobolectricTestRunner.class)
public class MotionTest {
    // Readings of a phone standing upright, and the two ends of a shake (z swings by 40 m/s^2).
    private static final float[] UPRIGHT = {0, 9.8f, 0};
    private static final float[] SHAKE_A = {0, 9.8f, 20};
    private static final float[] SHAKE_B = {0, 9.8f, -20};

    private final GameDriver game = new GameDriver();
    private SensorManager sensorManager;
    private Sensor accelerometer;

    @Before
    public void addAccelerometer() {
        // The phone's accelerometer must exist before the activity resumes and registers for it.
        sensorManager = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensorManager).addSensor(accelerometer);
    }

    @Test
    public void tiltRoomOfSecondGame() {
        save("reborn_level", 2);
        game.startToMenu();
        game.tap(240, 290);
        game.untilLoaded();
        assertTrue(game.screen(), game.screen().contains("Stage3"));

        send(0, 0, -5); // top edge leaned toward the player: the ball drops to the floor
        game.run(1500);
        send(-6, 0, 8); // right edge lowered: the ball rolls right onto the red button
        for (int i = 0; i < 50 && !game.doorsOpen(); i++) {
            game.run(100);
        }
        assertTrue(game.screen(), game.doorsOpen());
    }

    @Test
    public void ballTiltedLongStopsAtTheLeftEdgeAndStillOpensTheDoors() {
        save("reborn_level", 66);
        game.startToMenu();
        game.tap(240, 290);
        game.untilLoaded();
        assertTrue(game.screen(), game.screen().contains("Stage67"));

        send(6, 0, 8); // left edge lowered long enough to roll the ball past the whole room
        game.run(5000);
        send(UPRIGHT);
        game.tap(16, 510); // the ball, into the inventory
        game.tap(53, 651); // select it
        game.tap(38, 267); // onto the stick
        game.touch(MotionEvent.ACTION_DOWN, 38, 267); // pump the stick against its stops
        for (int i = 0; i < 102 && !game.doorsOpen(); i++) {
            game.touch(MotionEvent.ACTION_MOVE, 38, i % 2 == 0 ? 200 : 330);
        }
        assertTrue(game.screen(), game.doorsOpen());
    }

    @Test
    public void shakeRoomOfMainGame() throws InterruptedException {
        save("last_level", 6);
        game.startToMenu();
        game.tap(240, 190);
        game.untilLoaded();
        assertTrue(game.screen(), game.screen().contains("Stage7"));

        // Three shakes, each followed by a calm window, walk the vase to the edge; it falls and
        // shows the key.
        reading(SHAKE_A);
        reading(SHAKE_B);
        reading(SHAKE_B);
        reading(SHAKE_A);
        reading(SHAKE_A);
        reading(SHAKE_B);
        game.run(2500);

        game.tap(173, 511); // the key, into the inventory
        game.tap(55, 700); // select it
        game.tap(190, 300); // use it on the doors
        assertTrue(game.screen(), game.doorsOpen());
    }

    @Test
    public void readingsShakeAndPause() throws InterruptedException {
        game.startToMenu();

        send(3, 1, 9.8f);
        assertEquals("x is turned to the screen's", -3, Constants.ACC_X, 0);
        assertEquals(1, Constants.ACC_Y, 0);
        assertEquals(9.8f, Constants.ACC_Z, 0);
        send(-6, 0, 8);
        assertTrue(Constants.isTiltRight() && !Constants.isTiltLeft());
        send(6, 0, 8);
        assertTrue(Constants.isTiltLeft() && !Constants.isTiltRight());
        send(0, -9, 0);
        assertTrue(Constants.isUpsideDown());
        send(0, 9, -3);
        assertTrue(Constants.isLeanFront());

        reading(SHAKE_A);
        reading(SHAKE_A);
        assertFalse("calm window: no shake", Constants.IS_SHAKE);
        reading(SHAKE_B);
        assertTrue("fast change: shake", Constants.IS_SHAKE);
        reading(SHAKE_B);
        assertFalse("calm window clears it", Constants.IS_SHAKE);

        game.controller.pause();
        send(UPRIGHT);
        assertEquals("no readings while paused", -20, Constants.ACC_Z, 0);
        game.controller.resume();
        send(UPRIGHT);
        assertEquals(9.8f, Constants.ACC_Y, 0);
        assertEquals(0, Constants.ACC_Z, 0);
    }

    private void send(float... values) {
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(values.clone())
                .setTimestamp(System.nanoTime()).build());
    }

    /**
     * A reading in the next shake window: the program times its windows (over 100 ms) with the
     * wall clock, which only real time advances; then lets the room see it.
     */
    private void reading(float[] values) throws InterruptedException {
        Thread.sleep(150);
        send(values);
        game.run(100);
    }
}
