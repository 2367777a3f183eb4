package com.lorrelix.fragment.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SettingItem extends FrameLayout {
    public SettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        throw new UnsupportedOperationException("GAP");
    }

    public void setSummary(String summary) {
        throw new UnsupportedOperationException("GAP");
    }

    public void showRedDot() {
        throw new UnsupportedOperationException("GAP");
    }

    public void hideRedDot() {
        throw new UnsupportedOperationException("GAP");
    }
}
