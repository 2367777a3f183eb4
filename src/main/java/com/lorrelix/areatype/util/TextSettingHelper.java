package com.lorrelix.areatype.util;


import android.content.Context;
import android.os.Handler;
import android.os.IBinder;

/** Decides whether the text-size dialog is offered when the keyboard shows. */
public class TextSettingHelper {
    /** No text-size change is pending in these builds, so nothing is offered on a show. */
    public static void check(Context context, IBinder windowToken, Handler.Callback callback) {
    }
}
