package com.lorrelix.util;

import android.view.View;

public class KeyFeedback {

    /** A key-tap haptic on the key's view. */
    public static void play(int primaryCode, View view) {
        if (view != null) {
            view.performHapticFeedback(android.view.HapticFeedbackConstants.KEYBOARD_TAP);
        }
    }
}
