/*
 * Reads the app's manifest meta-data through PackageManager.
 */
package com.lorrelix.baselibrary.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ChannelUtil {

    /** The distribution channel named by the manifest's "CHANNEL" meta-data. */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Null when the CHANNEL entry is absent; with no meta-data at all, metaData is null
            // and this throws NullPointerException.
            return info.metaData.getString("CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            // Reached only if the lookup of the app's own package fails, which yields null.
            return null;
        }
    }
}
