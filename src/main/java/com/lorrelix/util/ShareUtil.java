package com.lorrelix.util;

import android.app.Activity;

import com.lorrelix.baselibrary.utils.PrefsUtil;

public class ShareUtil {

    public static void share(Activity activity) {
        throw new UnsupportedOperationException("GAP");
    }

    /** The share prompt is not offered again once the settings (where sharing lives) have been opened. */
    public static void updateShareState() {
        PrefsUtil.putBoolean("IS_SHOW_SHARE_WINDOW_V1", false);
    }
}
