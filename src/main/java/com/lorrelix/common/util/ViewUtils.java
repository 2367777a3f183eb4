/*
 * Forwards to ViewBackground.set, so both entry points behave the same.
 */
package com.lorrelix.common.util;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewUtils {

    public static void setBackground(View view, Drawable drawable) {
        ViewBackground.set(view, drawable);
    }
}
