/*
 * Decides right-to-left from the default locale, for example true for Arabic, not from any view's
 * layout.
 */
package com.lorrelix.util;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

public class RtlUtils {

    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
