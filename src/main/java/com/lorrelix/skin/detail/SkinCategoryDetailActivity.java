/*
 * Extends the shared skin grid to show a single category. onCreate reads the title and category id
 * from the start intent and asks for page 1. Each load records the page it asked for and requests
 * 20 skins of that category from CategorySkinPresenter. The presenter answers through showSkins or
 * showError, and both pass the recorded page to showPage, with an error shown as an empty page.
 */
package com.lorrelix.skin.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorrelix.api.model.SkinSingleResp;
import com.lorrelix.skin.download.DownloadSkinPresenter;
import com.lorrelix.skin.download.SkinGridActivity;
import com.lorrelix.softkeyboard.turkey.R;

import java.util.ArrayList;

/** One category's skins, paged from the server, installed ones marked. */
public class SkinCategoryDetailActivity extends SkinGridActivity implements SkinDetailContract.SkinDetailView {
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_ID = "category_id";
    private static final String EXTRA_FROM = "from";
    private CategorySkinPresenter presenter;
    private int categoryId;
    private int requestedPage;

    public static void start(Activity activity, String title, int categoryId, String from) {
        activity.startActivity(new Intent(activity, SkinCategoryDetailActivity.class)
                .putExtra(EXTRA_TITLE, title).putExtra(EXTRA_ID, categoryId).putExtra(EXTRA_FROM, from));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter is created before super.onCreate, so getPresenter already returns it while
        // the base class sets itself up.
        presenter = new CategorySkinPresenter(this);
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.skin_grid_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        emptyView.setText(R.string.skin_search_empty);
        // If the intent has no id, the category id falls back to 0.
        categoryId = getIntent().getIntExtra(EXTRA_ID, 0);
        load(1);
    }

    @Override
    protected DownloadSkinPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void load(int page) {
        // The reply does not carry its page number, so the number is kept here for showSkins and
        // showError to use.
        requestedPage = page;
        presenter.loadSkins(page, categoryId, 20);
    }

    @Override
    public void showError(String msg) {
        showPage(requestedPage, new ArrayList<>());
    }

    @Override
    public void showSkins(SkinSingleResp.DataBean data) {
        showPage(requestedPage, data.getSkins());
    }
}
