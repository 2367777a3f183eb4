package com.lorrelix.skin.home;

import androidx.annotation.NonNull;

import com.lorrelix.api.model.SkinMultipleItem;
import com.lorrelix.skin.download.SkinDownloadContract;
import com.lorrelix.softkeyboard.skin.Skin;

import java.util.List;

/**
 * View contracts for the skin home screens. The list view builds on the download view, and
 * HomeView builds on the downloader.
 */
public interface SkinHomeContract {
    interface HomeListView extends SkinDownloadContract.SkinDownloadView {
        /**
         * banners must not be null. hasSkins tells the view whether skin items exist alongside
         * them.
         */
        void showBanners(boolean hasSkins, @NonNull List<SkinMultipleItem> banners);

        void setLoading(boolean loading);

        void showSkins(boolean clear, List<SkinMultipleItem> items, boolean hasMore);

        void appendSkins(boolean hasSkins, List<SkinMultipleItem> items);

        void showEmpty();

        void showRecommended(List<Skin> skins);

        List<SkinMultipleItem> getItems();
    }

    interface HomeView extends SkinDownloadContract.SkinDownloader {
        boolean checkSkinState(String type, String cid, String skin);

        void updateItem(int position, boolean hasSkins);

        List<SkinMultipleItem> filterItems(List<SkinMultipleItem> skins);

        void showMessage(String s);
    }
}
