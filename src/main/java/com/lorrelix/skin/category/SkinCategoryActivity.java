/*
 * Shows a vertical list of skin categories fetched from the server. categories makes a synchronous
 * call on the io scheduler with fixed paging arguments plus this app's version, area, package and
 * device year class. A missing body, data or category list becomes an empty list. The result
 * replaces the adapter's data on the main thread. A tap reports the category's remark and opens
 * its detail screen with its name, id and remark. The subscription is kept so onDestroy can
 * dispose of it.
 */
package com.lorrelix.skin.category;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorrelix.api.ApiClient;
import com.lorrelix.api.model.NewSkinListEntity;
import com.lorrelix.baseapp.GlEffectManager;
import com.lorrelix.baselibrary.base.BaseActivity;
import com.lorrelix.skin.detail.SkinCategoryDetailActivity;
import com.lorrelix.softkeyboard.turkey.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import report.SkinReporter;

/** The server's skin categories; a tap opens that category's skins. */
public class SkinCategoryActivity extends BaseActivity {
    private Disposable request;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_grid);
        ((TextView) findViewById(R.id.skin_grid_title)).setText(R.string.skin_category_title);
        RecyclerView list = findViewById(R.id.skin_grid_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        BaseQuickAdapter<NewSkinListEntity.DataBean.CategoriesBean, BaseViewHolder> adapter =
                new BaseQuickAdapter<NewSkinListEntity.DataBean.CategoriesBean, BaseViewHolder>(R.layout.item_skin_category) {
                    @Override
                    protected void convert(BaseViewHolder helper, NewSkinListEntity.DataBean.CategoriesBean item) {
                        helper.setText(R.id.category_title, item.getName());
                    }
                };
        adapter.setOnItemClickListener((a, view, position) -> {
            // position indexes the adapter's current data, which was filled by replaceData.
            NewSkinListEntity.DataBean.CategoriesBean category = adapter.getItem(position);
            SkinReporter.reportCategory(this, category.getRemark());
            SkinCategoryDetailActivity.start(this, category.getName(), category.getId(), category.getRemark());
        });
        list.setAdapter(adapter);
        // Errors are dropped, so a failed request leaves the list empty and shows no message.
        request = Observable.fromCallable(SkinCategoryActivity::categories)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(adapter::replaceData, e -> { });
    }

    private static List<NewSkinListEntity.DataBean.CategoriesBean> categories() throws Exception {
        NewSkinListEntity body = ApiClient.getApi().getCategories("https://skin.example/api/skin/get_categories/", 1, 50, 0,
                "turkey", ApiClient.getAppVersion(), ApiClient.getArea(), "com.lorrelix.softkeyboard.turkey", GlEffectManager.yearClass).execute().body();
        return body == null || body.getData() == null || body.getData().getCategories() == null
                ? new ArrayList<>() : body.getData().getCategories();
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a late reply from reaching this screen after it has been destroyed.
        request.dispose();
        super.onDestroy();
    }
}
