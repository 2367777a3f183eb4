/*
 * Fetches the preview-ad list asynchronously and keeps only its first item. getPreviewAd returns
 * that item until a later response replaces it.
 */
package com.lorrelix.util;

import com.lorrelix.api.ApiClient;
import com.lorrelix.api.model.InputPreviewAdBean;
import com.lorrelix.baselibrary.utils.GsonProvider;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/** The keyboard test screen's ad: the first item of the server's preview-ad list, fetched by refresh. */
public class InputPreviewDataUtils {

    private static final InputPreviewDataUtils INSTANCE = new InputPreviewDataUtils();
    private static final String URL = "https://ime-skin.example/api/skin/preview_ad/";
    /**
     * The field is volatile because it is written on OkHttp's callback thread and read from other
     * threads.
     */
    private volatile InputPreviewAdBean.DataBean.ItemsBean previewAd;

    public static InputPreviewDataUtils getInstance() {
        return INSTANCE;
    }

    public InputPreviewAdBean.DataBean.ItemsBean getPreviewAd() {
        return previewAd;
    }

    public void refresh() {
        ApiClient.getOkHttpClient().newCall(new Request.Builder().url(URL).build()).enqueue(new Callback() {
            // A failed request leaves the last ad in place.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputPreviewAdBean bean = GsonProvider.getGson().fromJson(response.body().string(), InputPreviewAdBean.class);
                // A missing body object, missing data or an empty list all set the ad to null,
                // which also drops any ad fetched before.
                List<InputPreviewAdBean.DataBean.ItemsBean> items = bean == null || bean.getData() == null ? null : bean.getData().getItems();
                previewAd = items == null || items.isEmpty() ? null : items.get(0);
            }
        });
    }
}
