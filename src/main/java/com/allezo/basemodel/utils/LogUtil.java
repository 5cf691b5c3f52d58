package com.allezo.basemodel.utils;

import android.util.Log;

/**
 * Debug logging under one fixed tag.
 */
public class LogUtil {

    private static final String TAG = "Mester";

    private LogUtil() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
