package com.lorrelix.util;

import android.graphics.drawable.AnimationDrawable;

public class AnimationUtil {

    /** Stops a frame animation and lets go of its frames. */
    public static void release(AnimationDrawable drawable) {
        if (drawable == null) {
            return;
        }
        drawable.stop();
        for (int i = 0; i < drawable.getNumberOfFrames(); i++) {
            drawable.getFrame(i).setCallback(null);
        }
        drawable.setCallback(null);
    }
}
