package com.google.analytics;

import android.content.Context;

/** In-house analytics helper: hands app-start and input events to its listener. */
public class AppAnalytics {

    private static AppAnalyticsListener listener;
    private static Context context;

    public static void setListener(AppAnalyticsListener l) {
        listener = l;
    }

    public static void onFirstStart(Context context) {
        AppAnalytics.context = context.getApplicationContext();
    }

    /** Starts reporting for this app version: an "app_start" event. */
    public static void start(Context context, String version) {
        AppAnalytics.context = context.getApplicationContext();
        report("app_start", "version", version);
    }

    public static void onNumberKey(String packageName, String text) {
        report("number_key", "package", packageName, "text", text);
    }

    public static void onInputHide(String packageName, String inputType, String imeType) {
        report("input_hide", "package", packageName, "input_type", inputType, "ime_type", imeType);
    }

    /** Hands an event with its key/value pairs to the listener. */
    private static void report(String event, String... pairs) {
        if (listener == null || context == null) {
            return;
        }
        java.util.Map<String, String> map = new java.util.HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], String.valueOf(pairs[i + 1]));
        }
        listener.onEvent(context, event, map);
    }

    public static void onInputStart(String packageName) {
        report("input_start", "package", packageName);
    }
}
