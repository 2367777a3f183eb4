/*
 * Sets a drawable as a view's background; null clears it.
 */
package com.lorrelix.common.util;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewBackground {

    public static void set(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
