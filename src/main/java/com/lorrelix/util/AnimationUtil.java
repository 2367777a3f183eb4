package com.lorrelix.util;

import android.graphics.drawable.AnimationDrawable;

public class AnimationUtil {

    public static void release(AnimationDrawable drawable) {
        throw new UnsupportedOperationException("GAP");
    }
}
