/*
 * Declares what a skin download presenter offers and the callbacks its view receives.
 * DownloadSkinPresenter implements SkinDownloader and also calls onTimeout on completion and
 * error, not only after its timer fires.
 */
package com.lorrelix.skin.download;

import com.lorrelix.BasePresenter;
import com.lorrelix.BaseView;
import com.lorrelix.skin.home.SkinHomeContract;
import com.lorrelix.softkeyboard.skin.Skin;

public class SkinDownloadContract {
    public interface SkinDownloader extends BasePresenter {
        void startDownload(Skin skin);

        void cancelDownload();

        void selectSkin(Skin skin);

        void reportSelect(Skin skin);
    }


    public interface SkinDownloadView extends BaseView<SkinHomeContract.HomePresenter> {
        void onStarted(String title, String message);

        void onProgress(int percent);

        void onDownloadSuccess(Skin skin);

        void onDownloadError();

        void onDownloaded(Skin skin);

        void onTimeout();
    }
}
