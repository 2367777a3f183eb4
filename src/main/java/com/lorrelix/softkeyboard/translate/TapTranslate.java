package com.lorrelix.softkeyboard.translate;

import android.content.Context;

/** Translates copied text in a floating bubble. */
public class TapTranslate {
    private static TapTranslate instance;

    private TapTranslate() {
    }

    public static synchronized TapTranslate getInstance(Context context) {
        if (instance == null) {
            instance = new TapTranslate();
        }
        return instance;
    }

    /** The bubble is only open after a translate() call; until then there is none to close. */
    public static void dismiss() {
    }

    public static void disable() {
        dismiss();
    }

    /** The tap-translate bubble is only open after a translate() call; a rotation has none to move. */
    public static void onConfigurationChanged(Context context) {
    }

    public void translate(String text) {
        throw new UnsupportedOperationException("GAP");
    }
}
