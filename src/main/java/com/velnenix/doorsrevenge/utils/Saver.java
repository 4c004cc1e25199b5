package com.velnenix.doorsrevenge.utils;

import android.content.SharedPreferences;

import com.velnenix.doorsrevenge.vo.Constants;

/**
 * Keeps progress in SharedPreferences: the current index of the main game, of the Christmas
 * levels and of the second game.
 */
public class Saver {
    public static final String PREF_NAME = "doors_revenge_prefs";

    private static final String KEY_LAST_LEVEL = "last_level";
    private static final String KEY_CHRISTMAS_LAST_LEVEL = "christmas_last_level";
    private static final String KEY_REBORN_LEVEL = "reborn_level";
    private static final String KEY_CLOSE_BANNER_COUNTER = "close_banner_counter";
    private static final String KEY_STOP_BANNER_AD = "stop_banner_ad";

    private static SharedPreferences preferences;

    private static int closeBannerCounter;
    private static boolean stopBannerAd;

    public static void setSharedPreferences(SharedPreferences sharedPreferences) {
        preferences = sharedPreferences;
    }

    /**
     * Restores all three level indices and raises the completed marks to them, so that only a
     * level beyond the saved one is saved again.
     */
    public static void loadLastLevel() {
        Constants.CURRENT_LEVEL = preferences.getInt(KEY_LAST_LEVEL, 0);
        Constants.COMPLETED_LEVELS = Constants.CURRENT_LEVEL;
        Constants.CHRISTMAS_CURRENT_LEVEL = preferences.getInt(KEY_CHRISTMAS_LAST_LEVEL, 0);
        Constants.CHRISTMAS_COMPLETED_LEVELS = Constants.CHRISTMAS_CURRENT_LEVEL;
        Constants.CURRENT_LEVEL_NEW = preferences.getInt(KEY_REBORN_LEVEL, 0);
        Constants.COMPLETED_LEVELS_NEW = Constants.CURRENT_LEVEL_NEW;
    }

    public static void loadCloseBannerCounter() {
        closeBannerCounter = preferences.getInt(KEY_CLOSE_BANNER_COUNTER, 0);
    }

    public static void loadStopBannerAd() {
        stopBannerAd = preferences.getBoolean(KEY_STOP_BANNER_AD, false);
    }

    /**
     * Written at once (commit), since the exit dialog ends the process with System.exit.
     */
    public static void saveLastLevel() {
        preferences.edit().putInt(KEY_LAST_LEVEL, Constants.CURRENT_LEVEL).commit();
    }

    public static void saveChristmasLastLevel() {
        preferences.edit().putInt(KEY_CHRISTMAS_LAST_LEVEL, Constants.CHRISTMAS_CURRENT_LEVEL).commit();
    }

    public static void saveRebornLevel() {
        preferences.edit().putInt(KEY_REBORN_LEVEL, Constants.CURRENT_LEVEL_NEW).commit();
    }
}
