package com.lorrelix.baselibrary.utils;

import android.view.View;

public class ViewUtils {

    public static void initView(View view) {
        throw new UnsupportedOperationException("GAP");
    }
}
