package com.velnenix.doorsrevenge;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.applovin.mediation.MaxRewardedAdListener;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.scenes.MenuScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.Saver;
import com.velnenix.doorsrevenge.vo.Constants;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import org.anddev.andengine.entity.scene.Scene;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays the host's part: starts MainActivity as Android does, runs the main looper's clock that
 * drives the engine, and delivers taps given in design units to the render view.
 */
public class GameDriver {
    public ActivityController<MainActivity> controller;
    public MainActivity activity;

    /**
     * Starts MainActivity with the launching intent and resumes it, in a fresh process: the
     * static state that an earlier test (or run) left is cleared, as a new process would have it.
     */
    public GameDriver start() {
        Constants.currentStage = null;
        Constants.currentStage2 = null;
        Constants.IS_ALL_ADS_BLOCKED = false;
        Constants.IS_XMAS_LEVELS = false;
        Constants.IS_CAME_FROM_MENU = false;
        Constants.IS_REARD_VIDEO_IN_PROCESS = false;
        Constants.IS_SHAKE = false;
        Constants.isLevelComplete = false;
        Constants.isNeedRefresh = false;
        Constants.ACC_X = 0;
        Constants.ACC_Y = 0;
        Constants.ACC_Z = 0;
        controller = Robolectric.buildActivity(MainActivity.class,
                MainActivity.getIntent(RuntimeEnvironment.getApplication(), true)).setup();
        activity = controller.get();
        return this;
    }

    /** Starts the program and runs past the splash to the main menu. */
    public GameDriver startToMenu() {
        start();
        run(5000);
        return this;
    }

    /** Saves the main game's level, then starts the program to the menu. */
    public GameDriver startAtSavedLevel(int level) {
        save("last_level", level);
        return startToMenu();
    }

    /** Taps the menu's main-game button and waits for the room. */
    public void play() {
        assertTrue(screen(), scene() instanceof MenuScene);
        tap(240, 190);
        untilLoaded();
    }

    /** Taps the open doors, waits out the fade and the next room's build. */
    public void goThroughDoors(float x, float y) {
        tap(x, y);
        run(1100);
        untilLoaded();
    }

    /** Ends the activity as Android does when the program is closed. */
    public void stop() {
        controller.pause().stop().destroy();
    }

    /** Stage43 opens its doors on a volume key press at full music volume; then through them. */
    public void passStage43() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        run(1500);
        goThroughDoors(240, 300);
    }

    /** Closes the program and starts it again in a new process, back at the menu. */
    public GameDriver restart() {
        stop();
        return startToMenu();
    }

    /** Advances the engine's clock by the given milliseconds, frame by frame. */
    public void run(long millis) {
        for (long t = 0; t < millis; t += 20) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    /** Runs the clock until the current room has been built and started on the engine's thread. */
    public void untilLoaded() {
        long end = System.currentTimeMillis() + 20000;
        while (!isLoaded()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("room not loaded: " + screen());
            }
            run(20);
            Thread.yield();
        }
        run(100);
    }

    public boolean isLoaded() {
        if (scene() instanceof com.velnenix.doorsrevenge.doorsone.GameScene2) {
            return Constants.currentStage2 != null && Constants.currentStage2.isLoaded();
        }
        return Constants.currentStage != null && Constants.currentStage.isLoaded();
    }

    public Scene scene() {
        return activity.getEngine().getScene();
    }

    /** A press and a release at a point given in design units. */
    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** A press, moves in steps and a release, from one point to another in design units. */
    public void drag(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        for (int i = 1; i <= 10; i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
    }

    public void touch(int action, float x, float y) {
        View view = activity.findViewById(R.id.xmllayoutRenderSurfaceView);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action,
                x * Constants.STAGE_SCALE_X, y * Constants.STAGE_SCALE_Y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        run(60);
    }

    public boolean doorsOpen() {
        if (scene() instanceof com.velnenix.doorsrevenge.doorsone.GameScene2) {
            return Constants.currentStage2 instanceof TopRoom2 && ((TopRoom2) Constants.currentStage2).isLevelComplete();
        }
        return Constants.currentStage instanceof TopRoom && ((TopRoom) Constants.currentStage).isLevelComplete();
    }

    /** What is on screen: the scene, the room and level index, and whether the doors are open. */
    public String screen() {
        Scene scene = scene();
        String name = scene == null ? "none" : scene.getClass().getSimpleName();
        if (scene instanceof com.velnenix.doorsrevenge.scenes.GameScene) {
            int level = Constants.IS_XMAS_LEVELS ? Constants.CHRISTMAS_CURRENT_LEVEL : Constants.CURRENT_LEVEL;
            return name + (Constants.IS_XMAS_LEVELS ? " (Christmas)" : "") + " level " + level + " "
                    + room(Constants.currentStage) + " doors " + (doorsOpen() ? "open" : "closed");
        }
        if (scene instanceof com.velnenix.doorsrevenge.doorsone.GameScene2) {
            return name + " level " + Constants.CURRENT_LEVEL_NEW + " " + room(Constants.currentStage2)
                    + " doors " + (doorsOpen() ? "open" : "closed");
        }
        return name;
    }

    private String room(Object stage) {
        if (stage == null) {
            return "-";
        }
        boolean loaded = Constants.currentStage == stage ? Constants.currentStage.isLoaded()
                : Constants.currentStage2.isLoaded();
        return stage.getClass().getSimpleName() + (loaded ? "" : " (loading)");
    }

    /** The program's preferences, the file utils.Saver keeps its progress in. */
    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Saver.PREF_NAME, Context.MODE_PRIVATE);
    }

    /** Writes a value as Saver keeps it (e.g. "last_level"), before the program reads it. */
    public static void save(String key, int value) {
        prefs().edit().putInt(key, value).commit();
    }

    /** The main game's level as Saver keeps it, -1 if none. */
    public static int savedLevel() {
        return prefs().getInt("last_level", -1);
    }

    /**
     * Counts the ads shown from now on: the program reloads its rewarded ad whenever an ad it
     * showed is hidden, and the rewarded ad reports each load to its listener (the activity; this
     * counts and passes every call on to it).
     */
    public static int[] countShownAds(MainActivity activity) {
        int[] shown = {0};
        activity.rewardAd.setListener((MaxRewardedAdListener) Proxy.newProxyInstance(
                MaxRewardedAdListener.class.getClassLoader(), new Class<?>[] {MaxRewardedAdListener.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onAdLoaded")) {
                        shown[0]++;
                    }
                    return method.invoke(activity, args);
                }));
        return shown;
    }
}
