/*
 * Tells whether this app's input method is in the system's enabled list and whether it is the
 * current default.
 */
package com.lorrelix.util;

import android.content.Context;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

public class ImeStatusUtil {

    public static boolean isImeEnabled(Context context, InputMethodManager imm) {
        for (InputMethodInfo info : imm.getEnabledInputMethodList()) {
            if (context.getPackageName().equals(info.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isImeSelected(Context context, InputMethodManager imm) {
        String current = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        // The setting holds "package/service". Requiring the slash keeps another package, whose
        // name merely begins with ours, from counting.
        return current != null && current.startsWith(context.getPackageName() + "/");
    }
}
