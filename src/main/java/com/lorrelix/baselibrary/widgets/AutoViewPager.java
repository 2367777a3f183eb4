package com.lorrelix.baselibrary.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

public class AutoViewPager extends ViewPager {

    public AutoViewPager(Context context) {
        super(context);
    }

    public AutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoop(boolean loop) {
        throw new UnsupportedOperationException("GAP");
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout layout) {
        throw new UnsupportedOperationException("GAP");
    }

    public void startAutoScroll() {
        throw new UnsupportedOperationException("GAP");
    }

    public void stopAutoScroll() {
        throw new UnsupportedOperationException("GAP");
    }
}
