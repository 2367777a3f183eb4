/*
 * Presenter for the search screen that takes all download handling from DownloadSkinPresenter,
 * passes detach straight through and does nothing on start.
 */
package com.lorrelix.skin.search;

import com.lorrelix.skin.download.DownloadSkinPresenter;
import com.lorrelix.skin.download.SkinDownloadContract;

class SearchPresenter extends DownloadSkinPresenter {

    public SearchPresenter(SkinDownloadContract.SkinDownloadView view) {
        super(view);
    }

    @Override
    public void detach() {
        super.detach();
    }

    @Override
    public void start() {}

}
