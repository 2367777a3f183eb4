/*
 * Declares the calls an analytics backend implements: setup, session timeout, error reports,
 * resume tracking, user properties, events with string properties, plain events and an on/off
 * switch.
 */
package com.lorrelix.baselibrary.utils;

import android.content.Context;

import java.util.Map;

public interface AnalyticsListener {
    void init(Context context);

    void setSessionTimeout(long milli);

    void reportError(Context context, Throwable error);

    void onResume(Context context);

    void setUserProperty(String name, String value);

    void sendEvent(Context context, String eventName, String label, Map<String, String> map);

    void onEvent(Context context, String event);

    void setEnabled(boolean enabled);
}
