package com.lorrelix.util;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

public class UiUtil {

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    /** A solid background with rounded corners of radius dp. */
    public static void setRoundedBackground(View view, int radius, int color) {
        ViewStyleUtil.setRoundedCorners(view, radius, color, 0);
    }

    /** A solid background whose top corners are rounded (radius dp). */
    public static void setRoundedTopBackground(View view, int radius, int color, int strokeWidth) {
        float r = radius * view.getResources().getDisplayMetrics().density;
        android.graphics.drawable.GradientDrawable background = new android.graphics.drawable.GradientDrawable();
        background.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
        background.setColor(color);
        view.setBackground(background);
    }
}
