package com.lorrelix.areatype.util;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;

/** Decides whether the text-size dialog is offered when the keyboard shows. */
public class TextSettingHelper {
    public static void check(Context context, IBinder windowToken, Handler.Callback callback) {
        throw new UnsupportedOperationException("GAP");
    }
}
