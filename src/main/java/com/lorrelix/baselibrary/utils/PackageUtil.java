/*
 * Checks whether a package is installed by asking PackageManager for its info with no flags;
 * NameNotFoundException means it is absent.
 */
package com.lorrelix.baselibrary.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtil {

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
