package com.lorrelix.baselibrary.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

public class RtlViewPagerIndicator extends LinearLayout {

    public RtlViewPagerIndicator(Context context) {
        super(context);
    }

    public RtlViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        throw new UnsupportedOperationException("GAP");
    }
}
