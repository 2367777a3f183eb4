package com.lorrelix.softkeyboard.skin;

import android.content.Context;
import android.text.TextUtils;

public class DefaultSkinHelper {
    /** The skin to start from: the one last applied, else the built-in default. */
    public static String getDefaultSkinName(Context context) {
        String name = SkinUtils.getCurrentSkinName(context);
        return TextUtils.isEmpty(name) ? "default" : name;
    }
}
