package com.lorrelix.pic.tenor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;

public class GifSearchView extends FrameLayout {

    public GifSearchView(Context context) {
        super(context);
    }

    public GifSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Set while a GIF search view is open (start until release). */
    private static boolean searching;

    public static boolean isSearching() {
        return searching;
    }

    public void start() {
        throw new UnsupportedOperationException("GAP");
    }

    public void release() {
        throw new UnsupportedOperationException("GAP");
    }

    public void refresh() {
        throw new UnsupportedOperationException("GAP");
    }

    public boolean handleBack() {
        throw new UnsupportedOperationException("GAP");
    }

    public InputConnection getInputConnection() {
        throw new UnsupportedOperationException("GAP");
    }

    public void setPanelPadding(int left, int right, int bottom) {
        throw new UnsupportedOperationException("GAP");
    }
}
