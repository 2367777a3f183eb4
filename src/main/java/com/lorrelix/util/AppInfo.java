/*
 * Supplies the app key as a fixed string.
 */
package com.lorrelix.util;

public class AppInfo {

    public static String getAppKey() {
        return "YOUR_APP_KEY";
    }
}
