/*
 * Shows short toasts from a string or a string resource. A null context falls back to the
 * application context saved by init, so init must run before any call that passes null. The many
 * differently named variants forward to the two show overloads and behave the same.
 */
package com.lorrelix.baselibrary.utils.toast;

import android.content.Context;
import android.os.IBinder;
import android.widget.Toast;

public class ToastUtils {

    private static Context appContext;
    private static IBinder windowToken;

    public static void init(Context context) {
        // Only the application context is kept, so this static field never holds an activity.
        appContext = context.getApplicationContext();
    }

    public static void setWindowToken(IBinder token) {
        windowToken = token;
    }

    public static void show(Context context, String message) {
        // Every variant ends here, so all toasts use Toast.LENGTH_SHORT.
        Toast.makeText(context != null ? context : appContext, message, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        // The resource is resolved with the same context the toast uses, so with a null context
        // the string comes from the application.
        Context ctx = context != null ? context : appContext;
        show(ctx, ctx.getString(resId));
    }

    public static void showToast(Context context, String message) {
        show(context, message);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showMessage(Context context, String message) {
        show(context, message);
    }

    public static void showMessage(Context context, int resId) {
        show(context, resId);
    }

    public static void showText(Context context, String message) {
        show(context, message);
    }

    public static void showHint(Context context, int resId) {
        show(context, resId);
    }

    public static void showTip(Context context, int resId) {
        show(context, resId);
    }

    public static void showError(Context context, int resId) {
        show(context, resId);
    }

    public static void showNotice(Context context, int resId) {
        show(context, resId);
    }
}
