/*
 * Binds a mixed skin list in which each item's type number picks its layout. Skin cells (1, 6, 7)
 * share one cell layout, headers use the category (2) or special (3) header layout, and types 4, 5
 * and 10 share an empty layout with nothing bound. Headers get a title and a "more" view whose
 * clicks go to the adapter's child-click listener. Skin cells show the title, an ad or installed
 * mark, and a preview loaded from the URL, or, for a skin without one, from its keyboard
 * background file.
 */
package com.lorrelix.skin.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorrelix.api.model.SkinMultipleItem;
import com.lorrelix.imagelibrary.ImageLoader;
import com.lorrelix.softkeyboard.skin.KeyboardSkinManager;
import com.lorrelix.softkeyboard.skin.Skin;
import com.lorrelix.softkeyboard.turkey.R;

import java.io.File;
import java.util.List;

/**
 * The skin home list: skin cells (online 1, built-in 6, ad 7), category headers (2, special 3),
 * spacers (4), group trailers (5) and ad-SDK placeholders (10).
 */
public class SkinMultipleItemAdapter extends BaseMultiItemQuickAdapter<SkinMultipleItem, BaseViewHolder> {
    public SkinMultipleItemAdapter(List<SkinMultipleItem> data) {
        super(data);
        addItemType(1, R.layout.item_skin);
        addItemType(6, R.layout.item_skin);
        addItemType(7, R.layout.item_skin);
        addItemType(2, R.layout.item_skin_category);
        addItemType(3, R.layout.item_skin_special);
        addItemType(4, R.layout.item_skin_space);
        addItemType(5, R.layout.item_skin_space);
        // Every type that can appear in the data must be registered here; convert leaves types 4,
        // 5 and 10 untouched.
        addItemType(10, R.layout.item_skin_space);
    }

    @Override
    protected void convert(BaseViewHolder helper, SkinMultipleItem item) {
        int type = item.getItemType();
        if (type == 2 || type == 3) {
            helper.setText(R.id.category_title, item.getContent());
            // The two header layouts give their "more" view different ids, so the id is chosen by
            // type.
            int more = type == 2 ? R.id.more : R.id.big_category_more;
            helper.setGone(more, item.isHasMore());
            helper.addOnClickListener(more);
            return;
        }
        if (type != 1 && type != 6 && type != 7) {
            return;
        }
        Skin skin = item.getSkin();
        helper.setText(R.id.skin_title, skin.getTitle());
        // The mark shows on every ad cell (7) and on online cells (1) whose skin is installed;
        // built-in cells (6) never show it.
        helper.setGone(R.id.skin_mark, type == 7 || (type == 1 && skin.isInstalled()));
        // The label is set even when the mark is hidden, so a recycled cell never keeps the other
        // type's text.
        helper.setText(R.id.skin_mark, helper.itemView.getContext().getString(type == 7 ? R.string.skin_ad_mark : R.string.skin_installed_mark));
        ImageView preview = helper.getView(R.id.skin_preview);
        // Both load paths use ime_splash as the placeholder image.
        if (TextUtils.isEmpty(skin.getPreview_url())) {
            // A local skin shows its own keyboard background.
            ImageLoader.loadFile(preview.getContext(), new File(KeyboardSkinManager.getSkinPath(preview.getContext(), skin), "bkg_keyboard.png"),
                    R.drawable.ime_splash, preview);
        } else {
            ImageLoader.loadUrl(preview.getContext(), skin.getPreview_url(), R.drawable.ime_splash, preview);
        }
    }
}
