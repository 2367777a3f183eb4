package com.lorrelix.pic.util;

import android.content.Context;

public class GifPathUtil {

    public static String getGifDir(Context context) {
        throw new UnsupportedOperationException("GAP");
    }
}
