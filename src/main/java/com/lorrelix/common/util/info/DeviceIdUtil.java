/*
 * Reads the ANDROID_ID secure setting through the context's content resolver and returns it as it
 * is.
 */
package com.lorrelix.common.util.info;

import android.content.Context;
import android.provider.Settings;

public class DeviceIdUtil {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
