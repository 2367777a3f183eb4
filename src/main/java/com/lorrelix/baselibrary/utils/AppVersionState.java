/*
 * Works out whether the app is on its first launch or was upgraded, from a version number kept in
 * preferences, and separately whether it is a fresh install or an update, from the package's
 * install and update times. checkVersion must run before any getter; until then every flag reads
 * false. The four methods at the end return the same flags under other names.
 */
package com.lorrelix.baselibrary.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * 管理软件版本号
 */
public class AppVersionState {

    /**
     * Set only by checkVersion; once firstLaunch or upgraded is true, later calls in the same
     * process leave both of them, and the stored version, untouched.
     */
    private static boolean firstLaunch;
    private static boolean upgraded;

    private static boolean freshInstall;
    private static boolean updated;

    public static void checkVersion(Context context, int currentVersion) {
        if (!firstLaunch) {
            if (!upgraded) {
                // A stored 0 means no version was ever saved: stored 0 and current 12 give
                // firstLaunch, stored 11 and current 12 give upgraded, and stored 12 or higher
                // gives neither.
                int oldVersion = PrefsUtil.getInt("expressMkr", "version", 0);
                PrefsUtil.putInt("expressMkr", "version", currentVersion);
                if (oldVersion == 0) {
                    firstLaunch = true;
                    upgraded = false;
                } else if (currentVersion > oldVersion) {
                    firstLaunch = false;
                    upgraded = true;
                } else {
                    firstLaunch = false;
                    upgraded = false;
                }
            }
        }
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // Equal times mean the package was never updated since install; a later update time
            // means it was.
            long firstInstallTime = packageInfo.firstInstallTime;
            long lastUpdateTime = packageInfo.lastUpdateTime;
            freshInstall = firstInstallTime == lastUpdateTime;
            updated = firstInstallTime < lastUpdateTime;
        } catch (Exception e) {
            // If the package lookup fails, the time-based flags copy the version-based ones.
            freshInstall = firstLaunch;
            updated = upgraded;
        }
    }

    /**
     * 检测当前是否是第一次启动app
     */
    public static boolean isFirstLaunch() {
        return firstLaunch;
    }

    /**
     * 检测当前是否是全新安装app（依靠更新时间）
     */
    public static boolean isFreshInstall() {
        return freshInstall;
    }

    /**
     * 检测是否有版本升级
     */
    public static boolean isUpgraded() {
        return upgraded;
    }

    /**
     * 检测是否有版本升级（依靠更新时间）
     */
    public static boolean isUpdated() {
        return updated;
    }

    // Names AutoCorrectHelper uses for the flags above.
    public static boolean isNewInstall() {
        return firstLaunch;
    }

    public static boolean isOverInstall() {
        return upgraded;
    }

    public static boolean isGlobalMigration() {
        return updated;
    }

    public static boolean isGlobalReset() {
        return freshInstall;
    }
}
