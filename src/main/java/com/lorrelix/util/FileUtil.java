/*
 * Resolves names in the same files/dict folder as DictPathUtil and creates it on each call.
 */
package com.lorrelix.util;

import android.content.Context;

import java.io.File;

public class FileUtil {

    public static String getFilePath(Context context, String name) {
        return new File(getDictDir(context), name).getAbsolutePath();
    }

    /** Downloaded dictionaries: files/dict. */
    public static File getDictDir(Context context) {
        File dir = new File(context.getFilesDir(), "dict");
        // mkdirs does nothing when the folder already exists.
        dir.mkdirs();
        return dir;
    }
}
