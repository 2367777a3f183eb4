package com.lorrelix.softkeyboard.skin;

import android.content.Context;

public class DefaultSkinHelper {
    public static String getDefaultSkinName(Context context) {
        throw new UnsupportedOperationException("GAP");
    }
}
