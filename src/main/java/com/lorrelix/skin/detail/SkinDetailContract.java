/*
 * Pairs the skin list screen, which adds error and skin-page callbacks to the download view, with
 * the presenter calls that refresh the list, load a page and release resources.
 */
package com.lorrelix.skin.detail;

import com.lorrelix.api.model.SkinSingleResp;
import com.lorrelix.skin.download.SkinDownloadContract;

public interface SkinDetailContract {
    interface SkinDetailView extends SkinDownloadContract.SkinDownloadView {
        void showError(String msg);

        void showSkins(SkinSingleResp.DataBean data);
    }

    interface SkinDetailPresenter {
        void onRefresh();

        void loadSkins(int pageNum, int type, int localVerCode);

        void onDestroy();
    }
}
