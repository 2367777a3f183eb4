package com.lorrelix.quicktext;

import android.content.Context;

public class QuickTextHelper {

    public static QuickLayout create(Context context, int height, boolean isPaste) {
        throw new UnsupportedOperationException("GAP");
    }
}
