/*
 * A SwipeRefreshLayout with only the context-and-attributes constructor, which is what inflating
 * it from layout XML needs.
 */
package com.lorrelix.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class BannerSwipeRefreshLayout extends SwipeRefreshLayout {

    public BannerSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
