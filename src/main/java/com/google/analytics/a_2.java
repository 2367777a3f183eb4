package com.google.analytics;

import android.content.Context;

/** In-house analytics helper (obfuscated names kept as the callers use them). */
public class a_2 {

    private static b_2 listener;

    public static void p(b_2 l) {
        listener = l;
    }

    public static void r(Context context) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void q(Context context, String version) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void m(String packageName, String text) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void d(String packageName, String inputType, String imeType) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void l(String packageName) {
        throw new UnsupportedOperationException("GAP");
    }
}
