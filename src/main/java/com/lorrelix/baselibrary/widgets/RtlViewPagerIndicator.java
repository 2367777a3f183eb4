/*
 * Builds one dot for each page of the pager's current adapter and keeps the selected dot in sync
 * with page changes. The start and end margins follow the layout direction.
 */
package com.lorrelix.baselibrary.widgets;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/** One dot per page, the current one highlighted; laid out in the layout direction, so RTL reverses it. */
public class RtlViewPagerIndicator extends LinearLayout {
    private static final int COLOR_ON = 0xFF589B5F;
    private static final int COLOR_OFF = 0xFFCCCCCC;

    public RtlViewPagerIndicator(Context context) {
        super(context);
    }

    public RtlViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        removeAllViews();
        // Dots are 8 dp square.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        // The page count is read once, so pages added later get dots only if setViewPager is
        // called again.
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            // Half-size margins on both sides leave an 8 dp gap between neighbouring dots.
            lp.setMarginStart(size / 2);
            lp.setMarginEnd(size / 2);
            addView(dot, lp);
        }
        // Highlights the current page straight away, before any page change happens.
        select(viewPager.getCurrentItem());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // Each dot gets a new oval on every change. A position outside the dot range leaves
            // every dot grey.
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == position ? COLOR_ON : COLOR_OFF);
            getChildAt(i).setBackground(d);
        }
    }
}
