package com.lorrelix.util;

public class AppInfo {

    public static String getAppKey() {
        throw new UnsupportedOperationException("GAP");
    }
}
