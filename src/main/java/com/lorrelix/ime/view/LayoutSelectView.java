package com.lorrelix.ime.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Layout picker (tag "LayoutSelect"). */
public class LayoutSelectView extends FrameLayout {
    private boolean fromGuide;

    public LayoutSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFromGuide(boolean fromGuide) {
        this.fromGuide = fromGuide;
    }

    public void setOnItemClickListener(OnClickListener listener) {
        throw new UnsupportedOperationException("GAP");
    }
}
