package com.lorrelix.areatype.util;


import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.lorrelix.baselibrary.utils.PrefsUtil;

/** Decides whether the text-size dialog is offered when the keyboard shows. */
public class TextSettingHelper {
    /** Offered once, on a show of the keyboard window, while no text size has been chosen (TEXT_SIZE_INDEX). */
    public static void check(Context context, IBinder windowToken, Handler.Callback callback) {
        if (windowToken != null && !PrefsUtil.containsKey("TEXT_SIZE_INDEX")
                && !PrefsUtil.getBoolean(context, "TEXT_SETTING_OFFERED", false)) {
            PrefsUtil.putBoolean(context, "TEXT_SETTING_OFFERED", true);
            callback.handleMessage(Message.obtain());
        }
    }
}
