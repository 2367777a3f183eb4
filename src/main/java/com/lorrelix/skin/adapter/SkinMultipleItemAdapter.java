package com.lorrelix.skin.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorrelix.api.model.SkinMultipleItem;
import com.lorrelix.imagelibrary.ImageLoader;
import com.lorrelix.softkeyboard.skin.Skin;
import com.lorrelix.softkeyboard.turkey.R;

import java.util.List;

/** The skin home list: category headers (type 2) and skin cells (online 1, built-in 6, ad 7). */
public class SkinMultipleItemAdapter extends BaseMultiItemQuickAdapter<SkinMultipleItem, BaseViewHolder> {
    public SkinMultipleItemAdapter(List<SkinMultipleItem> data) {
        super(data);
        addItemType(1, R.layout.item_skin);
        addItemType(6, R.layout.item_skin);
        addItemType(7, R.layout.item_skin);
        addItemType(2, R.layout.item_skin_category);
    }

    @Override
    protected void convert(BaseViewHolder helper, SkinMultipleItem item) {
        if (item.getItemType() == 2) {
            helper.setText(R.id.category_title, item.getContent());
            helper.setGone(R.id.more, item.isHasMore());
            helper.addOnClickListener(R.id.more);
            return;
        }
        Skin skin = item.getSkin();
        helper.setText(R.id.skin_title, skin.getTitle());
        ImageLoader.loadUrl(helper.itemView.getContext(), skin.getPreview_url(), R.drawable.ime_splash, (ImageView) helper.getView(R.id.skin_preview));
    }
}
