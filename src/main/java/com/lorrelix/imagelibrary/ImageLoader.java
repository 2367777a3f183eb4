package com.lorrelix.imagelibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.File;

public class ImageLoader {

    public interface BitmapCallback {
        void onLoaded(Bitmap bitmap);

        void onFailed();
    }

    public static void loadFile(Context context, File file, int placeholder, ImageView imageView) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void loadUrl(Context context, String url, int placeholder, ImageView imageView) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void loadImage(Context context, String url, int placeholder, ImageView imageView) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void loadImage(Context context, String url, int placeholder, int radius, ImageView imageView) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void loadBitmap(Context context, String url, BitmapCallback callback) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void loadBitmap(Context context, File file, String signature, int placeholder, BitmapCallback callback) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void clearMemory(Context context) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void trimMemory(Context context, int level) {
        throw new UnsupportedOperationException("GAP");
    }
}
