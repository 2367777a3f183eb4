package com.lorrelix.baselibrary.widgets;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class BannerTransformer implements ViewPager.PageTransformer {

    private final boolean scale;

    public BannerTransformer(boolean scale) {
        this.scale = scale;
    }

    @Override
    public void transformPage(View page, float position) {
        throw new UnsupportedOperationException("GAP");
    }
}
