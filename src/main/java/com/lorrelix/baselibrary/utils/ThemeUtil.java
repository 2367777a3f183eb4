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

    /** The night layer's alpha (0-255): the user's level in percent, its own for the system's dark mode. */
    public static int getNightAlpha() {
        int level = darkMode ? PrefsUtil.getInt("SYSTEM_NIGHT_MODE_VALUE", 15) : PrefsUtil.getInt("NIGHT_MODE_VALUE", 0);
        return level * 255 / 100;
    }

    public static String toAlphaHex(int alpha) {
        return String.format("%02X", alpha);
    }

    public static ColorFilter getColorFilter() {
        return new android.graphics.PorterDuffColorFilter(android.graphics.Color.argb(getNightAlpha(), 0, 0, 0),
                android.graphics.PorterDuff.Mode.SRC_ATOP);
    }

    /** Dims the view as the night layer dims the keyboard. */
    public static void applyNight(View view) {
        view.setForeground(isNightMode() ? new android.graphics.drawable.ColorDrawable(
                android.graphics.Color.argb(getNightAlpha(), 0, 0, 0)) : null);
    }

    public static String getLightnessLabel(int value) {
        return String.valueOf(value);
    }
}
