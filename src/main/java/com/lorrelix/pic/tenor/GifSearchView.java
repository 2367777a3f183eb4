/*
 * GIF search strip over the keyboard: a back arrow, a search field, a status line, and a
 * horizontal row of result images. Each text change calls refresh. With an empty query refresh
 * loads the sent-GIF history off the main thread; otherwise it asks the online search. Both paths
 * end in show, which rebuilds the images. Tapping an image downloads the GIF into the recent GIF
 * folder, records it as sent and hands the file to the keyboard. The factory calls init; the
 * keyboard calls start when the strip opens and release when it closes, and types through
 * getInputConnection.
 */
package com.lorrelix.pic.tenor;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.liulishuo.okdownload.DownloadTask;
import com.lorrelix.api.GifDownloadApi;
import com.lorrelix.api.model.GifInfo;
import com.lorrelix.api.model.GifInfoKt;
import com.lorrelix.api.model.SearchResult;
import com.lorrelix.ime.LorrelixSoftKeyboard;
import com.lorrelix.imagelibrary.ImageLoader;
import com.lorrelix.pic.expression.RecentGifStore;
import com.lorrelix.pic.model.Gif;
import com.lorrelix.pic.util.GifPathUtil;
import com.lorrelix.softkeyboard.turkey.R;
import com.lorrelix.util.download.DownloadListener;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/** GIF search: back, the search field the keyboard types into, and a strip of results (sent ones while empty). */
public class GifSearchView extends FrameLayout {
    private LorrelixSoftKeyboard keyboard;
    private EditText input;
    private LinearLayout results;
    private TextView status;
    private InputConnection connection;
    /** The sent-GIF list still loading; a newer refresh drops it, as a newer search drops the older one. */
    private Disposable sentLoad;

    public GifSearchView(Context context) {
        super(context);
    }

    public GifSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Set while a GIF search view is open (start until release). */
    private static boolean searching;

    public static boolean isSearching() {
        return searching;
    }

    /**
     * Builds the whole view tree, so it must run before start, refresh or getInputConnection,
     * which all use input; the factory calls it right after construction.
     */
    void init(LorrelixSoftKeyboard keyboard) {
        this.keyboard = keyboard;
        Context context = getContext();
        setId(R.id.search_root);
        setBackgroundColor(Color.rgb(40, 44, 52));
        // Being clickable, the strip takes taps on its background so they do not fall through to
        // the views below.
        setClickable(true);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        TextView back = text("\u2190");
        back.setOnClickListener(v -> keyboard.closeGifSearch());
        bar.addView(back);
        input = new EditText(context);
        input.setSingleLine();
        input.setTextColor(Color.WHITE);
        input.setHint(R.string.gif_search_hint);
        // Fires on every edit, including the clear in handleBack, so clearing the field goes back
        // to the sent list.
        androidx.core.widget.TextViewKt.doAfterTextChanged(input, s -> {
            refresh();
            return kotlin.Unit.INSTANCE;
        });
        // Zero width with weight 1 gives the field all the bar's spare width beside the back
        // arrow.
        bar.addView(input, new LinearLayout.LayoutParams(0, getResources().getDimensionPixelSize(R.dimen.tenor_upper_height), 1f));
        column.addView(bar);
        status = text("");
        column.addView(status);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        results = new LinearLayout(context);
        scroll.addView(results);
        column.addView(scroll, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.candidate_height)));
        addView(column);
    }

    /**
     * Sets the static flag before the first refresh; with an empty field that shows the sent GIFs.
     */
    public void start() {
        searching = true;
        input.requestFocus();
        refresh();
    }

    public void release() {
        searching = false;
        // The cached connection is dropped so the next open builds a new one.
        connection = null;
        TenorUtil.reset();
    }

    /** Searches the typed words; with nothing typed, shows the GIFs sent from search before. */
    public void refresh() {
        String query = input.getText().toString().trim();
        // A history load still in flight is dropped first, so a late history result cannot replace
        // newer results.
        if (sentLoad != null) {
            sentLoad.dispose();
        }
        if (query.isEmpty()) {
            TenorUtil.reset();
            // History is read on io and shown on the main thread; a read failure shows an empty
            // row, not an error.
            sentLoad = Observable.fromCallable(() -> GifHistory.loadSent(getContext())).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(this::show, e -> show(new ArrayList<>()));
            return;
        }
        // Each result is turned into a GifInfo, so search results and history share show and send.
        TenorUtil.search(query, new TenorUtil.Callback() {
            @Override
            public void onResults(List<SearchResult> found) {
                List<GifInfo> infos = new ArrayList<>();
                for (SearchResult result : found) {
                    infos.add(GifInfoKt.fromSearchResult(result));
                }
                show(infos);
                // Set after show, which blanks the status, so the empty message survives; with any
                // results it stays blank.
                status.setText(infos.isEmpty() ? getResources().getString(R.string.gif_search_empty) : "");
            }

            @Override
            public void onFailure(String message) {
                show(new ArrayList<>());
                // Also set after show, for the same reason, so the failure text is not wiped.
                status.setText(R.string.gif_search_failed);
            }
        });
    }

    /** Clears the typed words first; false when there are none, so the caller closes the search. */
    public boolean handleBack() {
        // With "cat" typed, the first back clears it and returns true; the next back finds the
        // field empty and returns false.
        if (input.getText().length() == 0) {
            return false;
        }
        input.setText("");
        return true;
    }

    public InputConnection getInputConnection() {
        // The connection is built once and kept until release clears it.
        if (connection == null) {
            EditorInfo info = new EditorInfo();
            info.imeOptions = EditorInfo.IME_ACTION_SEARCH;
            connection = input.onCreateInputConnection(info);
        }
        return connection;
    }

    public void setPanelPadding(int left, int right, int bottom) {
        setPadding(left, 0, right, bottom);
    }

    private void show(List<GifInfo> infos) {
        results.removeAllViews();
        status.setText("");
        int height = getResources().getDimensionPixelSize(R.dimen.candidate_height);
        for (GifInfo info : infos) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoader.loadUrl(getContext(), info.getUrl(), 0, image);
            image.setOnClickListener(v -> send(info));
            // Each image is the candidate-bar height with a width that keeps the GIF's aspect
            // ratio: at height 60 a 200x100 GIF gets width 60*200/100 = 120. A GIF with no height
            // gets a square cell.
            results.addView(image, new LinearLayout.LayoutParams(
                    info.getHeight() > 0 ? height * info.getWidth() / info.getHeight() : height, height));
        }
    }

    /** Fetches the GIF with its progress shown, keeps it among the recent GIFs and sends it. */
    private void send(GifInfo info) {
        // The file is named by the online GIF id, so sending the same GIF again writes over the
        // same file.
        File file = new File(new File(GifPathUtil.getGifDir(getContext()), RecentGifStore.RECENT_DIR),
                "tenor_" + info.getTenorId() + ".gif");
        GifDownloadApi.INSTANCE.download(info.getUrl(), new DownloadListener() {
            @Override
            protected void onStarted(DownloadTask task) {
            }

            @Override
            public void onProgress(DownloadTask task, long currentOffset, long totalLength) {
                // post runs the update on the view's UI thread. Multiplying before dividing keeps
                // whole percents: 512 of 2048 bytes gives 51200/2048 = 25%, where 512/2048 first
                // would give 0.
                post(() -> status.setText(currentOffset * 100 / totalLength + "%"));
            }

            @Override
            protected void onCompleted(DownloadTask task) {
            }

            @Override
            protected void onError(DownloadTask task, Exception e) {
            }
        }).map(body -> {
            // Runs before observeOn, on the thread the download emits on: the folder is made if
            // missing and the body is copied over any earlier file.
            file.getParentFile().mkdirs();
            try (InputStream in = body.byteStream()) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            // Recorded only after the copy succeeds, so a failed copy leaves no history entry;
            // recordSent resets the id and timestamp so this entry counts as the newest.
            GifHistory.recordSent(getContext(), info);
            return file;
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(f -> {
            // On the main thread the percent is cleared and the saved file goes to the keyboard;
            // any failure in download, copy or history write shows the failure text instead.
            status.setText("");
            keyboard.sendGif(new Gif(f), false);
        }, e -> status.setText(R.string.gif_search_failed));
    }

    private TextView text(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(18);
        view.setGravity(Gravity.CENTER);
        view.setPadding(20, 8, 20, 8);
        return view;
    }
}
