/*
 * Shows a paged two-column grid of skins and takes a tapped skin through selection, coin exchange
 * or download. onCreate wires the adapter so that reaching the end of the list calls the
 * subclass's load with the next page, and the subclass answers through showPage. A tap is reported
 * to the presenter and then routed by whether the skin is installed or VIP-locked. The presenter's
 * callbacks drive one progress dialog, and closing that dialog cancels the download. onDestroy
 * closes the dialog and detaches the presenter.
 */
package com.lorrelix.skin.download;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrelix.api.model.SkinMultipleItem;
import com.lorrelix.areatype.widget.ProgressDialogBuilder;
import com.lorrelix.baselibrary.base.BaseActivity;
import com.lorrelix.baselibrary.utils.toast.ToastUtils;
import com.lorrelix.gifts.SkinPreviewDialog;
import com.lorrelix.gifts.SubscriptionsDialogActivity;
import com.lorrelix.gifts.TaskAccountUtil;
import com.lorrelix.gifts.VipDetailActivity;
import com.lorrelix.skin.adapter.SkinMultipleItemAdapter;
import com.lorrelix.skin.home.SkinHomeFragment;
import com.lorrelix.skin.home.SkinLoadMoreView;
import com.lorrelix.softkeyboard.skin.KeyboardSkinManager;
import com.lorrelix.softkeyboard.skin.Skin;
import com.lorrelix.softkeyboard.turkey.R;
import com.lorrelix.softkeyboard.view.InputTestActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged two-column grid of server skins (a category's or a search's): an installed skin is
 * selected, any other is downloaded with a progress dialog; either way it is applied and the
 * keyboard test screen opens.
 */
public abstract class SkinGridActivity extends BaseActivity implements SkinDownloadContract.SkinDownloadView {
    protected SkinMultipleItemAdapter adapter;
    protected TextView emptyView;
    /**
     * The last page shown, starting at 1; only showPage changes it, so load-more always asks for
     * the page after it.
     */
    protected int page = 1;
    /**
     * Null while no download dialog is up: onStarted builds it, and its dismiss listener clears
     * it.
     */
    private ProgressDialogBuilder progressDialog;

    protected abstract DownloadSkinPresenter getPresenter();

    /** Requests a page; the answer goes to showPage. */
    protected abstract void load(int page);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_grid);
        emptyView = findViewById(R.id.skin_grid_empty);
        RecyclerView list = findViewById(R.id.skin_grid_list);
        list.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new SkinMultipleItemAdapter(new ArrayList<>());
        adapter.setLoadMoreView(new SkinLoadMoreView());
        // If load-more fires again before an answer comes, the same page+1 is asked for again,
        // because page has not moved yet.
        adapter.setOnLoadMoreListener(() -> load(page + 1), list);
        adapter.setOnItemClickListener((a, view, position) -> onSkinClick(adapter.getItem(position).getSkin()));
        list.setAdapter(adapter);
    }

    /** Shows a page of skins: page 1 replaces the list; an empty page ends it. */
    protected void showPage(int page, List<Skin> skins) {
        List<SkinMultipleItem> items = new ArrayList<>();
        for (Skin skin : skins) {
            items.add(new SkinMultipleItem(1, 1, skin, "list"));
        }
        // Recorded before the list changes; e.g. showPage(3, ...) sets page to 3, so the next
        // load-more calls load(4).
        this.page = page;
        if (page == 1) {
            adapter.replaceData(items);
        } else {
            adapter.addData(items);
        }
        // Judged on the whole list, not this page: an empty page 2 after a full page 1 leaves the
        // empty view hidden.
        emptyView.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
        // The end is found only by an empty page; a short page still leaves load-more open for one
        // more request.
        if (items.isEmpty()) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    private void onSkinClick(Skin skin) {
        // Every tap is reported before the branch is chosen.
        getPresenter().reportSelect(skin);
        // Installed is tested first, so an installed skin that is also VIP-locked is selected
        // straight away with no dialog.
        if (skin.isInstalled()) {
            getPresenter().selectSkin(skin);
        } else if (SkinHomeFragment.isVipLocked(skin)) {
            showExchangeDialog(skin);
        } else {
            getPresenter().startDownload(skin);
        }
    }

    /** As on the skins tab: enough coins buy the skin, too few open the coin screen; or the user subscribes. */
    private void showExchangeDialog(Skin skin) {
        SkinPreviewDialog dialog = new SkinPreviewDialog(this, skin.getPreview_url(), skin.getTitle(), skin.getName(),
                skin.getPrice(), R.style.DialogStyle);
        dialog.setOnExchangeListener(name -> {
            dialog.dismiss();
            // Price is compared with the current coin balance; e.g. price 50 with 30 coins opens
            // VipDetailActivity and no exchange is tried.
            if (skin.getPrice() > TaskAccountUtil.getInstance().getCoins()) {
                startActivity(new Intent(this, VipDetailActivity.class));
                return;
            }
            // Only a successful exchange starts the download; a failed one shows the
            // install-failure toast.
            TaskAccountUtil.getInstance().exchange(name, 3, new TaskAccountUtil.TaskCallBack() {
                @Override
                public void onSuccess(@Nullable Object data) {
                    getPresenter().startDownload(skin);
                }

                @Override
                public void onFailure() {
                    ToastUtils.show(SkinGridActivity.this, R.string.skin_install_fail);
                }
            });
        });
        dialog.setOnSubscribeListener(name -> {
            dialog.dismiss();
            startActivity(new Intent(this, SubscriptionsDialogActivity.class));
        });
        dialog.show();
    }

    @Override
    public void onStarted(String title, String message) {
        // Only one dialog exists at a time; a second onStarted while it is up does nothing.
        if (progressDialog == null) {
            progressDialog = new ProgressDialogBuilder(this).builder().setLayout(R.layout.dialog_progress)
                    .setProgressView(getString(R.string.installing), R.id.tv_title, R.id.progress_bar, R.color.save_text_color)
                    .build().setOnDismissListener(d -> {
                        getPresenter().cancelDownload();
                        progressDialog = null;
                    });
            progressDialog.show();
        }
    }

    @Override
    public void onProgress(int percent) {
        // Progress only moves forward; e.g. at 60, a report of 40 is ignored.
        if (progressDialog != null && progressDialog.getProgress() < percent) {
            progressDialog.setProgress(percent);
        }
    }

    @Override
    public void onDownloadSuccess(Skin skin) {
        // The skin is marked installed and the grid is redrawn, so a later tap on it selects it
        // instead of downloading again.
        skin.setInstalled(true);
        KeyboardSkinManager.saveSkin(this, skin);
        adapter.notifyDataSetChanged();
        InputTestActivity.startFrom(this, "skin_page");
    }

    @Override
    public void onDownloadError() {
        ToastUtils.show(this, R.string.skin_install_fail);
    }

    @Override
    public void onDownloaded(Skin skin) {
    }

    @Override
    public void onTimeout() {
        // Dismissing runs the dialog's dismiss listener, which cancels the download.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Reuses onTimeout to close any open progress dialog before the presenter is detached.
        onTimeout();
        getPresenter().detach();
        super.onDestroy();
    }
}
