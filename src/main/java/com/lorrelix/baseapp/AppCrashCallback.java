/*
 * Hooks CrashReport.CrashHandleCallback so each crash report carries values read through PrefsUtil
 * from BaseApp.instance, with "default" for a skin never chosen. The method is synchronized, so
 * crashes on several threads build their maps one at a time, and each call returns a new map.
 */
package com.lorrelix.baseapp;

import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;

public class AppCrashCallback extends CrashReport.CrashHandleCallback {

    @Override
    /** Extra data sent with a crash: the skin and the keyboard in use. */
    public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
        Map<String, String> map = new HashMap<>();
        map.put("skin", PrefsUtil.getString(BaseApp.instance, "current_skin_name", "default"));
        map.put("keyboard", PrefsUtil.getString(BaseApp.instance, "CURRENT_GLOBAL_KEYBOARD", ""));
        return map;
    }
}
