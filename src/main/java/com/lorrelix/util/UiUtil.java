package com.lorrelix.util;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

public class UiUtil {

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public static void setRoundedBackground(View view, int radius, int color) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void setRoundedTopBackground(View view, int radius, int color, int strokeWidth) {
        throw new UnsupportedOperationException("GAP");
    }
}
