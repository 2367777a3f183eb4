/*
 * Supplies the load-more footer layout and the ids of its loading, failed and finished views to
 * the adapter library's LoadMoreView.
 */
package com.lorrelix.skin.home;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.lorrelix.softkeyboard.turkey.R;

public class SkinLoadMoreView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.view_skin_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_end;
    }
}
