/*
 * Reads and writes integers under one fixed preferences name through PrefsUtil, kept apart from
 * values stored under other names.
 */
package com.lorrelix.baselibrary.utils;

import android.content.Context;

public class UtilPrefs {

    public static int getInt(Context context, String name, int def) {
        return PrefsUtil.getInt("util_data", name, def);
    }

    public static void putInt(Context context, String name, int value) {
        PrefsUtil.putInt("util_data", name, value);
    }

}
