/*
 * Two static pass-throughs into ToastUtils: one shows a string resource as a toast, the other
 * hands over the window token unchanged.
 */
package com.lorrelix.baselibrary.utils.toast;

import android.content.Context;
import android.os.IBinder;

/** ToastUtils under the name some callers use. */
public class ToastUtil {

    public static void show(Context context, int resId) {
        ToastUtils.show(context, resId);
    }

    public static void setWindowToken(IBinder token) {
        ToastUtils.setWindowToken(token);
    }
}
