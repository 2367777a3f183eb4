package com.lorrelix.util;

/** Counter events; sent through the app's analytics. */
public class UmengLogger {

    public static void log(String event) {
        com.lorrelix.baselibrary.Analytics.onEvent(com.lorrelix.baseapp.BaseApp.instance, event);
    }
}
