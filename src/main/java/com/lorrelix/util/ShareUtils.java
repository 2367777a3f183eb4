package com.lorrelix.util;

import android.content.Context;

public class ShareUtils {

    public static void shareText(Context context, String text) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void openApp(Context context, String packageName) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void shareTo(Context context, String from, String packageName) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void saveShareImage(Context context) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void shareImage() {
        throw new UnsupportedOperationException("GAP");
    }
}
