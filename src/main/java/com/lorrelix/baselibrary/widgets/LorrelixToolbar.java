package com.lorrelix.baselibrary.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class LorrelixToolbar extends FrameLayout {

    public LorrelixToolbar(Context context) {
        super(context);
    }

    public LorrelixToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title) {
        throw new UnsupportedOperationException("GAP");
    }

    public void setTitle(int resId) {
        setTitle(getContext().getString(resId));
    }

    public void setToolbarTitle(String title) {
        setTitle(title);
    }

    public void setTitleTypeface(Typeface typeface) {
        throw new UnsupportedOperationException("GAP");
    }

    public void applyFont(String fontName) {
        throw new UnsupportedOperationException("GAP");
    }

    public void setTitleView(View view) {
        throw new UnsupportedOperationException("GAP");
    }

    public void addMenuView(View view) {
        throw new UnsupportedOperationException("GAP");
    }

    public void setBackClickListener(View.OnClickListener listener) {
        throw new UnsupportedOperationException("GAP");
    }
}
