package com.lorrelix.expressmaker;

import android.content.Context;

public class ExpressMaker {

    public static void init(Context context, ExpressImageLoader imageLoader) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void setWorkDirs(String makerDir, String imageEditorDir) {
        throw new UnsupportedOperationException("GAP");
    }
}
