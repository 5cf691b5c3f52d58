package com.allezo.basemodel.utils;

import android.content.Context;

/**
 * Screen and device settings.
 */
public class SettingUtil {

    private SettingUtil() {
    }

    /**
     * The width of the display in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
