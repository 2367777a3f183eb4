package com.lorrelix.baselibrary.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.ColorFilter;
import android.view.View;

public class ThemeUtil {
    private static Context context;
    private static boolean darkMode;

    public static void attach(Context context) {
        ThemeUtil.context = context;
    }

    /** Reads whether the system is in dark mode. */
    public static void init() {
        darkMode = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    public static void onNightMode() {
        darkMode = true;
    }

    /** The keyboard's night layer: the system is dark or the user set a night level. */
    public static boolean isNightMode() {
        return darkMode || PrefsUtil.getInt("NIGHT_MODE_VALUE", 0) > 0;
    }

    public static boolean isDarkMode() {
        return darkMode;
    }

    public static int getNightAlpha() {
        throw new UnsupportedOperationException("GAP");
    }

    public static String toAlphaHex(int alpha) {
        throw new UnsupportedOperationException("GAP");
    }

    public static ColorFilter getColorFilter() {
        throw new UnsupportedOperationException("GAP");
    }

    public static void applyNight(View view) {
        throw new UnsupportedOperationException("GAP");
    }

    public static String getLightnessLabel(int value) {
        return String.valueOf(value);
    }
}
