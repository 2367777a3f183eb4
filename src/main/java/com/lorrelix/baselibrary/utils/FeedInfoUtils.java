package com.lorrelix.baselibrary.utils;

import android.content.Context;
import android.view.inputmethod.EditorInfo;

public class FeedInfoUtils {

    private static final FeedInfoUtils INSTANCE = new FeedInfoUtils();

    public static FeedInfoUtils getInstance() {
        return INSTANCE;
    }

    private Context context;

    public void init(Context context) {
        this.context = context;
    }

    /** Feed info is fetched for the main screen only; a keyboard session needs none. */
    public void onStartInput(EditorInfo info) {
    }
}
