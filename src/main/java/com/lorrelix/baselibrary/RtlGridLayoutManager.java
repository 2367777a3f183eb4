/*
 * A GridLayoutManager whose layout direction comes from setRtl instead of the view's own
 * direction; it is left-to-right until set.
 */
package com.lorrelix.baselibrary;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class RtlGridLayoutManager extends GridLayoutManager {

    private boolean rtl;

    public RtlGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setRtl(boolean rtl) {
        this.rtl = rtl;
    }

    @Override
    protected boolean isLayoutRTL() {
        return rtl;
    }
}
