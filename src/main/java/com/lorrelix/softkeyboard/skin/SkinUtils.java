package com.lorrelix.softkeyboard.skin;

import android.content.Context;

import com.lorrelix.baselibrary.utils.PrefsUtil;

public class SkinUtils {
    /** The name of the skin last applied ("default" when none was). */
    public static String getCurrentSkinName(Context context) {
        return PrefsUtil.getString(context, "current_skin_name", "default");
    }
}
