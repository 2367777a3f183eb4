/*
 * Lists the server's sticker packs that are not yet installed and hands a tapped pack to a
 * presenter for download. onCreate fetches the pack list and, back on the main thread, builds one
 * text row per missing pack. Each row calls presenter.startDownload. The presenter reports back
 * through the View methods, which move the progress bar and set the status text. After each result
 * the rows are rebuilt against the stored pack list, so a pack that was stored drops out.
 * onDestroy disposes the fetch and detaches the presenter.
 */
package com.lorrelix.pic.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorrelix.api.ApiClient;
import com.lorrelix.pic.expression.ExpressionManager;
import com.lorrelix.pic.model.GifAlbum;
import com.lorrelix.softkeyboard.turkey.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/** The sticker packs of the server that are not installed: a tap downloads one, with its progress and result shown. */
public class GifDownloadActivity extends AppCompatActivity implements GifDownloadContract.View {
    private GifDownloadPresenter presenter;
    private Disposable loading;
    /**
     * Starts empty so a fill before the fetch returns adds no rows; the fetch replaces it with the
     * server's items.
     */
    private List<GifAlbum> albums = new ArrayList<>();
    private LinearLayout list;
    private ProgressBar progress;
    private TextView state;

    public static void start(Context context) {
        // NEW_TASK lets a context that is not an activity start this screen.
        context.startActivity(new Intent(context, GifDownloadActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_download);
        setTitle(R.string.gif_download_title);
        list = findViewById(R.id.gif_download_list);
        progress = findViewById(R.id.gif_download_progress);
        state = findViewById(R.id.gif_download_state);
        presenter = new GifDownloadPresenter(this);
        // The request runs on the io scheduler and its callbacks on the main thread, so they may
        // touch views; a failure puts its message in the status text.
        loading = ApiClient.getService().getAlbums(com.lorrelix.baseapp.GifAlbumUpdater.ALBUMS_URL, 1, 100, 153, ApiClient.getArea(), getPackageName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    albums = response.data.items;
                    fill();
                }, e -> showError(e.getMessage()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing drops the fetch callbacks, so a late response cannot fill the views of a
        // destroyed activity.
        loading.dispose();
        presenter.detach();
    }

    /** A row for each pack that is not installed. */
    private void fill() {
        list.removeAllViews();
        List<String> installed = new ArrayList<>();
        // Passing refresh true rereads the stored packs, so a pack stored by the last download
        // already counts as installed.
        for (GifAlbum album : ExpressionManager.getInstance(this).getAlbums(this, true)) {
            installed.add(album.getName());
        }
        int pad = getResources().getDimensionPixelSize(R.dimen.d_16);
        for (int i = 0; i < albums.size(); i++) {
            GifAlbum album = albums.get(i);
            // position is the index in the full server list, not the row's place, since skipped
            // packs leave gaps; with pack 0 installed, the first row passes 1.
            int position = i;
            // Packs are matched by name alone, so a server pack named like an installed one gets
            // no row whatever its version.
            if (!installed.contains(album.getName())) {
                TextView row = new TextView(this);
                row.setText(album.getName());
                row.setTextSize(18);
                row.setPadding(pad, pad, pad, pad);
                row.setOnClickListener(v -> presenter.startDownload(album, position, "store", "gif_albums"));
                list.addView(row);
            }
        }
    }

    @Override
    public void showLoading() {
        progress.setProgress(0);
        state.setText(R.string.gif_download_loading);
    }

    @Override
    public void showProgress(int value) {
        progress.setProgress(value);
    }

    @Override
    public void showDownloadResult(boolean success, int position, GifAlbum album) {
        state.setText(getString(success ? R.string.gif_download_success : R.string.gif_download_failed, album.getName()));
        // fill rereads the stored packs, so a stored pack's row disappears while a failed one
        // stays for another try.
        fill();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showError(String msg) {
        state.setText(getString(R.string.gif_download_error, msg));
    }

    @Override
    public void onDownloadEnded() {
        state.setText(R.string.gif_download_ended);
    }
}
