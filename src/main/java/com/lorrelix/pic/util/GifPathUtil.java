package com.lorrelix.pic.util;

import android.content.Context;

import java.io.File;

public class GifPathUtil {

    /** Downloaded GIF albums, one folder each: files/gif. */
    public static String getGifDir(Context context) {
        return new File(context.getFilesDir(), "gif").getAbsolutePath();
    }
}
