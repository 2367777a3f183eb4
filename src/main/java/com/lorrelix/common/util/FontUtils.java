package com.lorrelix.common.util;

import android.graphics.Typeface;
import android.view.View;

public class FontUtils {

    public static void applyFont(View view) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void applyFont(View view, Typeface typeface) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void applyTypeface(View view, Typeface typeface) {
        throw new UnsupportedOperationException("GAP");
    }
}
