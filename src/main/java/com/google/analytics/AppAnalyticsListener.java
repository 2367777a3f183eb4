package com.google.analytics;

import android.content.Context;

import java.util.Map;

/** Listener of the in-house analytics helper AppAnalytics. */
public interface AppAnalyticsListener {

    void onEvent(Context context, String eventName, Map<String, String> properties);

    void onError(Context context, Throwable error);
}
