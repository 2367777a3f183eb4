package com.lorrelix.ime.view;

import android.content.Context;
import android.widget.PopupWindow;

/** Popup with the expanded candidate list. */
public class CandidateViewContainer extends PopupWindow {
    public CandidateViewContainer(Context context, int width, int height) {
        super(context);
        setWidth(width);
        setHeight(height);
    }

    public void init(Context context) {
        throw new UnsupportedOperationException("GAP");
    }
}
