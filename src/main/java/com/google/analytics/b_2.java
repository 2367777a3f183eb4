package com.google.analytics;

import android.content.Context;

import java.util.Map;

/** Listener of the in-house analytics helper a_2 (obfuscated names kept as the callers use them). */
public interface b_2 {

    void a(Context context, String eventName, Map<String, String> properties);

    void b(Context context, Throwable error);
}
