package com.lorrelix.util;

import android.app.Activity;

public class ShareUtil {

    public static void share(Activity activity) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void updateShareState() {
        throw new UnsupportedOperationException("GAP");
    }
}
