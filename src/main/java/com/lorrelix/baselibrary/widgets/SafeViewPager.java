package com.lorrelix.baselibrary.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.lifecycle.LifecycleObserver;
import androidx.viewpager.widget.ViewPager;

public class SafeViewPager extends ViewPager implements LifecycleObserver {

    public SafeViewPager(Context context) {
        super(context);
    }

    public SafeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoScroll(boolean autoScroll) {
        throw new UnsupportedOperationException("GAP");
    }
}
