/*
 * Computes per-item insets for a two-column grid list from each row's view type and span position.
 * Type 4 rows get no inset and type 5 rows only a top gap. Full-width rows get side gaps. Ordinary
 * cells get the full side gap on their outer edge and half of it on inner edges. All sizes are
 * read once from dimension resources in the constructor.
 */
package com.lorrelix.skin.home;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrelix.baselibrary.utils.ResourceUtils;
import com.lorrelix.sound.R;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    /**
     * 列数
     */
    private int spanCount = 2;

    private int noPosition = -1;
    private int verticalSpacing;
    private int sideSpacing;
    private int groupTopSpacing;
    private int smallSpacing;

    public GridSpacingDecoration() {
        verticalSpacing = (int) ResourceUtils.getDimension(R.dimen.d_6);
        sideSpacing = (int) ResourceUtils.getDimension(R.dimen.d_8);
        groupTopSpacing = (int) ResourceUtils.getDimension(R.dimen.d_12);
        smallSpacing = (int) ResourceUtils.getDimension(R.dimen.d_4);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //获取 item 的布局参数，包含  layout wrap,  layout match， it 所在的列的索引
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        //获取 view 在 列表中的位置
        int position = parent.getChildAdapterPosition(view);
        int spanSize = layoutParams.getSpanSize();
        int spanIndex = layoutParams.getSpanIndex();

        int itemViewType = parent.getAdapter().getItemViewType(position);

        if (itemViewType == 4) {
            return;
        }

        if (itemViewType == 5) {
            outRect.top = verticalSpacing;
            return;
        }

        // When spanSize equals spanCount, the entry is treated as full width. It gets sideSpacing on
        // both sides, and types 2 and 3 also get the larger group top gap.
        if (spanSize == spanCount) {
            outRect.left = sideSpacing;
            outRect.right = sideSpacing;
            if (itemViewType == 3) {
                outRect.top = groupTopSpacing;
            } else if (itemViewType == 2) {
                outRect.top = groupTopSpacing;
            }

            return;
        }


        // RecyclerView zeroes outRect before each decoration call, so the zero checks below find
        // the sides not yet set. With two columns, index 0 gets left = sideSpacing and right =
        // sideSpacing / 2, and index 1 gets the mirror, so two neighbours leave one full
        // sideSpacing between them.
        if (spanIndex == 0) {
            outRect.left = sideSpacing;
        }

        if (spanIndex == spanCount - 1) {
            outRect.right = sideSpacing;
        }

        if (outRect.left == 0) {
            outRect.left = sideSpacing / 2;
        }

        if (outRect.right == 0) {
            outRect.right = sideSpacing / 2;
        }

        // Every ordinary cell, in either column, gets the group top gap above it and the vertical
        // gap below it.
        outRect.top = groupTopSpacing;
        outRect.bottom = verticalSpacing;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}
