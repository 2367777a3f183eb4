/*
 * Builds solid GradientDrawable backgrounds with uniformly rounded corners and sets them on views,
 * beside thin wrappers over ContextCompat colour and drawable lookups. setRoundBackground takes
 * its radius in pixels; setRoundedBackground and setRoundedCorners take dp and convert it before
 * calling it.
 */
package com.lorrelix.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

public class ViewStyleUtil {

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    public static void setRoundBackground(View view, int radius, int color) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(radius);
        background.setColor(color);
        view.setBackground(background);
    }

    /** A solid background with rounded corners of radius dp. */
    public static void setRoundedBackground(View view, int radius, int color) {
        setRoundedCorners(view, radius, color, 0);
    }

    public static void setRoundedCorners(View view, int radius, int color, int strokeWidth) {
        // dp becomes px by display density, truncated toward zero: 8 dp at density 2.75 gives 22
        // px.
        setRoundBackground(view, (int) (radius * view.getResources().getDisplayMetrics().density), color);
    }
}
