package com.lorrelix.view.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LanguageButton extends FrameLayout {

    public LanguageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconDrawable(Drawable drawable) {
        throw new UnsupportedOperationException("GAP");
    }

    public void setIconVisibility(int visibility) {
        throw new UnsupportedOperationException("GAP");
    }
}
