package com.lorrelix.baselibrary.widgets;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** Shrinks and fades the pages beside the current one; with scale off only fades them. */
public class BannerTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;

    private final boolean scale;

    public BannerTransformer(boolean scale) {
        this.scale = scale;
    }

    @Override
    public void transformPage(View page, float position) {
        float offset = Math.min(1f, Math.abs(position));
        page.setAlpha(1f - offset * 0.5f);
        if (scale) {
            float s = 1f - offset * (1f - MIN_SCALE);
            page.setScaleX(s);
            page.setScaleY(s);
        }
    }
}
