/*
 * Loads the image at the intent's data uri, scaled down so its longer side is at most 2048 pixels,
 * and hands it to CropView. The user drags the frame there. On OK the cropped part is written as a
 * PNG, and its absolute path goes back to the caller in the "image" extra. If the image cannot be
 * loaded, the activity shows a toast, finishes with RESULT_CANCELED and never shows a layout.
 */
package com.lorrelix.customskin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lorrelix.baselibrary.base.BaseActivity;
import com.lorrelix.baselibrary.utils.toast.ToastUtils;
import com.lorrelix.softkeyboard.turkey.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/** Crops the picked photo (data uri) to the keyboard's shape; returns its path under "image", saved in extra "dir". */
public class CropActivity extends BaseActivity {
    private static final int MAX_SIDE = 2048;
    private CropView cropView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap bitmap = load(getIntent().getData());
        if (bitmap == null) {
            ToastUtils.showToast(this, R.string.crop_no_image);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setContentView(R.layout.activity_crop);
        cropView = findViewById(R.id.crop_view);
        cropView.setBitmap(bitmap);
        findViewById(R.id.crop_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.crop_ok).setOnClickListener(v -> save());
    }

    /**
     * Opens the uri twice. The first pass reads only the dimensions, and the second decodes with a
     * power-of-two sample size picked from them.
     */
    private Bitmap load(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // Integer division on a 5000×3000 photo: 5000 > 2048 gives 2, 2500 > 2048 gives 4, and
            // 1250 stops the loop, so it decodes at about 1250×750.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            // Any failure here, such as a uri that cannot be opened or an unreadable image,
            // returns null, and onCreate then cancels.
            return null;
        }
    }

    /**
     * Writes into the caller's "dir" folder, or cache/crop when no folder was given. The file is
     * named after the current time in milliseconds.
     */
    private void save() {
        String dirPath = getIntent().getStringExtra("dir");
        File dir = dirPath != null ? new File(dirPath) : new File(getCacheDir(), "crop");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            cropView.crop().compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            // On a write failure the activity stays open, so the user can try again or cancel.
            ToastUtils.showToast(this, R.string.crop_failed);
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("image", file.getAbsolutePath()).putExtra("fromCamera", "album"));
        finish();
    }
}
