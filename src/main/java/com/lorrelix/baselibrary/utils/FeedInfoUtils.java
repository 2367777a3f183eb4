package com.lorrelix.baselibrary.utils;

import android.content.Context;
import android.view.inputmethod.EditorInfo;

public class FeedInfoUtils {

    private static final FeedInfoUtils INSTANCE = new FeedInfoUtils();

    public static FeedInfoUtils getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        throw new UnsupportedOperationException("GAP");
    }

    public void onStartInput(EditorInfo info) {
        throw new UnsupportedOperationException("GAP");
    }
}
