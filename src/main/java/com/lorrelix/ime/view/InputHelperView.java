package com.lorrelix.ime.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/** Toolbar panel with email/url/password suffixes, history and emoji repeats. */
public class InputHelperView extends FrameLayout {
    public InputHelperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        throw new UnsupportedOperationException("GAP");
    }

    public boolean isInitialized() {
        throw new UnsupportedOperationException("GAP");
    }

    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        throw new UnsupportedOperationException("GAP");
    }

    public void setOnCloseListener(OnClickListener listener) {
        throw new UnsupportedOperationException("GAP");
    }

    public List<String> getHistory() {
        throw new UnsupportedOperationException("GAP");
    }

    public void setData(List<String> items, int type) {
        throw new UnsupportedOperationException("GAP");
    }

    public void applySkin(Context context) {
        throw new UnsupportedOperationException("GAP");
    }
}
