package com.lorrelix.common.util.info;

import android.content.Context;

public class InfoUtil {

    public static String getAppInfo(Context context) {
        throw new UnsupportedOperationException("GAP");
    }
}
