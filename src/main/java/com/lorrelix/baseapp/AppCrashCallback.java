package com.lorrelix.baseapp;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.Map;

public class AppCrashCallback extends CrashReport.CrashHandleCallback {

    @Override
    public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
        throw new UnsupportedOperationException("GAP");
    }
}
