// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; the game's activity: loads engine, layout, resources and scene, runs the engine while resumed, forwards touches and accelerometer readings.
package org.anddev.andengine.ui.activity;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.sensor.accelerometer.AccelerometerData;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;

public abstract class LayoutGameActivity extends Activity {
    protected Engine mEngine;
    private SensorEventListener mAccelerometerListener;

    public abstract Engine onLoadEngine();

    public abstract void onLoadResources();

    public abstract Scene onLoadScene();

    public abstract void onLoadComplete();

    protected abstract int getLayoutID();

    protected abstract int getRenderSurfaceViewID();

    @Override
    protected void onCreate(final Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        // Resources, scene and onLoadComplete all run here in onCreate, unlike AndEngine, which
        // loads them on the first resume once the window has focus; here they run before onResume
        // starts the engine.
        this.mEngine = onLoadEngine();
        onSetContentView();
        onLoadResources();
        final Scene scene = onLoadScene();
        this.mEngine.setScene(scene);
        onLoadComplete();
    }

    protected void onSetContentView() {
        setContentView(getLayoutID());
        final View renderSurfaceView = findViewById(getRenderSurfaceViewID());
        renderSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
                onRenderSurfaceTouch(pView, pMotionEvent);
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.mEngine.start();
        onResumeGame();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPauseGame runs before the engine stops here, whereas AndEngine stops the engine first
        // and then calls onPauseGame.
        onPauseGame();
        this.mEngine.stop();
    }

    public void onResumeGame() {
    }

    public void onPauseGame() {
    }

    public Engine getEngine() {
        return this.mEngine;
    }

    public boolean enableAccelerometerSensor(final IAccelerometerListener pAccelerometerListener) {
        final SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        final Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer == null) {
            return false;
        }
        disableAccelerometerSensor();
        // The listener always applies the portrait mapping below, whatever the display rotation,
        // unlike AndEngine, which remaps the axes to the current rotation.
        this.mAccelerometerListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(final SensorEvent pEvent) {
                // In portrait the device's x axis is turned into the screen's: a reading grows
                // positive as the phone tilts to the right, the way things fall on screen.
                pAccelerometerListener.onAccelerometerChanged(
                        new AccelerometerData(-pEvent.values[0], pEvent.values[1], pEvent.values[2]));
            }

            @Override
            public void onAccuracyChanged(final Sensor pSensor, final int pAccuracy) {
            }
        };
        return sensorManager.registerListener(this.mAccelerometerListener, accelerometer,
                SensorManager.SENSOR_DELAY_GAME);
    }

    public boolean disableAccelerometerSensor() {
        if (this.mAccelerometerListener == null) {
            return false;
        }
        final SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorManager.unregisterListener(this.mAccelerometerListener);
        this.mAccelerometerListener = null;
        return true;
    }

    /** Hands each finger of the event to the scene as a TouchEvent in camera coordinates. */
    private void onRenderSurfaceTouch(final View pView, final MotionEvent pMotionEvent) {
        final Scene scene = this.mEngine.getScene();
        if (scene == null) {
            return;
        }
        final Camera camera = this.mEngine.getCamera();
        final float scaleX = pView.getWidth() > 0 ? camera.getWidth() / pView.getWidth() : 1;
        final float scaleY = pView.getHeight() > 0 ? camera.getHeight() / pView.getHeight() : 1;
        final int action = pMotionEvent.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < pMotionEvent.getPointerCount(); i++) {
                    dispatchTouch(scene, pMotionEvent, i, TouchEvent.ACTION_MOVE, scaleX, scaleY);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                dispatchTouch(scene, pMotionEvent, pMotionEvent.getActionIndex(), TouchEvent.ACTION_DOWN, scaleX, scaleY);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                dispatchTouch(scene, pMotionEvent, pMotionEvent.getActionIndex(), TouchEvent.ACTION_UP, scaleX, scaleY);
                break;
            default:
                dispatchTouch(scene, pMotionEvent, pMotionEvent.getActionIndex(), action, scaleX, scaleY);
                break;
        }
    }

    private static void dispatchTouch(final Scene pScene, final MotionEvent pMotionEvent,
            final int pPointerIndex, final int pAction, final float pScaleX, final float pScaleY) {
        pScene.onSceneTouchEvent(TouchEvent.obtain(pMotionEvent.getX(pPointerIndex) * pScaleX,
                pMotionEvent.getY(pPointerIndex) * pScaleY, pAction,
                pMotionEvent.getPointerId(pPointerIndex)));
    }
}
