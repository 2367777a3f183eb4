/*
 * Shows each downloadable keyboard configuration as a row giving its dictionary's state, and keeps
 * the rows current while downloads run. Each resume rebuilds the rows through fill, which
 * refreshes every configuration's download state through KeyboardManager and reads progress and
 * failures from GlobalLangDownload. While any progress exists, fill reposts itself on the
 * main-thread handler, and onPause removes that pending call so polling stops when the activity
 * leaves the front.
 */
package com.lorrelix.ime.userdict;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorrelix.ime.lang.GlobalLangDownload;
import com.lorrelix.ime.lang.KeyboardManager;
import com.lorrelix.keyboard.config.KeyboardConfig;
import com.lorrelix.softkeyboard.turkey.R;

/** The downloadable dictionaries with their state; a tap downloads one, or cancels its download. */
public class DictLangActivity extends AppCompatActivity {
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable is kept in a field because removeCallbacks matches the exact object posted, and
     * each evaluation of this::fill yields a new one.
     */
    private final Runnable refresh = this::fill;
    private LinearLayout list;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, DictLangActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.dict_lang_title);
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding here shows states that changed while the activity was away, and restarts
        // polling if a download is running.
        fill();
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(refresh);
    }

    /** Rebuilds the rows, again every half second while a download runs. */
    private void fill() {
        list.removeAllViews();
        boolean running = false;
        int pad = getResources().getDimensionPixelSize(R.dimen.d_16);
        for (KeyboardConfig config : KeyboardManager.INSTANCE.getKeyboardList()) {
            if (!config.isDownloadable()) {
                continue;
            }
            // Refreshed so that isDownloaded, read below, is current.
            KeyboardManager.INSTANCE.refreshDownloadState(config);
            String name = config.getDictionary();
            Integer progress = GlobalLangDownload.INSTANCE.getProgress(name);
            String state;
            int color;
            // Checked in this order: a running download outranks a finished one, and a finished
            // one outranks a recorded failure, so a dictionary in getFailed that has since
            // downloaded shows as ready.
            if (progress != null) {
                running = true;
                state = getString(R.string.dict_state_downloading, progress);
                color = 0xFFFFE08A;
            } else if (config.isDownloaded()) {
                state = getString(R.string.dict_state_ready);
                color = 0xFFB9E8B0;
            } else if (GlobalLangDownload.INSTANCE.getFailed().contains(name)) {
                state = getString(R.string.dict_state_failed);
                color = 0xFFF4B0B0;
            } else {
                state = getString(R.string.dict_state_download);
                color = 0xFFE0E0E0;
            }
            TextView row = new TextView(this);
            row.setText(config.getDisplayName() + "\n" + state);
            row.setTextSize(18);
            row.setTextColor(Color.BLACK);
            row.setBackgroundColor(color);
            row.setPadding(pad, pad, pad, pad);
            // Uses progress as captured when this row was built. A row built while downloading
            // cancels; any other row starts a download unless the dictionary is already there, in
            // which case the tap only rebuilds.
            row.setOnClickListener(v -> {
                if (progress != null) {
                    GlobalLangDownload.INSTANCE.cancel(name);
                } else if (!config.isDownloaded()) {
                    GlobalLangDownload.INSTANCE.download(config);
                }
                fill();
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            params.bottomMargin = 2;
            list.addView(row, params);
        }
        // Removed first so that calls from resume, taps and the timer leave at most one refresh
        // pending.
        handler.removeCallbacks(refresh);
        if (running) {
            handler.postDelayed(refresh, 500);
        }
    }
}
