/*
 * Reports device facts as display strings: the device id comes straight from DeviceIdUtil, and the
 * RAM and data-partition sizes are read from system services and turned into whole megabytes.
 */
package com.lorrelix.common.util.info;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

public class SystemInfo {

    public static String getDeviceId(Context context) {
        return DeviceIdUtil.getDeviceId(context);
    }

    public static String getRamSize(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // Shifting right by 20 divides by 1,048,576 and drops the remainder, so 4,294,967,296
        // bytes becomes "4096MB".
        return (info.totalMem >> 20) + "MB";
    }

    public static String getRomSize(Context context) {
        return (new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes() >> 20) + "MB";
    }
}
