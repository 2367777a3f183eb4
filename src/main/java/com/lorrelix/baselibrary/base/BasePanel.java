package com.lorrelix.baselibrary.base;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public abstract class BasePanel {

    private final Context context;
    private final boolean cancelable;

    public BasePanel(Context context, boolean cancelable) {
        this.context = context;
        this.cancelable = cancelable;
    }

    public Context getContext() {
        return context;
    }

    protected abstract View createContentView();

    protected abstract FrameLayout.LayoutParams createLayoutParams();

    protected void initPanel() {
        throw new UnsupportedOperationException("GAP");
    }

    public void dismiss() {
        throw new UnsupportedOperationException("GAP");
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }
}
