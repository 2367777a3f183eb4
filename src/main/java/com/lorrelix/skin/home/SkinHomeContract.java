package com.lorrelix.skin.home;

import androidx.annotation.NonNull;

import com.lorrelix.api.model.SkinMultipleItem;
import com.lorrelix.skin.download.SkinDownloadContract;
import com.lorrelix.softkeyboard.skin.Skin;

import java.util.List;

/**
 * Contracts of the skin home screen. The list view builds on the download view, and the
 * presenter builds on the downloader.
 */
public interface SkinHomeContract {
    interface HomeListView extends SkinDownloadContract.SkinDownloadView {
        /**
         * banners must not be null. With refresh they replace the list's items.
         */
        void showBanners(boolean refresh, @NonNull List<SkinMultipleItem> banners);

        void setLoading(boolean loading);

        void showSkins(boolean clear, List<SkinMultipleItem> items, boolean hasMore);

        void appendSkins(boolean clearAll, List<SkinMultipleItem> items);

        void showEmpty();

        void showRecommended(List<Skin> skins);

        List<SkinMultipleItem> getItems();
    }

    interface HomePresenter extends SkinDownloadContract.SkinDownloader {
        boolean copyAssetToSkinDir(String assetName, String skinDir, String targetFileName);

        void updateItem(int page, boolean refreshData);

        List<SkinMultipleItem> filterItems(List<SkinMultipleItem> skins);

        void copyKeyboardAssets(String skinDir);
    }
}
