/*
 * Gives paths inside files/dict and creates the folder on each call, so a caller can write to the
 * path at once.
 */
package com.lorrelix.util;

import android.content.Context;

import java.io.File;

public class DictPathUtil {

    /** Downloaded dictionaries live in <filesDir>/dict. */
    public static String getDictFilePath(Context context, String name) {
        return new File(getDictDir(context), name).getAbsolutePath();
    }

    public static File getDictDir(Context context) {
        File dir = new File(context.getFilesDir(), "dict");
        dir.mkdirs();
        return dir;
    }
}
