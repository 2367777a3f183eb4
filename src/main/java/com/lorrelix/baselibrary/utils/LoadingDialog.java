package com.lorrelix.baselibrary.utils;

import android.content.Context;

public class LoadingDialog {

    private static final LoadingDialog INSTANCE = new LoadingDialog();

    public static LoadingDialog getInstance() {
        return INSTANCE;
    }

    public void show(Context context) {
        throw new UnsupportedOperationException("GAP");
    }

    public void dismiss() {
        throw new UnsupportedOperationException("GAP");
    }
}
