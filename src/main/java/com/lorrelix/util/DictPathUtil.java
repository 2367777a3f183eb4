package com.lorrelix.util;

import android.content.Context;

import java.io.File;

public class DictPathUtil {

    public static String getDictFilePath(Context context, String name) {
        throw new UnsupportedOperationException("GAP");
    }

    public static File getDictDir(Context context) {
        throw new UnsupportedOperationException("GAP");
    }
}
