package com.lorrelix.common.util.info;

import android.content.Context;

public class DeviceIdUtil {

    public static String getDeviceId(Context context) {
        throw new UnsupportedOperationException("GAP");
    }
}
