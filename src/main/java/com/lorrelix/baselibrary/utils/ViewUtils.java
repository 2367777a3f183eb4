package com.lorrelix.baselibrary.utils;

import android.view.View;

public class ViewUtils {

    /** A panel laid over the keyboard keeps the touches that land on it. */
    public static void initView(View view) {
        view.setClickable(true);
    }
}
