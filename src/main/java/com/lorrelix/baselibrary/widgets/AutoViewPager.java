package com.lorrelix.baselibrary.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

/**
 * A banner pager that turns its pages while auto-scroll runs: with loop on it wraps from the last
 * page to the first, otherwise it stops at the last. While the user drags it, the enclosing
 * pull-to-refresh is held off.
 */
public class AutoViewPager extends ViewPager {
    private static final long SCROLL_DELAY_MS = 4000L;
    private boolean loop = true;
    private SwipeRefreshLayout swipeRefreshLayout;
    private final Runnable nextPage = this::showNextPage;

    public AutoViewPager(Context context) {
        super(context);
    }

    public AutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout layout) {
        swipeRefreshLayout = layout;
    }

    public void startAutoScroll() {
        stopAutoScroll();
        postDelayed(nextPage, SCROLL_DELAY_MS);
    }

    public void stopAutoScroll() {
        removeCallbacks(nextPage);
    }

    private void showNextPage() {
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        int next = getCurrentItem() + 1;
        if (next < count) {
            setCurrentItem(next);
        } else if (loop && count > 1) {
            setCurrentItem(0);
        }
        postDelayed(nextPage, SCROLL_DELAY_MS);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeRefreshLayout != null) {
            int action = ev.getActionMasked();
            swipeRefreshLayout.setEnabled(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }
}
