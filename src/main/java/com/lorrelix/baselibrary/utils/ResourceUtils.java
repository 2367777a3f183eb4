/*
 * Holds one Context in a static field and reads colours, dimensions and strings from its
 * resources. init must run before any getter, or the getters throw a NullPointerException.
 */
package com.lorrelix.baselibrary.utils;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.StringRes;

public class ResourceUtils {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context;
    }

    public static int getColor(@ColorRes int id) {
        return appContext.getResources().getColor(id);
    }

    public static float getDimension(@DimenRes int id) {
        return appContext.getResources().getDimension(id);
    }

    public static String getString(@StringRes int id) {
        return appContext.getResources().getString(id);
    }
}
