package com.lorrelix.pic.download;

import android.content.Context;

import com.lorrelix.pic.model.GifAlbum;

/**
 * Contract between the sticker-pack download screen and its presenter; the presenter calls back
 * into View until detach drops it.
 */
public class GifDownloadContract {
    public interface View {

        void showLoading();

        void showProgress(int progress);

        void showDownloadResult(boolean success, int position, GifAlbum album);

        Context getContext();

        void showError(String msg);

        void onDownloadEnded();
    }

    public interface Presenter {
        void startDownload(GifAlbum album, int position, String from, String group);

        void cancelDownload();

        void detach();
    }
}
