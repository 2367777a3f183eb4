package com.lorrelix.setting.music;

import android.content.Context;

public class NativeMusicHelper {
    public static void init(Context context) {
        throw new UnsupportedOperationException("GAP");
    }
}
