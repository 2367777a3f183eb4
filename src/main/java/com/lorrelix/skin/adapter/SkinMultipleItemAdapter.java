package com.lorrelix.skin.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorrelix.api.model.SkinMultipleItem;

import java.util.List;

public class SkinMultipleItemAdapter extends BaseMultiItemQuickAdapter<SkinMultipleItem, BaseViewHolder> {
    public SkinMultipleItemAdapter(List<SkinMultipleItem> data) {
        super(data);
        throw new UnsupportedOperationException("GAP");
    }

    @Override
    protected void convert(BaseViewHolder helper, SkinMultipleItem item) {
        throw new UnsupportedOperationException("GAP");
    }
}
