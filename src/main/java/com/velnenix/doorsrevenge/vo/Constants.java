package com.velnenix.doorsrevenge.vo;

import android.content.res.Resources;
import android.media.AudioManager;

import com.velnenix.doorsrevenge.MainActivity;
import com.velnenix.doorsrevenge.doorsone.GameScenes2;
import com.velnenix.doorsrevenge.scenes.GameScenes;
import com.velnenix.doorsrevenge.scenes.SceneManager;

import org.anddev.andengine.engine.Engine;

/**
 * Shared static state of the game. Level indices are zero-based; Saver restores them at start.
 */
public class Constants {

    public static MainActivity defaultContext;
    public static Engine defaultEngine;
    public static Resources defaultResources;
    public static SceneManager sceneManager;
    public static GameScenes currentStage;
    public static GameScenes2 currentStage2;
    public static AudioManager audioManager;

    /**
     * Screen size in pixels, read from the display metrics in MainActivity.onLoadEngine.
     */
    public static int CAMERA_WIDTH;
    public static int CAMERA_HEIGHT;

    /**
     * Design size of the stage: rooms take 0..600, the inventory bar 600..800.
     */
    public static float STAGE_WIDTH = 480f;
    public static float STAGE_HEIGHT = 800f;
    /**
     * Screen pixels per design unit; 1 until MainActivity computes them from the camera size.
     */
    public static float STAGE_SCALE_X = 1f;
    public static float STAGE_SCALE_Y = 1f;

    /**
     * Asset folder of every image and sound, with the trailing "/" the region factory needs.
     */
    public static String ASSETS_PLACEMENT = "gfx/";

    /**
     * Accelerometer readings in m/s^2: ACC_X grows when the phone is tilted to the right (left
     * edge lifted), ACC_Y when it stands upright, ACC_Z when it lies face up.
     */
    public static float ACC_X;
    public static float ACC_Y;
    public static float ACC_Z;
    public static boolean IS_SHAKE = false;
    public static boolean IS_MULTI_TOUCH = false;

    public static boolean IS_AD_DISPLAYED = false;
    public static boolean IS_ALL_ADS_BLOCKED = false;
    public static boolean IS_XMAS_LEVELS = false;
    public static boolean IS_CAME_FROM_MENU = false;
    public static boolean IS_REARD_VIDEO_IN_PROCESS = false;
    public static boolean IS_RV_DISPLAYED = false;
    public static boolean LEVEL_SKIPPED = false;

    public static boolean isLevelComplete = false;
    public static boolean isNeedRefresh = false;
    public static boolean isPreludeDismiss = false;

    public static int CURRENT_LEVEL = 0;
    public static int COMPLETED_LEVELS = 0;
    public static int CHRISTMAS_CURRENT_LEVEL = 0;
    public static int CHRISTMAS_COMPLETED_LEVELS = 0;
    public static Integer CURRENT_LEVEL_NEW = 0;
    public static int COMPLETED_LEVELS_NEW = 0;

    /**
     * Tilt thresholds, in line with the rooms' own comparisons of the raw readings.
     */
    private static final float TILT_THRESHOLD = 4f;
    private static final float UPSIDE_DOWN_THRESHOLD = -7f;
    private static final float LEAN_FRONT_THRESHOLD = -1f;

    /**
     * Right edge lowered: gravity pulls toward the right of the screen.
     */
    public static boolean isTiltRight() {
        return ACC_X > TILT_THRESHOLD;
    }

    /**
     * Left edge lowered: gravity pulls toward the left of the screen.
     */
    public static boolean isTiltLeft() {
        return ACC_X < -TILT_THRESHOLD;
    }

    /**
     * Top edge tilted toward the player past upright, so the screen starts to face down.
     */
    public static boolean isLeanFront() {
        return ACC_Z < LEAN_FRONT_THRESHOLD;
    }

    /**
     * Top edge pointing down.
     */
    public static boolean isUpsideDown() {
        return ACC_Y < UPSIDE_DOWN_THRESHOLD;
    }
}
