/*
 * Auto-scroll runs only between the resume and pause of a lifecycle this pager observes. Each tick
 * moves one page forward, wraps to the first page, and then reposts itself.
 */
package com.lorrelix.baselibrary.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.viewpager.widget.ViewPager;

/** A banner pager that, with auto-scroll on, moves to the next page every few seconds while its owner is resumed. */
public class SafeViewPager extends ViewPager implements LifecycleObserver {
    private static final long SCROLL_DELAY_MS = 3000L;
    private boolean autoScroll;
    private final Runnable nextPage = this::showNextPage;

    public SafeViewPager(Context context) {
        super(context);
    }

    public SafeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Read only on resume. Setting it to false does not cancel ticks already posted; only pause
     * does.
     */
    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    private void showNextPage() {
        if (getAdapter() != null && getAdapter().getCount() > 1) {
            // With 3 pages, current item 2 moves to (2 + 1) % 3 = 0.
            setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
        }
        // Reposts even when there are fewer than two pages, so scrolling starts once more pages
        // arrive.
        postDelayed(nextPage, SCROLL_DELAY_MS);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume() {
        // Clearing first stops repeated resumes from starting two tick chains.
        removeCallbacks(nextPage);
        if (autoScroll) {
            postDelayed(nextPage, SCROLL_DELAY_MS);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause() {
        removeCallbacks(nextPage);
    }
}
