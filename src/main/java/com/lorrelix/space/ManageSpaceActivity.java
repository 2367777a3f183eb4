/*
 * Shows one row per storage folder, each labelled with the folder's total size and given a clear
 * button. A click empties the folder and shows its recomputed size. For the skins folder, it also
 * posts a DeleteFromSpaceEvent.
 */
package com.lorrelix.space;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorrelix.api.model.DeleteFromSpaceEvent;
import com.lorrelix.baselibrary.base.BaseActivity;
import com.lorrelix.baselibrary.utils.DeviceUtil;
import com.lorrelix.baselibrary.utils.FileUtils;
import com.lorrelix.pic.util.GifPathUtil;
import com.lorrelix.softkeyboard.turkey.R;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;

/** What the app stores (skins, GIFs, dictionaries, cache), each with its size and a button that clears it. */
public class ManageSpaceActivity extends BaseActivity {
    /**
     * Starts the screen from any activity; no extras are needed.
     */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, ManageSpaceActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_space);
        setTitle(R.string.space_title);
        ViewGroup rows = findViewById(R.id.space_rows);
        addRow(rows, R.string.space_skins, new File(DeviceUtil.getSkinRootPath(this)));
        addRow(rows, R.string.space_gifs, new File(GifPathUtil.getGifDir(this)));
        // This is the same files/dict folder that DictPathUtil and FileUtil create.
        addRow(rows, R.string.space_dicts, new File(getFilesDir(), "dict"));
        addRow(rows, R.string.space_cache, getCacheDir());
    }

    private void addRow(ViewGroup rows, int label, File dir) {
        View row = getLayoutInflater().inflate(R.layout.item_space, rows, false);
        TextView text = row.findViewById(R.id.space_text);
        text.setText(getString(label) + "  " + Formatter.formatFileSize(this, size(dir)));
        row.findViewById(R.id.space_clear).setOnClickListener(v -> {
            try {
                // A missing folder is skipped, and a failed clear is swallowed. The size shown
                // afterwards reflects whatever is left.
                if (dir.exists()) {
                    FileUtils.clearDirectory(dir);
                }
            } catch (IOException ignored) {
            }
            // The skins tab reloads its list when it next shows.
            if (label == R.string.space_skins) {
                // The post is sticky, so a subscriber that registers after it still receives the
                // event.
                EventBus.getDefault().postSticky(new DeleteFromSpaceEvent());
            }
            text.setText(getString(label) + "  " + Formatter.formatFileSize(this, size(dir)));
        });
        rows.addView(row);
    }

    /**
     * listFiles returns null for a plain file or a folder that cannot be listed, so the recursion
     * stops there with the file's length, which is 0 for a missing path. Example: a folder with
     * files of 100 and 200 bytes plus an empty subfolder gives 300.
     */
    private static long size(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += size(child);
        }
        return size;
    }
}
