package com.velnenix.doorsrevenge.utils;

import android.util.Log;

/**
 * Debug log under one tag.
 */
public class ShowLog {
    private static final String TAG = "DoorsRevenge";

    public static void show(String message) {
        Log.d(TAG, message);
    }
}
