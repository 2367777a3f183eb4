package com.lorrelix.setting.music;

import android.content.Context;

public class NativeMusicHelper {
    /** Built-in key sounds need no setup: SoundManager plays them. */
    public static void init(Context context) {
    }
}
