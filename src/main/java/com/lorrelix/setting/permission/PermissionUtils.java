/*
 * Checks whether the app holds a runtime permission. It uses the application context, so it can be
 * called from code that has no activity.
 */
package com.lorrelix.setting.permission;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.lorrelix.baseapp.BaseApp;

public class PermissionUtils {
    public static boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(BaseApp.instance, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
