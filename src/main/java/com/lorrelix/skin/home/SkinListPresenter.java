/*
 * Builds the flat, multi-type row list for the skin home screen from a paged server catalogue,
 * local skins and ad entries, and hands it to the view on the main thread. updateItem starts the
 * work: on page 1 it also installs bundled skins and reloads local skins, and on every page it
 * runs loadPage. loadPage fetches on an io thread, converts the response with convertToItems and
 * adds ad rows with insertAds. Page 1 resets the banner list, the ad queue and the ad counters;
 * later pages keep them, so ad placement continues across pages. totalCount from the latest
 * response drives hasMoreData, and failures on page 1 fall back to local skins only.
 */
package com.lorrelix.skin.home;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.lorrelix.api.ApiClient;
import com.lorrelix.api.model.NewSkinListEntity;
import com.lorrelix.api.model.SkinMultipleItem;
import com.lorrelix.baseapp.BaseApp;
import com.lorrelix.baseapp.GlEffectManager;
import com.lorrelix.baselibrary.base.BaseObserver;
import com.lorrelix.baselibrary.cache.CacheUtil;
import com.lorrelix.baselibrary.utils.DeviceUtil;
import com.lorrelix.baselibrary.utils.DisposableManager;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.skin.download.DownloadSkinPresenter;
import com.lorrelix.softkeyboard.skin.DefaultSkinHelper;
import com.lorrelix.softkeyboard.skin.KeyboardSkinManager;
import com.lorrelix.softkeyboard.skin.Skin;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Response;

import app.constants.ResourceFileNames;

public class SkinListPresenter extends DownloadSkinPresenter implements SkinHomeContract.HomePresenter {

    /**
     * Caps local skin rows in loadLocal. On page 1 it also bounds the indices (0 to 8) at which
     * type 4 rows become ad slots.
     */
    private static final int MAX_LOCAL_ITEMS = 8;

    private SkinHomeContract.HomeListView listView;
    private Disposable disposable;
    private String categoriesUrl = "https://skin.example/api/skin/get_categories/";


    private int pageSize = 5;
    /**
     * Overwritten by every response that convertToItems accepts, then compared with the count of
     * type 2 rows.
     */
    private int totalCount = 0;

    private List<Skin> bannerSkins = new ArrayList<>();
    private List<Skin> adSkins = new ArrayList<>();
    /**
     * adItemCounter counts category boundaries seen by insertAds across pages, and adIndex is the
     * next unused entry of adSkins. Both return to 0 when page 1 is converted.
     */
    private int adItemCounter = 0;
    private int adIndex = 0;

    //本地皮肤
    private List<SkinMultipleItem> finalSkins = new ArrayList<>();

    public SkinListPresenter(SkinHomeContract.HomeListView skinView) {
        super(skinView);
        listView = skinView;
    }

    @Override
    public void onResume() {
    }

    /**
     * Counts the type 2 rows already in the view plus those in newData, and reports more while the
     * sum is below totalCount. It runs as an argument before showSkins adds newData, so no row is
     * counted twice. Example: 5 shown, 5 new and totalCount 12 give 10 < 12, so more is expected.
     * A null view gives false and a null item list gives true.
     */
    private boolean hasMoreData(List<SkinMultipleItem> newData) {
        if (listView == null) {
            return false;
        }
        List<SkinMultipleItem> items = listView.getItems();
        if (items == null) {
            return true;
        }
        int totalItem = 0;
        for (int i = 0; i < items.size(); i++) {
            SkinMultipleItem skinMultipleItem = items.get(i);
            if (skinMultipleItem.getItemType() == 2) {
                totalItem++;
            }
        }


        for (int i = 0; i < newData.size(); i++) {
            SkinMultipleItem skinMultipleItem = newData.get(i);
            if (skinMultipleItem.getItemType() == 2) {
                totalItem++;
            }
        }
        return totalItem < totalCount;
    }


    @Override
    public void detach() {
        super.detach();
        // The current page request is removed and disposed before the clear.
        DisposableManager.remove(disposable);
        DisposableManager.clear();
    }

    @Override
    public List<SkinMultipleItem> filterItems(List<SkinMultipleItem> items) {
        // Fresh local rows go first and any type 6 rows already in items are dropped. Local skins
        // therefore appear once, ahead of the rest in their original order.
        List<SkinMultipleItem> skinMultipleItems = new ArrayList<>();
        skinMultipleItems.addAll(loadLocal());

        for (int i = 0, size = items.size(); i < size; i++) {

            SkinMultipleItem skinMultipleItem = items.get(i);
            if (skinMultipleItem.getItemType() != 6) {
                skinMultipleItems.add(skinMultipleItem);
            }
        }
        return skinMultipleItems;
    }

    private Observable<Boolean> installSkins(int page) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // Install errors are swallowed and true is always emitted in finally, so
                // reloadLocal runs even if installing fails. Pages other than 1 install nothing.
                try {
                    if (page == 1) {
                        KeyboardSkinManager.installBundledSkins(BaseApp.instance, ResourceFileNames.iconFileNames(), ResourceFileNames.skinFileNames());
                    }
                } catch (Exception e) {
                } finally {
                    emitter.onNext(true);
                    emitter.onComplete();
                }
            }
        });

    }

    /**
     * skinDir is a folder name under the skin root. Each asset is copied there under its own
     * file name.
     */
    @Override
    public void copyKeyboardAssets(String skinDir) {
        // Each copy runs on its own, so a failing asset does not stop the ones after it.
        copyAssetToSkinDir("bkg_panel.png", skinDir, "bkg_panel.png");
        copyAssetToSkinDir("bkg_key_up.png", skinDir, "bkg_key_up.png");
        copyAssetToSkinDir("bkg_key_down.png", skinDir, "bkg_key_down.png");
        copyAssetToSkinDir("bkg_func_key_up.png", skinDir, "bkg_func_key_up.png");
        copyAssetToSkinDir("bkg_func_key_down.png", skinDir, "bkg_func_key_down.png");
        copyAssetToSkinDir("bkg_enter_key_up.png", skinDir, "bkg_enter_key_up.png");
        copyAssetToSkinDir("bkg_enter_key_down.png", skinDir, "bkg_enter_key_down.png");
        copyAssetToSkinDir("bkg_popup.png", skinDir, "bkg_popup.png");
        copyAssetToSkinDir("bkg_candidates_left.png", skinDir, "bkg_candidates_left.png");
        copyAssetToSkinDir("bkg_candidates_mid.png", skinDir, "bkg_candidates_mid.png");
        copyAssetToSkinDir("bkg_candidates_right.png", skinDir, "bkg_candidates_right.png");
        copyAssetToSkinDir("bkg_left.png", skinDir, "bkg_left.png");
    }


    @Override
    public void updateItem(int page, boolean refreshData) {
        // On page 1 two pipelines start independently: the install-and-reload chain, which appends
        // local rows through appendSkins(true, …), and loadPage below. Nothing orders their
        // results against each other.
        if (page == 1) {
            installSkins(page)
                    .subscribeOn(Schedulers.io())
                    .map(installed -> reloadLocal(installed))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<List<SkinMultipleItem>>() {
                        @Override
                        public void onNext(@io.reactivex.annotations.NonNull List<SkinMultipleItem> value) {
                            listView.appendSkins(true, value);
                        }
                    });
        }

        loadPage(page, refreshData);
    }

    @SuppressWarnings("all")
    public boolean copyAssetToSkinDir(String assetName, String skinDir, String targetFileName) {
        AssetManager assetManager = BaseApp.instance.getAssets();
        InputStream inStream = null;
        OutputStream outStream = null;

        try {
            // The skin root path is joined to skinDir with no separator added, so it must already
            // end in one. An existing file is deleted and missing parent folders are created
            // before writing.
            File destFile = new File(DeviceUtil.getSkinRootPath(BaseApp.instance) + skinDir + "/" + targetFileName);

            if (destFile.exists()) {
                destFile.delete();
            }
            destFile.getParentFile().mkdirs();

            inStream = assetManager.open(assetName);
            outStream = new FileOutputStream(destFile);

            byte[] buffer = new byte[1024 * 4];
            int byteCount;

            // Copies in 4 KB chunks until read returns -1 at end of stream. Returns true after
            // flushing and false on any IOException; the finally block closes the output before
            // the input.
            while ((byteCount = inStream.read(buffer)) > 0) {
                outStream.write(buffer, 0, byteCount);
            }

            outStream.flush();

            return true;

        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (outStream != null) {
                    outStream.close();
                }

                if (inStream != null) {
                    inStream.close();
                }

            } catch (IOException e) {
            }
        }

    }


    private List<SkinMultipleItem> reloadLocal(Boolean installed) throws Exception {
        // A new list: the one held may be read on the main thread meanwhile.
        finalSkins = loadLocal();
        return new ArrayList<>(finalSkins);
    }

    private void loadPage(int page, boolean refreshData) {
        // The disposable is kept in a field so detach can remove it. If no result arrives within
        // 10 seconds, a TimeoutException reaches onError. In RxJava 2 a mapper returning null is
        // signalled as a NullPointerException, so a null from requestSkinList also ends in onError
        // instead of reaching convertToItems.
        DisposableManager.add(disposable = Observable.just(page)
                .subscribeOn(Schedulers.io())
                .timeout(10L, TimeUnit.SECONDS)
                .map(pageNum -> requestSkinList("turkey", refreshData, pageNum))
                .map(skins -> convertToItems(page, skins))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<SkinMultipleItem>>() {
                    @Override
                    public void onNext(List<SkinMultipleItem> skinMultipleItems) {
                        if (listView == null) {
                            return;
                        }
                        listView.setLoading(false);
                        // On page 1, convertToItems refilled bannerSkins on the io thread before
                        // this emission.
                        listView.showRecommended(bannerSkins);

                        // A page needs at least one item. An empty first page (e.g. offline)
                        // shows the local skins alone.
                        if (skinMultipleItems.size() > 0) {
                            listView.showSkins(page == 1, skinMultipleItems, hasMoreData(skinMultipleItems));
                        } else if (page == 1) {
                            showLocalSkins();
                        } else {
                            listView.showBanners(false, skinMultipleItems);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listView == null) {
                            return;
                        }
                        listView.setLoading(false);
                        listView.showRecommended(bannerSkins);

                        // Timeouts, failed or null responses and conversion errors all end here.
                        // Page 1 still shows local skins; later pages show the empty state.
                        if (page == 1) {
                            showLocalSkins();
                        } else {
                            listView.showEmpty();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    private void showLocalSkins() {
        Observable.create(emitter -> {
            try {
                // Local skins are loaded only if nothing has filled finalSkins yet, as the page 1
                // reload in updateItem does. The emitted 1 only triggers the main-thread step,
                // which passes the field itself to showBanners.
                if (finalSkins.size() == 0) {
                    finalSkins = loadLocal();
                }
                emitter.onNext(1);
                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Object>() {
            @Override
            public void onNext(Object o) {
                listView.showBanners(true, finalSkins);
            }
        });

    }


    /**
     * Ad entries with skin_type 2 go into the banner list at their position, and entries with type
     * 1 are queued for list insertion; any other type is skipped.
     */
    private int bannerAdType = 2;
    private int listAdType = 1;

    private List<SkinMultipleItem> convertToItems(int page, NewSkinListEntity skins) throws Exception {

        List<SkinMultipleItem> items = new ArrayList<>();
        // A null response or a result code other than 0 gives an empty list, leaving totalCount
        // and the page 1 banner and ad state untouched.
        if (skins == null || skins.getResult() != 0) {
            return items;
        }

        totalCount = skins.getData().getTotal();
        int specialSize = skins.getData().getSpecial_categories().size();
        int categoriesSize = skins.getData().getCategories().size();
        int bannerSize = skins.getData().getBanners().size();
        int adSize = skins.getData().getAds().size();

        //推荐分组
        for (int i = 0; i < specialSize; i++) {
            NewSkinListEntity.DataBean.SpecialCategoriesBean categoryBean = skins.getData().getSpecial_categories().get(i);
            String title = categoryBean.getRemark();
            int size = categoryBean.getTop_skins().size();

            if (size <= 0) {
                continue;
            }
            // Each non-empty special category adds a type 4 row, a type 3 header and at most four
            // type 1 skin rows. The header's flag is true when more than four skins exist.
            // Example: six top skins give rows 4, 3, 1, 1, 1, 1 with the flag true.
            items.add(new SkinMultipleItem(4, 2));
            items.add(new SkinMultipleItem(3, 2, categoryBean.getName(), categoryBean.getId(), size > 4, title));

            for (int j = 0; j < size; j++) {
                if (j < 4) {
                    Skin skin = loadInstalledSkin(categoryBean.getTop_skins().get(j));
                    items.add(new SkinMultipleItem(1, 1, skin, title));
                }
            }
        }

        // On page 1 with regular categories present, one more type 4 row and a type 3 header come
        // before them. The header is named from the response data, with id -1 and flag false.
        if (page == 1 && categoriesSize > 0) {
            items.add(new SkinMultipleItem(4, 2));
            items.add(new SkinMultipleItem(3, 2, skins.getData().getName(), -1, false, ""));
        }

        if (page == 1) {
            adSkins.clear();
            bannerSkins.clear();
            adItemCounter = 0;
            adIndex = 0;

            //banner
            for (int i = 0; i < bannerSize; i++) {
                Skin skin = loadInstalledSkin(skins.getData().getBanners().get(i));
                bannerSkins.add(skin);
            }

            for (int i = 0; i < adSize; i++) {
                try {
                    Skin skin = skins.getData().getAds().get(i);
                    skin.setAd(true);
                    if (skin.getSkin_type() == bannerAdType) {
                        int position = skin.getPosition();
                        // Positions from 0 up to the current banner count are accepted, since
                        // List.add allows inserting at the end. Example: with 3 banners, position
                        // 3 appends and position 4 is skipped. Ads are inserted in order, so each
                        // insertion moves the entries after it before the next position is
                        // applied.
                        if (position > bannerSkins.size() || position < 0) {
                            continue;
                        }
                        bannerSkins.add(position, skin);
                    } else if (skin.getSkin_type() == listAdType) {
                        adSkins.add(skin);
                    }
                } catch (Exception e) {
                    // An exception stops the whole ad loop, so the remaining ads of this response
                    // are not used.
                    break;
                }
            }
        }


        //其它分类
        for (int i = 0; i < categoriesSize; i++) {
            NewSkinListEntity.DataBean.CategoriesBean categoryBean = skins.getData().getCategories().get(i);
            String title = categoryBean.getRemark();
            int size = categoryBean.getTop_skins().size();
            boolean hasMore = size > 4;

            if (size <= 0) {
                continue;
            }

            // Each non-empty regular category adds a type 2 title, at most four type 1 skin rows
            // and a closing type 5 row. hasMoreData counts these type 2 titles.
            SkinMultipleItem groupTitleItem = new SkinMultipleItem(2, 2, categoryBean.getName(), categoryBean.getId(), hasMore, title);
            items.add(groupTitleItem);

            for (int j = 0; j < size; j++) {
                if (j < 4) {
                    Skin skin = loadInstalledSkin(categoryBean.getTop_skins().get(j));
                    items.add(new SkinMultipleItem(1, 1, skin, title));
                }
            }

            items.add(new SkinMultipleItem(5, 2));
        }

        return insertAds(items, page);
    }


    private List<SkinMultipleItem> insertAds(List<SkinMultipleItem> items, int page) {

        // With no queued list ads, the rows are returned unchanged and adItemCounter does not
        // advance.
        if (adSkins.size() <= 0) {
            return items;
        }

        List<Integer> adSlots = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            int type = items.get(i).getItemType();

            // On page 1, a type 4 row at index 8 or below becomes a slot directly, without
            // counting; other type 4 rows are only counted. Each type 5 row is counted, and every
            // second count across pages makes a slot at that row, so the ad lands just before it.
            if (type == 4) {
                if (page == 1 && i <= MAX_LOCAL_ITEMS) {
                    adSlots.add(i);
                } else {
                    adItemCounter++;
                }
            } else if (type == 5) {
                adItemCounter++;
                if (adItemCounter % 2 == 0) {
                    adSlots.add(i);
                }
            }
        }

        for (int i = 0; i < adSlots.size(); i++) {
            SkinMultipleItem adItem = nextAdItem();
            if (adItem != null) {
                // Each insertion shifts later slots by one, hence the + i. Example: slots 0 and 7
                // insert at 0 and then at 8. Once nextAdItem returns null it returns null on every
                // later call, so a skipped insertion never misplaces a later one.
                items.add(adSlots.get(i) + i, adItem);
            }
        }

        return items;
    }

    private SkinMultipleItem nextAdItem() {
        if (adIndex >= adSkins.size()) {
            return null;
        }
        Skin skin = adSkins.get(adIndex);
        adIndex++;

        // Entries whose info is "sdk" become type 10 placeholder rows; all others become type 7
        // list-ad rows.
        if ("sdk".equals(skin.getInfo())) {
            return new SkinMultipleItem(10, 2, skin, "sdkPlaceHolder");
        } else {
            return new SkinMultipleItem(7, 2, skin, "listAd");
        }

    }

    private List<SkinMultipleItem> loadLocal() {
        List<SkinMultipleItem> items = new ArrayList<>();

        List<Skin> skins = KeyboardSkinManager.getLocalSkins(BaseApp.instance);

        for (int i = 0; i < skins.size(); i++) {
            // At most eight local skins become type 6 rows, and the built-in skin added below also
            // needs room under that cap.
            if (items.size() < MAX_LOCAL_ITEMS) {
                items.add(new SkinMultipleItem(6, 1, skins.get(i), "local"));
            }
        }

        int currentKeyboardHeight = PrefsUtil.getInt(BaseApp.instance, "CURRENT_KEYBOARD_HEIGHT_V1", 0);

        String currentSkinName = PrefsUtil.getString(BaseApp.instance, "current_skin_name", "");

        // A stored height of 0, which is also the value when the key is missing, makes the
        // helper's default skin name replace the stored name. Otherwise an empty stored name means
        // "default".
        if (currentKeyboardHeight == 0) {
            currentSkinName = DefaultSkinHelper.getDefaultSkinName(BaseApp.instance);
        } else if (TextUtils.isEmpty(currentSkinName)) {
            currentSkinName = "default";
        }

        // For default, pic1 and pic2, the current skin is set again on every run, even when the
        // cap keeps the row out. Any other name adds a pic1 or pic2 row only when selectedSkinName
        // matches one of them, and does not change the current skin.
        if ("default".equals(currentSkinName)) {
            if (items.size() < MAX_LOCAL_ITEMS) {
                items.add(new SkinMultipleItem(6, 1, KeyboardSkinManager.defaultSkin, "local"));
            }
            KeyboardSkinManager.setCurrentSkin(BaseApp.instance, "default");
        } else if ("pic1".equals(currentSkinName)) {
            if (items.size() < MAX_LOCAL_ITEMS) {
                items.add(new SkinMultipleItem(6, 1, KeyboardSkinManager.pic1Skin, "local"));
            }
            KeyboardSkinManager.setCurrentSkin(BaseApp.instance, "pic1");
        } else if ("pic2".equals(currentSkinName)) {
            if (items.size() < MAX_LOCAL_ITEMS) {
                items.add(new SkinMultipleItem(6, 1, KeyboardSkinManager.pic2Skin, "local"));
            }
            KeyboardSkinManager.setCurrentSkin(BaseApp.instance, "pic2");
        } else if (!TextUtils.isEmpty(KeyboardSkinManager.selectedSkinName)) {
            if (items.size() < MAX_LOCAL_ITEMS) {
                if ("pic1".equals(KeyboardSkinManager.selectedSkinName)) {
                    items.add(new SkinMultipleItem(6, 1, KeyboardSkinManager.pic1Skin, "local"));
                } else if ("pic2".equals(KeyboardSkinManager.selectedSkinName)) {
                    items.add(new SkinMultipleItem(6, 1, KeyboardSkinManager.pic2Skin, "local"));
                }
            }
        }

        return items;
    }

    private Skin loadInstalledSkin(Skin skin) {
        Skin skinInfo = skin;
        try {
            String previewUrl = skinInfo.getPreview_url();
            File dir = new File(KeyboardSkinManager.getSkinPath(BaseApp.instance, skinInfo) + "info.json");

            // When info.json exists under the skin's path, the local info replaces the server
            // entry, keeps the server preview URL and is marked installed. A null from
            // loadSkinInfo is returned as is, and any exception leaves the value as it stood.
            if (dir.exists()) {
                skinInfo = KeyboardSkinManager.loadSkinInfo(BaseApp.instance, dir);
                if (skinInfo != null) {
                    skinInfo.setPreview_url(previewUrl);
                    skinInfo.setInstalled(true);
                }
            }

        } catch (Exception ignored) {
        }
        return skinInfo;
    }

    private NewSkinListEntity requestSkinList(String locale, boolean refreshData, Integer page) throws Exception {
        try {
            String appVersion = ApiClient.getAppVersion();
            String osVersion = ApiClient.getOsVersion();

            Call<NewSkinListEntity> call = ApiClient.getApi().getCategories(categoriesUrl, page, pageSize, 5, locale, appVersion, osVersion, "com.example.softkeyboard.turkey", GlEffectManager.yearClass);
            // Page 1 is read through CacheUtil, with refreshData handed to the list cache
            // provider. Other pages execute the call synchronously on the calling io thread.
            // Unsuccessful or empty responses and any exception yield null.
            if (page == 1) {
                return CacheUtil.loadWithCache(call, new SkinListCacheProvider().getSkinListCache(refreshData));
            } else {
                Response<NewSkinListEntity> response = call.execute();
                if (response.isSuccessful() && response.body() != null) {
                    return response.body();
                }
            }

        } catch (Exception ignored) {
        }

        return null;
    }

}
