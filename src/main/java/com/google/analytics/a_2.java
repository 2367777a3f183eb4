package com.google.analytics;

import android.content.Context;

/** In-house analytics helper (obfuscated names kept as the callers use them). */
public class a_2 {

    private static b_2 listener;
    private static Context context;

    public static void p(b_2 l) {
        listener = l;
    }

    public static void r(Context context) {
        a_2.context = context.getApplicationContext();
    }

    /** Starts reporting for this app version: an "app_start" event. */
    public static void q(Context context, String version) {
        a_2.context = context.getApplicationContext();
        report("app_start", "version", version);
    }

    public static void m(String packageName, String text) {
        report("number_key", "package", packageName, "text", text);
    }

    public static void d(String packageName, String inputType, String imeType) {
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
        listener.a(context, event, map);
    }

    public static void l(String packageName) {
        report("input_start", "package", packageName);
    }
}
