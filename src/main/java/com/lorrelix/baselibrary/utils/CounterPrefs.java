package com.lorrelix.baselibrary.utils;

import android.content.Context;

/** Counters kept in the same "util_data" file as UtilPrefs. */
public class CounterPrefs {

    public static int getCount(Context context, String key, int def) {
        return UtilPrefs.getInt(context, key, def);
    }
}
