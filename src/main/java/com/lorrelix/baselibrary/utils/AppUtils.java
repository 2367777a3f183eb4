/*
 * Thin static forwards: both install checks call PackageUtil.isAppInstalled with the same
 * arguments, so they always agree, and getChannel returns ChannelUtil's value.
 */
package com.lorrelix.baselibrary.utils;

import android.content.Context;

public class AppUtils {

    public static boolean isAppInstalled(Context context, String packageName) {
        return PackageUtil.isAppInstalled(context, packageName);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return PackageUtil.isAppInstalled(context, packageName);
    }

    public static String getChannel(Context context) {
        return ChannelUtil.getChannel(context);
    }
}
