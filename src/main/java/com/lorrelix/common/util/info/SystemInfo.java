package com.lorrelix.common.util.info;

import android.content.Context;

public class SystemInfo {

    public static String getDeviceId(Context context) {
        throw new UnsupportedOperationException("GAP");
    }

    public static String getRamSize(Context context) {
        throw new UnsupportedOperationException("GAP");
    }

    public static String getRomSize(Context context) {
        throw new UnsupportedOperationException("GAP");
    }
}
