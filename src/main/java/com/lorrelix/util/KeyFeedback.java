package com.lorrelix.util;

import android.view.View;

import com.lorrelix.sound.SoundManager;

public class KeyFeedback {

    /** The key sound and vibration as the sound settings ask. */
    public static void play(int primaryCode, View view) {
        if (view != null) {
            SoundManager.getInstance().performFeedback(view);
        }
    }
}
