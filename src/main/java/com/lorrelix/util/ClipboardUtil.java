package com.lorrelix.util;

import android.content.Context;

public class ClipboardUtil {

    private static final ClipboardUtil INSTANCE = new ClipboardUtil();

    public static ClipboardUtil getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        throw new UnsupportedOperationException("GAP");
    }

    public String getText() {
        throw new UnsupportedOperationException("GAP");
    }

    public boolean isNew() {
        throw new UnsupportedOperationException("GAP");
    }

    public void markUsed() {
        throw new UnsupportedOperationException("GAP");
    }

    public void markShown() {
        throw new UnsupportedOperationException("GAP");
    }

    public void setSource(int source) {
        throw new UnsupportedOperationException("GAP");
    }
}
