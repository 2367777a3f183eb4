package com.lorrelix.baselibrary.utils;

import android.content.Context;
import android.graphics.ColorFilter;
import android.view.View;

public class ThemeUtil {

    public static void attach(Context context) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void init() {
        throw new UnsupportedOperationException("GAP");
    }

    public static void onNightMode() {
        throw new UnsupportedOperationException("GAP");
    }

    public static boolean isNightMode() {
        throw new UnsupportedOperationException("GAP");
    }

    public static boolean isDarkMode() {
        throw new UnsupportedOperationException("GAP");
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
        throw new UnsupportedOperationException("GAP");
    }
}
