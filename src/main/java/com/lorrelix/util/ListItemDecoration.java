/*
 * Adds a gap of 1 dp, rounded to whole pixels, below every item, the last one included.
 */
package com.lorrelix.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ListItemDecoration extends RecyclerView.ItemDecoration {

    private final Context context;

    public ListItemDecoration(Context context) {
        this.context = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Example: a density of 2.75 gives 3 px.
        outRect.set(0, 0, 0, Math.round(context.getResources().getDisplayMetrics().density));
    }
}
