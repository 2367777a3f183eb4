package com.lorrelix.softkeyboard.skin;

import android.content.Context;

public class SkinUtils {
    public static String getCurrentSkinName(Context context) {
        throw new UnsupportedOperationException("GAP");
    }
}
