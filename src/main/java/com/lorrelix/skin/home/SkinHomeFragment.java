/*
 * Runs the skin home screen: a banner of recommended skins above a two-column grid of skin items
 * that loads page by page. A SkinHomeContract presenter fetches the data and calls back into the
 * view methods showSkins, appendSkins, showBanners, showRecommended, onProgress and the download
 * callbacks. Tapping a skin does one of three things: it applies an installed skin, opens an
 * exchange dialog for a VIP-locked one, or starts a download behind a progress dialog. applySkin
 * marks the skin installed, saves it and opens the input test screen. A gallery pick, then a crop,
 * then custom skin editing are chained through onActivityResult. EventBus events received between
 * onCreate and onDestroy reload the list or refresh the coin and VIP views.
 */
package com.lorrelix.skin.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.lorrelix.MainActivity;
import com.lorrelix.api.model.AccountInfoUpdateEvent;
import com.lorrelix.api.model.DeleteFromSpaceEvent;
import com.lorrelix.api.model.SkinMultipleItem;
import com.lorrelix.areatype.widget.ProgressDialogBuilder;
import com.lorrelix.baseapp.BaseApp;
import com.lorrelix.baselibrary.RtlGridLayoutManager;
import com.lorrelix.baselibrary.base.BaseFragment;
import com.lorrelix.baselibrary.utils.EventBuilder;
import com.lorrelix.baselibrary.utils.LoadingDialog;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.baselibrary.utils.toast.ToastUtils;
import com.lorrelix.baselibrary.widgets.AutoViewPager;
import com.lorrelix.baselibrary.widgets.LorrelixToolbar;
import com.lorrelix.common.util.FontUtils;
import com.lorrelix.customskin.CropActivity;
import com.lorrelix.customskin.CustomSkinActivity;
import com.lorrelix.customskin.CustomSkinEvent;
import com.lorrelix.customskin.me.CustomSkinLauncherKt;
import com.lorrelix.fragment.skin.MySkinActivity;
import com.lorrelix.gifts.SkinPreviewDialog;
import com.lorrelix.gifts.SkinStatistics;
import com.lorrelix.gifts.SubscriptionsDialogActivity;
import com.lorrelix.gifts.TaskAccountUtil;
import com.lorrelix.gifts.VipDetailActivity;
import com.lorrelix.ime.area.KeyboardLanguageHelper;
import com.lorrelix.ime.font.FontManager;
import com.lorrelix.skin.adapter.BannerAdapter;
import com.lorrelix.skin.adapter.SkinMultipleItemAdapter;
import com.lorrelix.skin.category.SkinCategoryActivity;
import com.lorrelix.skin.detail.SkinCategoryDetailActivity;
import com.lorrelix.skin.search.SkinSearchActivity;
import com.lorrelix.softkeyboard.skin.KeyboardSkinManager;
import com.lorrelix.softkeyboard.skin.Skin;
import com.lorrelix.softkeyboard.turkey.R;
import com.lorrelix.softkeyboard.view.InputTestActivity;
import com.lorrelix.view.BannerSwipeRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import model.VipStatusEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import report.SkinReporter;
import vip.VipManager;

/**
 * 显示所有皮肤的页面
 */
public class SkinHomeFragment extends BaseFragment implements SkinHomeContract.HomeListView,
        SwipeRefreshLayout.OnRefreshListener, AppBarLayout.OnOffsetChangedListener {

    private LorrelixToolbar toolbar;
    private BannerSwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private SkinMultipleItemAdapter adapter;
    /**
     * Next page number to request. reloadSkins resets it to 1 and showSkins adds one for each page
     * that arrives, so load-more asks for the page after the last one shown. For example, a reload
     * requests 1, showSkins moves it to 2, and the next load-more requests 2.
     */
    private int page = 1;
    private TextView coinText;
    /**
     * Holds a dialog only while an install progress dialog exists. onStarted checks it to avoid
     * stacking a second dialog, and onProgressDismissed and onTimeout set it back to null.
     */
    private ProgressDialogBuilder progressDialog = null;
    private AutoViewPager banner;
    private BannerAdapter bannerAdapter;
    private TextView skinPicButton;
    private TextView skinCustomButton;
    private TextView skinCategoryButton;
    /**
     * This same list object is handed to BannerAdapter. showRecommended clears and refills it in
     * place, and applySkin marks entries in it as installed.
     */
    private List<Skin> skins;
    private int pendingCount;
    /**
     * Last hasMore value from showSkins. refreshListData reuses it to choose between
     * loadMoreComplete and the end footer without asking the presenter again.
     */
    private boolean hasMore;
    private boolean loading;
    /**
     * Request codes for screens opened from this fragment. onActivityResult handles both in its
     * final branch, together with any other OK result that is not a pick or crop.
     */
    public static final int REQUEST_CUSTOM_SKIN = 13;
    public static final int REQUEST_MY_SKIN = 14;
    /**
     * Target directory for CropActivity, set by createCropFile and passed as the "dir" extra when
     * a picked image is sent to be cropped.
     */
    private File cropDir;
    private SkinHomeContract.HomePresenter presenter;
    /**
     * Last vertical offset reported by the app bar: 0 when fully expanded, negative once
     * collapsed. Banner ad impressions are reported only while it is 0 or more.
     */
    private int appBarOffset = 0;
    private AppBarLayout appBar;
    private ImageView fab;
    private ImageView vipEntryImage;
    private View vipEntryBlank;
    /**
     * Exchange preview dialog currently shown, or null. dismissPreviewDialog closes it before a
     * new one opens or before leaving for another screen.
     */
    private SkinPreviewDialog previewDialog;

    private void showProgressDialog(String title, String message) {
        // The dialog title comes from the installing string resource. The dismiss listener set
        // here runs onProgressDismissed, which cancels the presenter's download whenever the
        // dialog goes away.
        progressDialog = new ProgressDialogBuilder(getActivity())
                .builder()
                .setLayout(R.layout.dialog_progress)
                .setProgressView(
                        BaseApp.instance.getString(R.string.installing),
                        R.id.tv_title,
                        R.id.progress_bar,
                        R.color.save_text_color
                )
                .build()
                .setOnDismissListener(this::onProgressDismissed);
        progressDialog
                .show();
    }

    /**
     * Closes and forgets the preview dialog, so showExchangeDialog never leaves an earlier dialog
     * on screen.
     */
    private void dismissPreviewDialog() {
        if (previewDialog != null) {
            previewDialog.dismiss();
            previewDialog = null;
        }
    }

    private void openAllCategory() {
        // The "all" category is opened with the default keyboard id as its category id and
        // "footerAll" as the report name.
        int keyboardId = KeyboardLanguageHelper.getDefaultKeyboardId();
        SkinCategoryDetailActivity.start(getActivity(), getString(R.string.category_all),
                keyboardId, "footerAll");
    }

    /**
     * Dismissing the progress dialog cancels the running download. Nulling the field lets the next
     * onStarted build a fresh dialog.
     */
    private void onProgressDismissed(DialogInterface di) {
        presenter.cancelDownload();
        progressDialog = null;
    }

    private View buildFooterView() {
        // Inflated with the RecyclerView's parent only for layout parameters, not attached. A new
        // footer is built on every call; reloadSkins and refreshListData remove earlier footers
        // first.
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.skin_load_end_layout, (ViewGroup) recyclerView.getParent(), false);
        FontUtils.applyFont(footerView, Typeface.DEFAULT);
        footerView.findViewById(R.id.custom_skin).setOnClickListener(this::onCustomSkinClick);
        footerView.findViewById(R.id.all_category).setOnClickListener(this::onAllCategoryClick);
        return footerView;
    }

    private void onCustomSkinClick(View view) {
        SkinReporter.reportClick("customSkin");
        CustomSkinLauncherKt.openCustomSkin(getActivity(), "home_foot");
    }

    private void onAllCategoryClick(View view) {
        SkinReporter.reportClick("allCategory");
        openAllCategory();
    }

    private void onCategoryClick(View view) {
        new EventBuilder(getActivity())
                .setEventName("guideBar")
                .put("home", "首页引导栏：进入分类")
                .submit();
        startActivity(new Intent(getActivity(), SkinCategoryActivity.class));
    }

    private void onVipEntryClick(View view) {
        startActivity(new Intent(getActivity(), SubscriptionsDialogActivity.class));
    }

    private void onCustomButtonClick(View view) {
        new EventBuilder(getActivity())
                .setEventName("guideBar")
                .put("home", "首页引导栏：进入自定义皮肤界面").submit();
        CustomSkinLauncherKt.openCustomSkin(getActivity(), "home_guideBar");
    }

    private void onCoinClick(View view) {
        SkinStatistics.INSTANCE.reportPage("Coins_page");
        startActivity(new Intent(getActivity(), VipDetailActivity.class));
    }

    /**
     * Opened for a result so that returning from my skins with RESULT_OK reloads the list in
     * onActivityResult.
     */
    private void onMySkinClick(View view) {
        Intent mySkinIntent = new Intent(getActivity(), MySkinActivity.class);
        startActivityForResult(mySkinIntent, REQUEST_MY_SKIN);
        new EventBuilder(getActivity())
                .setEventName("CustomSkin")
                .put("home", "首页进入设置").submit();
    }

    private void onSearchClick(View view) {
        SkinSearchActivity.start(getContext());
    }

    private void onFabClick(View view) {
        InputTestActivity.startFrom(getActivity(), "skin_page");
    }

    /**
     * Builds a unique directory path from the current time in milliseconds, such as <pictures
     * dir>/customSkin/.nomedia/<millis>. If getExternalFilesDir returns null, the chained
     * getAbsolutePath throws and the catch uses the internal files dir instead. Only the File
     * object is created here, not the directory on disk.
     */
    public void createCropFile() {
        String path;
        try {
            path = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/customSkin/.nomedia/" + System.currentTimeMillis();
        } catch (Exception e) {
            path = getActivity().getFilesDir().getAbsolutePath() + "/customSkin/.nomedia/" + System.currentTimeMillis();
        }
        if (!TextUtils.isEmpty(path)) {
            cropDir = new File(path);
        }

    }

    /**
     * Sets up a non-looping, auto-scrolling banner. bannerAdapter is created only once, on the
     * first call, and shares the skins list that showRecommended later fills.
     */
    private void initBanner(View view) {
        skins = new ArrayList<>();
        banner = view.findViewById(R.id.banner);
        banner.setLoop(false);
        banner.setSwipeRefreshLayout(swipeRefreshLayout);

        if (bannerAdapter == null) {
            bannerAdapter = new BannerAdapter(BaseApp.instance, skins, 1);
        }
        banner.setAdapter(bannerAdapter);
        banner.startAutoScroll();

        banner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reports an ad impression only when the host activity's tab 0 is selected, the
                // fragment is not hidden, the page's skin is an ad and the app bar is fully
                // expanded. The cast assumes the host is MainActivity.
                if (getActivity() != null) {
                    if (!((MainActivity) getActivity()).isTabSelected(0)) {
                        return;
                    }
                    if (bannerAdapter == null) return;
                    Skin skin = bannerAdapter.getSkin(position);
                    if (skin != null && skin.isAd() && !isHidden()) {
                        if (appBarOffset >= 0) {
                            new EventBuilder(BaseApp.instance)
                                    .setEventName("ad_promotion")
                                    .put("showDetail", "skinBanner_" + skin.getReportName())
                                    .submit();
                        }
                    }
                }
            }
        });

        bannerAdapter.setOnBannerClickListener(new BannerAdapter.OnBannerClickListener() {
            @Override
            public void onBannerClick(Skin skin) {
                // Ad banners open an external target. Other banners apply the skin if it is
                // installed, show the exchange dialog if it is VIP-locked, or otherwise start a
                // download.
                if (skin.isAd()) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // NEW_TASK is set on the intent because it is built to leave the app.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        String type = skin.getInfo();
                        // For type "apk" the url field holds a package id and becomes a market
                        // details URI; for "url" it is opened as-is. Any other type builds no
                        // intent, but the click event is still reported.
                        if ("apk".equals(type)) {
                            String url = skin.getUrl();
                            intent.setData(Uri.parse("market://details?id=" + url));
                        } else if ("url".equals(type)) {
                            intent.setData(Uri.parse(skin.getUrl()));
                        } else {
                            intent = null;
                        }
                        // The resolveActivity check skips startActivity when no installed app
                        // handles the URI, so nothing opens and no exception is thrown.
                        if (intent != null && intent.resolveActivity(BaseApp.instance.getPackageManager()) != null) {
                            startActivity(intent);
                        }
                        new EventBuilder(BaseApp.instance)
                                .setEventName("ad_promotion")
                                .put("click", "skinBanner")
                                .put("ad_id", skin.getReportName())
                                .put("type", type)
                                .submit();
                    } catch (Exception ignore) {

                    }
                } else {
                    new EventBuilder(BaseApp.instance)
                            .setEventName("SkinBannerClick")
                            .put("click", skin.getReportName())
                            .submit();
                    if (skin.isInstalled()) {
                        presenter.selectSkin(skin);
                        applySkin(skin);
                    } else {
                        if (isVipLocked(skin)) {
                            showExchangeDialog(skin);
                        } else {
                            // The progress dialog is created before startDownload so that it
                            // exists when the presenter starts calling onProgress.
                            onStarted(getString(R.string.skin_install), getString(R.string.skin_installing));
                            SkinStatistics.INSTANCE.reportInstall(skin.getName());
                            presenter.reportSelect(skin);
                            presenter.startDownload(skin);
                        }
                    }
                }
            }
        });
    }

    /**
     * updateVipEntry has to run after vipEntryImage and vipEntryBlank are found, because it uses
     * both without null checks. createCropFile at the end prepares cropDir before any gallery pick
     * can return.
     */
    private void initHeaderButtons(View view) {
        skinPicButton = view.findViewById(R.id.skin_pic);
        skinCustomButton = view.findViewById(R.id.skin_custom);
        skinCategoryButton = view.findViewById(R.id.skin_category);
        vipEntryImage = view.findViewById(R.id.vip_entry_image);
        vipEntryBlank = view.findViewById(R.id.vip_entry_blank);
        updateVipEntry();
        vipEntryImage.setOnClickListener(this::onVipEntryClick);
        skinPicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent picIntent = new Intent(Intent.ACTION_PICK);
                    picIntent.setType("image/*");
                    // Flow: REQUEST_PICK picks from the gallery, onActivityResult passes the image
                    // to CropActivity as REQUEST_CROP, and that opens CustomSkinActivity as
                    // REQUEST_CUSTOM_SKIN. If no app handles ACTION_PICK, the exception becomes an
                    // error toast.
                    startActivityForResult(picIntent, CustomSkinActivity.REQUEST_PICK);
                    new EventBuilder(getActivity())
                            .setEventName("guideBar")
                            .put("home", "首页引导栏：相册")
                            .submit();
                    new EventBuilder(getActivity()).setEventName("CustomSkin")
                            .put("home", "首页进入相册").submit();
                } catch (Exception e) {
                    // Reached when no activity handles ACTION_PICK or startActivityForResult
                    // throws for another reason.
                    ToastUtils.showError(getContext(), com.lorrelix.emojicon.R.string.opera_fail);
                }
            }
        });
        skinCustomButton.setOnClickListener(this::onCustomButtonClick);
        skinCategoryButton.setOnClickListener(this::onCategoryClick);
        createCropFile();
    }

    /**
     * Order matters here. swipeRefreshLayout is looked up before initBanner, which links the
     * banner to it. toolbar is looked up before updateCoinCounter, which puts either the coin view
     * or the title on it.
     */
    private void initViews(View view) {
        KeyboardSkinManager.setTitle(this.getString(R.string.skin_custom));
        presenter = new SkinListPresenter(this);
        presenter.onResume();
        toolbar = view.findViewById(R.id.toolbar);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        appBar = view.findViewById(R.id.appbar);
        fab = view.findViewById(R.id.fab);
        initBanner(view);
        initHeaderButtons(view);
        updateCoinCounter();
        // Menu view inflated without a parent and handed to the toolbar, which holds the my-skin
        // and search entries.
        View menu = LayoutInflater.from(getContext()).inflate(R.layout.skin_menu, null);

        menu.findViewById(R.id.my_skin).setOnClickListener(this::onMySkinClick);
        menu.findViewById(R.id.skin_search).setOnClickListener(this::onSearchClick);
        toolbar.addMenuView(menu);
        fab.setOnClickListener(this::onFabClick);
        swipeRefreshLayout.setOnRefreshListener(this);
        appBar.addOnOffsetChangedListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(com.lorrelix.emojicon.R.color.keyboard_primary_color));
        recyclerView = view.findViewById(R.id.recycler_view);
        // Two-column grid. Item span sizes come from getItemSpanSize.
        RtlGridLayoutManager gridLayoutManager = new RtlGridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingDecoration());
        adapter = new SkinMultipleItemAdapter(new ArrayList<>());

        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Span sizes come from each item, within the two columns set on the layout manager.
        adapter.setSpanSizeLookup(this::getItemSpanSize);
        adapter.setLoadMoreView(new SkinLoadMoreView());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests the current value of page, which showSkins has already moved past the
                // last page received.
                presenter.updateItem(page, true);
            }
        }, recyclerView);
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the fragment's adapter and checks position against its data size, so a
                // click on a position outside the list does nothing.
                SkinMultipleItemAdapter itemAdapter = SkinHomeFragment.this.adapter;
                if (itemAdapter == null || itemAdapter.getData() == null) return;
                if (position >= itemAdapter.getData().size()) return;
                int categoryId = itemAdapter.getItem(position).getId();
                String categoryName = itemAdapter.getItem(position).getContent();
                String reportName = itemAdapter.getItem(position).getRemark();
                SkinReporter.reportCategory(BaseApp.instance, reportName);
                // Both the big category "more" button and the small "more" button open the same
                // category detail screen, using the item's id, content and remark.
                if (view.getId() == R.id.big_category_more) {
                    SkinCategoryDetailActivity.start(getActivity(), categoryName, categoryId, reportName);
                } else if (view.getId() == R.id.more) {
                    SkinCategoryDetailActivity.start(getActivity(), categoryName, categoryId, reportName);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // The spinner stays visible until the presenter calls setLoading(false).
        swipeRefreshLayout.setRefreshing(true);
    }

    /**
     * With online true it looks for type 1 items (downloadable skins in onItemClick); with false
     * it looks for type 6 items (built-in skins). It stops at the first match and returns false
     * when the list is empty or the adapter is null.
     */
    private boolean hasItemsOfType(boolean online) {
        if (adapter == null) return false;
        if (adapter.getData().size() < 0) return false;
        boolean exist = false;
        for (int i = 0; i < adapter.getData().size(); i++) {
            int type = adapter.getData().get(i).getItemType();
            if (online ? (type == 1) : (type == 6)) {
                exist = true;
                break;
            }
        }
        return exist;
    }

    /**
     * Locked only when all four hold: VipManager.isVip() is true, the skin is vip_only,
     * TaskAccountUtil has no record of owning it by name, and VipManager.isVipUser() is false. If
     * any one fails, the skin downloads directly.
     */
    public static boolean isVipLocked(Skin skin) {
        return VipManager.getInstance().isVip()
                && skin.isVip_only()
                && !TaskAccountUtil.getInstance().isSkinOwned(skin.getName())
                && !VipManager.getInstance().isVipUser();
    }

    /**
     * Handles three item types: 1 for downloadable skins, 6 for built-in skins and 7 for ad
     * entries. Clicks on other types are reported and then ignored. The bounds check drops
     * positions outside the data list.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (position < 0 || position >= this.adapter.getData().size()) return;
        int itemType = this.adapter.getItem(position).getItemType();
        String reportName = this.adapter.getItem(position).getRemark();
        SkinReporter.reportItemClick(BaseApp.instance, reportName);
        Skin skin = this.adapter.getItem(position).getSkin();
        if (itemType == 1) {
            // An installed type 1 skin is selected in the presenter, applied and reported. An
            // uninstalled one is always reported as selected first, then goes to the exchange
            // dialog or straight to download.
            if (skin.isInstalled()) { // 已安装，下载成功
                presenter.selectSkin(skin);
                applySkin(skin); // 重新选择皮肤
                reportSkinSelected(skin);
            } else { // 未安装，未下载
                presenter.reportSelect(this.adapter.getItem(position).getSkin());
                if (isVipLocked(skin)) {
                    showExchangeDialog(skin);
                } else {
                    SkinStatistics.INSTANCE.reportInstall(this.adapter.getItem(position).getSkin().getName());
                    presenter.startDownload(this.adapter.getItem(position).getSkin());
                }
            }
        } else if (itemType == 6) {
            // Built-in skins are matched by identity against the KeyboardSkinManager instances.
            // The default skin is applied as null, which is saved and stored as "default". skin11
            // and skin12 first prepare their picture through copyAssetToSkinDir.
            if (skin == KeyboardSkinManager.defaultSkin) {
                applySkin(null);
                presenter.reportSelect(null);
                reportSkinSelected(null);
            } else if (skin == KeyboardSkinManager.skin11) {
                // The asset copies are issued before applySkin, which saves the skin and opens the
                // input test screen.
                presenter.copyAssetToSkinDir("skin_11.png", "pic1", "bkg_keyboard.png");
                presenter.copyKeyboardAssets("pic1");
                applySkin(KeyboardSkinManager.skin11);
                presenter.reportSelect(KeyboardSkinManager.skin11);
                reportSkinSelected(KeyboardSkinManager.skin11);
            } else if (skin == KeyboardSkinManager.skin12) {
                presenter.copyAssetToSkinDir("skin_12.png", "pic2", "bkg_keyboard.png");
                presenter.copyKeyboardAssets("pic2");
                applySkin(KeyboardSkinManager.skin12);
                presenter.reportSelect(KeyboardSkinManager.skin12);
                reportSkinSelected(KeyboardSkinManager.skin12);
            } else {
                applySkin(skin);
                presenter.reportSelect(skin);
                reportSkinSelected(skin);
            }
        } else if (itemType == 7) {
            // Same target rules as an ad banner click ("apk" leads to a market URI, "url" is
            // opened directly, anything else builds no intent), but without NEW_TASK and without a
            // try/catch. The event is reported as "skinList".
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String type = skin.getInfo();
            if ("apk".equals(type)) {
                String url = skin.getUrl();
                intent.setData(Uri.parse("market://details?id=" + url));
            } else if ("url".equals(type)) {
                intent.setData(Uri.parse(skin.getUrl()));
            } else {
                intent = null;
            }

            if (intent != null && intent.resolveActivity(BaseApp.instance.getPackageManager()) != null) {
                startActivity(intent);
            }
            new EventBuilder(BaseApp.instance)
                    .setEventName("ad_promotion")
                    .put("click", "skinList")
                    .put("ad_id", skin.getReportName())
                    .put("type", type)
                    .submit();
        }
    }

    public static SkinHomeFragment newInstance() {
        // Arguments are set to an empty Bundle; nothing in this class reads them.
        Bundle args = new Bundle();
        SkinHomeFragment fragment = new SkinHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showRecommended(List<Skin> data) {
        // A null list leaves the banner unchanged. Otherwise the shared list is refilled in place
        // and passed to the adapter again.
        if (data == null) return;
        skins.clear();
        skins.addAll(data);
        bannerAdapter.setData(skins);
    }

    @Override
    public void showEmpty() {
        // Puts the load-more footer into its failed state instead of showing an empty list
        // message.
        if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    /**
     * A null skin stands for the default skin and is reported as "default". Any exception while
     * reporting is ignored, so reporting never interrupts applying a skin.
     */
    private void reportSkinSelected(Skin skin) {
        String reportName;
        if (skin == null) { // 默认皮肤
            reportName = "default";
        } else {
            reportName = skin.getReportName();
        }
        try {
            SkinReporter.reportSelect(BaseApp.instance, reportName);
            new EventBuilder(BaseApp.instance)
                    .setEventName("onSelectSkinSuccess")
                    .put("skin", reportName)
                    .submit();
        } catch (Exception ignore) {

        }
    }

    /**
     * Each item chooses its width in the two-column grid: a span of 2 fills a row, a span of 1
     * takes half. Positions outside the data list fall back to 1.
     */
    private int getItemSpanSize(GridLayoutManager layoutManager, int position) {
        if (adapter != null && adapter.getData() != null && position < adapter.getData().size()) {
            return adapter.getItem(position).getSpanSize();
        } else {
            return 1;
        }
    }

    /**
     * Clears the list, resets page to 1 and turns off load-more so no load-more request runs
     * during the reload. It then shows the shimmer placeholder as the empty view, removes the end
     * footer and asks the presenter for page 1. Pull-to-refresh passes true; the first load, the
     * return from my skins and the EventBus handlers pass false.
     */
    private void reloadSkins(boolean isRefresh) {
        if (adapter == null) return;
        adapter.replaceData(null);
        page = 1;
        adapter.setEnableLoadMore(false);
        adapter.setEmptyView(R.layout.shimmer_skin_loading, (ViewGroup) recyclerView.getParent());
        adapter.removeAllFooterView();
        presenter.updateItem(page, isRefresh);
    }

    /**
     * Marks the first item whose skin name matches, ignoring case, as installed: first in the grid
     * data, then in the banner list. For example, "Ocean" matches "ocean". Only the first match in
     * each list is marked. A null skin (the default) marks nothing. Exceptions while scanning,
     * such as a null name, are swallowed so that saving still happens.
     */
    private void applySkin(Skin skin) {
        try {
            for (int i = 0; i < adapter.getData().size(); i++) {
                Skin itemSkin = adapter.getItem(i).getSkin();
                if (skin != null && itemSkin != null) {
                    if (itemSkin.getName().equalsIgnoreCase(skin.getName())) {
                        itemSkin.setInstalled(true);
                        break;
                    }
                }
            }
        } catch (Exception ignore) {

        }
        try {
            for (int i = 0; i < skins.size(); i++) {
                Skin itemSkin = skins.get(i);
                if (skin != null && itemSkin != null) {
                    if (itemSkin.getName().equalsIgnoreCase(skin.getName())) {
                        itemSkin.setInstalled(true);
                        break;
                    }
                }
            }
        } catch (Exception ignore) {

        }
        // The skin is saved before current_skin_name is written. The pref stores "default" when
        // skin is null, matching what reportSkinSelected reports.
        KeyboardSkinManager.saveSkin(BaseApp.instance, skin);
        PrefsUtil.putString(getActivity(), "current_skin_name", skin == null ? "default" : skin.getName());
        // The grid is redrawn so newly marked items update, then the input test screen opens to
        // try the skin.
        adapter.notifyDataSetChanged();
        InputTestActivity.startFrom(getActivity(), "skin_page");
    }

    @Override
    protected void onPrepare() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_skin;
    }

    @Override
    protected void onInitView() {
        initViews(rootView);
    }

    @Override
    public List<SkinMultipleItem> getItems() {
        return adapter.getData();
    }

    @Override
    protected void loadFirstPage() {
        // BaseFragment hook for the first load; uses the non-refresh reload.
        reloadSkins(false);
    }

    @Override
    public void showSkins(boolean clearAll, List<SkinMultipleItem> items, boolean hasMore) {
        // Load-more is turned back on, and page advances even when the page came back empty. If
        // hasMore is false, that empty page still ends paging.
        adapter.setEnableLoadMore(true);
        page++;
        int size = items == null ? 0 : items.size();
        // On a clearing load, a list that already holds built-in (type 6) items is appended to so
        // they are kept; otherwise it is replaced. An empty page never replaces anything, so the
        // current list stays. For example, 10 new items with no type 6 present replace the list;
        // with type 6 present they are added after it.
        if (clearAll) {
            if (hasItemsOfType(false)) {
                if (size > 0) {
                    adapter.addData(items);
                }
            } else {
                if (size > 0) {
                    adapter.replaceData(items);
                }
            }
        } else {
            if (size > 0) {
                adapter.addData(items);
            }
        }
        this.hasMore = hasMore;
        if (hasMore) {
            adapter.loadMoreComplete();
        } else {
            // No more pages: the load-more view shows its end state and the footer with custom
            // skin and all-category links is added below it.
            adapter.loadMoreEnd();
            adapter.addFooterView(buildFooterView());
        }
    }

    public void refreshListData() {
        // Lets the presenter filter the current items. The footer is removed before replaceData
        // and rebuilt from the stored hasMore, so only one footer remains.
        List<SkinMultipleItem> items = presenter.filterItems(adapter.getData());
        adapter.removeAllFooterView();
        adapter.replaceData(items);
        if (hasMore) {
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd();
            adapter.addFooterView(buildFooterView());
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Pull-to-refresh is allowed only while the app bar is fully expanded. Once it collapses,
        // for example to an offset of -120, refresh is disabled unless a refresh is already
        // running, so a running refresh is not cut off.
        appBarOffset = verticalOffset;
        if (verticalOffset >= 0) {
            swipeRefreshLayout.setEnabled(true);
        } else {
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setEnabled(false);
            }
        }
    }

    @Override
    public void onProgress(int progress) {
        // Progress only moves forward. A report of 35 after 40 leaves the bar at 40, and reports
        // arriving with no dialog open are ignored.
        if (progressDialog != null) {
            if (progressDialog.getProgress() < progress) {
                progressDialog.setProgress(progress);
            }
        }
    }

    @Override
    public void appendSkins(boolean clearAll, @NonNull List<SkinMultipleItem> items) {
        // Inserts items at the top of the list. On a clearing call, if downloadable (type 1) items
        // exist the new items go in front and the list scrolls to the top; otherwise the whole
        // list is replaced, even by an empty list. On a non-clearing call, only non-empty lists
        // are inserted.
        int size = items.size();
        if (clearAll) {
            if (hasItemsOfType(true)) {
                adapter.addData(0, items);
                recyclerView.scrollToPosition(0);
            } else {
                adapter.replaceData(items);
            }
        } else {
            if (size > 0) {
                adapter.addData(0, items);
            }
        }
    }

    @Override
    public void onRefresh() {
        reloadSkins(true);
    }

    public void onPostStart() {

    }

    /**
     * Closes the progress dialog only if it is showing, then drops the reference. onDestroy also
     * calls this to close any open dialog.
     */
    @Override
    public void onTimeout() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onDownloadSuccess(Skin skin) {
        // Any exception from marking or applying the skin is shown to the user as an install
        // failure toast.
        try {
            skin.setInstalled(true);
            applySkin(skin);
        } catch (Exception ignore) {
            onDownloadError();
        }
    }

    @Override
    public void onDownloadError() {
        ToastUtils.show(BaseApp.instance, R.string.skin_install_fail);
    }

    @Override
    public void onStarted(String title, String message) {
        // A second call while a progress dialog exists does nothing, so overlapping downloads
        // share one dialog.
        if (progressDialog == null) {
            showProgressDialog(title, message);
        }
    }

    @Override
    public void setLoading(boolean loading) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(loading);
        }
    }

    @Override
    public void onDownloaded(Skin skin) {
        reportSkinSelected(skin);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountInfoChange(AccountInfoUpdateEvent event) {
        // The coin count is updated only while the toolbar shows the coin view; coinText is null
        // otherwise and after onDestroyView.
        if (coinText != null) {
            coinText.setText("" + TaskAccountUtil.getInstance().getCoins());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from any request are dropped here.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == CustomSkinActivity.REQUEST_PICK) {
            if (data != null && data.getData() != null) {
                // The picked image URI goes to CropActivity along with cropDir when it exists. The
                // crop result comes back as REQUEST_CROP with an "image" string extra.
                Intent intent = new Intent(getActivity(), CropActivity.class);
                intent.setData(data.getData());
                if (cropDir != null) {
                    intent.putExtra("dir", cropDir.getAbsolutePath());
                }
                startActivityForResult(intent, CustomSkinActivity.REQUEST_CROP);
            }
        } else if (requestCode == CustomSkinActivity.REQUEST_CROP) {
            String image = data.getStringExtra("image");
            if (!TextUtils.isEmpty(image)) {
                // The cropped image path is passed as BKG_KEY along with the "ujnnfea" flag.
                // Returning from this screen with RESULT_OK is handled in the final branch below.
                Intent customIntent = new Intent(getActivity(), CustomSkinActivity.class);
                customIntent.putExtra("BKG_KEY", image);
                customIntent.putExtra("ujnnfea", true);
                startActivityForResult(customIntent, REQUEST_CUSTOM_SKIN);
            }
            // The fromCamera extra is reported even when no image path came back.
            String fromCamera = data.getStringExtra("fromCamera");
            new EventBuilder(getContext())
                    .setEventName("customSkin")
                    .put("from", fromCamera)
                    .submit();
        } else {
            try {
                // Any other OK result first stores the current skin's name, in case the opened
                // screen changed the skin.
                Skin skin = KeyboardSkinManager.getCurrentSkin();
                if (skin != null) {
                    PrefsUtil.putString(getActivity(), "current_skin_name", skin.getName());
                }
                if (requestCode == REQUEST_MY_SKIN) {
                    reloadSkins(false);
                }
                if (requestCode == REQUEST_CUSTOM_SKIN) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    InputTestActivity.startFrom(getActivity(), "skin_page");
                }
            } catch (Exception ignore) {

            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscribers can run while no view
        // exists. The handlers guard against that through null checks on adapter and coinText.
        EventBus.getDefault().register(this);
    }

    @org.greenrobot.eventbus.Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDeleteSkinFromSpaceManager(DeleteFromSpaceEvent event) {
        reloadSkins(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The progress dialog is closed before the fragment unregisters from EventBus.
        onTimeout();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is detached together with the view. Clearing coinText makes
        // updateCoinCounter build the coin view again for the next view.
        presenter.detach();
        coinText = null;
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CustomSkinEvent skinEvent) {
        // A custom skin change stores the current skin name, then reloads the list from page 1.
        Skin skin = KeyboardSkinManager.getCurrentSkin();
        if (skin != null) {
            PrefsUtil.putString(getActivity(), "current_skin_name", skin.getName());
        }
        reloadSkins(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Auto-scroll runs only while the fragment is resumed. onResume restarts it, and
        // initBanner starts it when the view is built.
        banner.stopAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        banner.startAutoScroll();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onVipStatusUpdate(VipStatusEvent vipStatusEvent) {
        updateVipEntry();
        updateCoinCounter();
    }

    /**
     * Returns early once the coin view is installed, so later VIP status changes never switch the
     * toolbar back to the plain title. Without VIP it shows the plain title in the default
     * typeface.
     */
    private void updateCoinCounter() {
        if (coinText != null) {
            return;
        }
        if (VipManager.getInstance().isVip()) {
            View vipMenu = LayoutInflater.from(getContext()).inflate(R.layout.coin_menu, null);
            coinText = vipMenu.findViewById(R.id.vip_menu_coin_text);
            vipMenu.setOnClickListener(this::onCoinClick);
            coinText.setTypeface(FontManager.getInstance().getTypeface());
            toolbar.setTitleView(vipMenu);
            coinText.setText("" + TaskAccountUtil.getInstance().getCoins());
        } else {
            toolbar.setTitleTypeface(FontManager.getInstance().getDefaultTypeface());
            toolbar.setTitle(R.string.activity_skin_title);
        }
    }

    @Override
    public void showBanners(boolean refresh, List<SkinMultipleItem> respData) {
        // A refreshing call replaces the list. If nothing came back, a failure view becomes the
        // empty view, and tapping it runs a full refresh. Every call ends by putting load-more in
        // its failed state.
        if (refresh) {
            adapter.replaceData(respData);
            if (respData.size() == 0) {
                View failView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_fail_layout, (ViewGroup) recyclerView.getParent(), false);
                FontUtils.applyFont(failView, Typeface.DEFAULT);
                failView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRefresh();
                    }
                });
                adapter.setEmptyView(failView);
            }
        }
        adapter.loadMoreFail();
    }

    private void updateVipEntry() {
        // The entry is hidden unless VipManager.isVip() is true. When shown, isVipUser() chooses
        // between the VIP user banner and the entry banner.
        if (VipManager.getInstance().isVip()) {
            vipEntryImage.setVisibility(View.VISIBLE);
            vipEntryBlank.setVisibility(View.VISIBLE);
            if (VipManager.getInstance().isVipUser()) {
                vipEntryImage.setImageResource(R.drawable.vip_user_banner);
            } else {
                vipEntryImage.setImageResource(R.drawable.vip_entry_banner);
            }
        } else {
            vipEntryImage.setVisibility(View.GONE);
            vipEntryBlank.setVisibility(View.GONE);
        }
    }

    private void exchangeSkin(Skin skin, String skinName) {
        dismissPreviewDialog();
        // Only a price above the coin balance sends the user to VipDetailActivity. An equal
        // balance is enough: with a price of 300, 250 coins go to the detail screen, while 300
        // coins go to the exchange.
        if (skin.getPrice() > TaskAccountUtil.getInstance().getCoins()) {
            Intent goAdd = new Intent(getActivity(), VipDetailActivity.class);
            startActivity(goAdd);
        } else {
            LoadingDialog.getInstance().show(getActivity());
            // The loading dialog is dismissed in both callbacks. On success the progress dialog is
            // opened before the download starts, as in the banner flow.
            TaskAccountUtil.getInstance().exchange(skinName, 3, new TaskAccountUtil.TaskCallBack() {
                @Override
                public void onSuccess(@Nullable Object msg) {
                    LoadingDialog.getInstance().dismiss();
                    onStarted(getString(R.string.skin_install), getString(R.string.skin_installing));
                    presenter.startDownload(skin);
                }

                @Override
                public void onFailure() {
                    ToastUtils.showToast(BaseApp.instance, "兑换失败，请重试");
                    LoadingDialog.getInstance().dismiss();
                }
            });

        }
    }

    /**
     * Closes the preview dialog and opens the subscription screen; the name argument is not used.
     */
    private void onSubscribeClick(String name) {
        dismissPreviewDialog();
        startActivity(new Intent(getActivity(), SubscriptionsDialogActivity.class));
    }

    /**
     * Does nothing once the fragment is detached. Any earlier preview dialog is closed first, and
     * the exchange and subscribe listeners are attached after show.
     */
    private void showExchangeDialog(Skin skin) {
        if (getActivity() == null) return;
        dismissPreviewDialog();
        previewDialog = new SkinPreviewDialog(getActivity(), skin.getPreview_url(), skin.getTitle(), skin.getName(),
                skin.getPrice(), R.style.DialogStyle);
        previewDialog.show();
        previewDialog.setOnExchangeListener(name -> exchangeSkin(skin, name));
        previewDialog.setOnSubscribeListener(this::onSubscribeClick);
    }
}
