/*
 * Loads one page of skins for a category and shows it in the detail view, marking each skin whose
 * unpacked folder already holds info.json as installed. The request, parsing and installed check
 * run on an io thread, and only the resulting data reaches the view on the main thread.
 * Downloading and selecting come from DownloadSkinPresenter. detach disposes the inherited work
 * and the category request, and onDestroy also clears the view so late callbacks are ignored.
 */
package com.lorrelix.skin.detail;

import com.lorrelix.api.ApiClient;
import com.lorrelix.api.model.SkinSingleResp;
import com.lorrelix.baseapp.BaseApp;
import com.lorrelix.baseapp.GlEffectManager;
import com.lorrelix.skin.download.DownloadSkinPresenter;
import com.lorrelix.softkeyboard.skin.KeyboardSkinManager;
import com.lorrelix.softkeyboard.skin.Skin;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class CategorySkinPresenter extends DownloadSkinPresenter implements SkinDetailContract.SkinDetailPresenter{
    public static final String CATEGORY_SKINS_URL = "https://skins.vendor.example/api/skin/get_category_skins/";
    /**
     * Same object the base class holds as its download view, typed here as the detail view.
     * onDestroy nulls it and every callback checks it first.
     */
    private SkinDetailContract.SkinDetailView detailView;
    /**
     * Subscription of the latest loadSkins call, disposed in detach if it is still running.
     */
    private io.reactivex.disposables.Disposable categoryRequest;

    public CategorySkinPresenter(SkinDetailContract.SkinDetailView view) {
        super(view);
        detailView = view;
    }

    @Override
    public void detach() {
        super.detach();
        // The null check covers a detach that happens before any loadSkins call.
        if (categoryRequest != null && !categoryRequest.isDisposed()) {
            categoryRequest.dispose();
        }
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Sends the page number, category type and local version code to the category endpoint along
     * with client and extra params. While a view is attached, the outcome always ends in either
     * showSkins or showError with an empty message.
     */
    @Override
    public void loadSkins(int pageNum,int type, int localVerCode) {
        // Parsing and the installed check run on Schedulers.io(). Only the finished data is handed
        // to the view on the main thread.
        categoryRequest = ApiClient.getService().getCategorySkins(CATEGORY_SKINS_URL, localVerCode, pageNum,ApiClient.getClientParam(),type,
                ApiClient.getExtraParam(), "com.lorrelix.softkeyboard.turkey", GlEffectManager.yearClass).subscribeOn(Schedulers.io()).map(new Function<SkinSingleResp, SkinSingleResp.DataBean>() {
            @Override
            public SkinSingleResp.DataBean apply(SkinSingleResp skinSingleResp) throws Exception {
                // parseData returns null for a non-zero result or missing data. RxJava 2's map
                // rejects a null return, so that case arrives in onError rather than onNext.
                return parseData(skinSingleResp);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SkinSingleResp.DataBean>() {
                    @Override
                    public void onNext(SkinSingleResp.DataBean data) {
                        if (detailView != null) {
                            // Also covers a successful response whose skin list is null, since
                            // parseData passes such data through unchanged.
                            if (data == null || data.getSkins() == null) {
                                detailView.showError("");
                            } else {
                                detailView.showSkins(data);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (detailView != null) {
                            detailView.showError("");
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Base-class disposables are handed over and the category request is disposed before the
        // view is cleared, so a late result finds no view.
        detach();
        detailView = null;
    }

    private SkinSingleResp.DataBean parseData(SkinSingleResp skinResp) throws Exception {
        // A result of 0 is the only one treated as success. Any other value, or a null response,
        // gives null.
        if (skinResp != null && skinResp.getResult() == 0) {
            if (skinResp.getData() != null) {
                SkinSingleResp.DataBean data = skinResp.getData();
                List<Skin> skins = data.getSkins();
                // An empty or null list is returned as is, with nothing marked.
                if (skins != null && !skins.isEmpty()) {
                    for (Skin skin : skins) {
                        markInstalled(skin);
                    }
                }
                return skinResp.getData();
            }
        }
        return null;
    }

    private Skin markInstalled(Skin skin) {
        // An exception from the path lookup leaves this skin unmarked instead of failing the whole
        // page.
        try {
            File infoFile = new File(KeyboardSkinManager.getSkinPath(BaseApp.instance, skin) + "info.json");
            if (infoFile.exists()) {
                skin.setInstalled(true);
            }
        }catch (Exception e){
        }
        return skin;
    }

}
