/*
 * Loads bitmaps from files or URLs into image views or callbacks, keeping decoded bitmaps in one
 * static LRU cache measured in bytes. URL loads look in the cache by the URL, then fetch on an IO
 * thread with the app's OkHttp client, cache the decoded bitmap and deliver it on the main thread.
 * File loads decode on the calling thread, keyed by absolute path plus a signature. clearMemory
 * and trimMemory shrink the same cache.
 */
package com.lorrelix.imagelibrary;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.lorrelix.api.ApiClient;

import java.io.File;
import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Request;
import okhttp3.Response;

public class ImageLoader {
    /** Decoded bitmaps kept in memory, up to an eighth of the heap. */
    static final LruCache<String, Bitmap> memoryCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    // Sizing entries in bytes makes the limit a byte budget: with a 256 MB heap it
                    // is 32 MB, room for eight 1000x1000 ARGB_8888 bitmaps of 4,000,000 bytes
                    // each.
                    return value.getByteCount();
                }
            };

    /**
     * Receives a load's outcome: onLoaded with a decoded bitmap, onFailed when none could be had.
     */
    public interface BitmapCallback {
        void onLoaded(Bitmap bitmap);

        void onFailed();
    }

    public static void loadFile(Context context, File file, int placeholder, ImageView imageView) {
        // Decodes on the calling thread, so repeat calls for the same file come from the cache.
        Bitmap bitmap = decode(file, "");
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else if (placeholder != 0) {
            imageView.setImageResource(placeholder);
        }
    }

    public static void loadUrl(Context context, String url, int placeholder, ImageView imageView) {
        // Radius 0 wraps the bitmap in a drawable with square corners.
        loadImage(context, url, placeholder, 0, imageView);
    }

    public static void loadImage(Context context, String url, int placeholder, ImageView imageView) {
        loadImage(context, url, placeholder, 0, imageView);
    }

    /** Shows the placeholder, then the image at url, its corners rounded by radius px when radius > 0. */
    public static void loadImage(Context context, String url, int placeholder, int radius, ImageView imageView) {
        // A placeholder of 0 means none: the view keeps what it showed.
        if (placeholder != 0) {
            imageView.setImageResource(placeholder);
        }
        loadBitmap(context, url, new BitmapCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                drawable.setCornerRadius(radius);
                imageView.setImageDrawable(drawable);
            }

            @Override
            public void onFailed() {
            }
        });
    }

    /** The bitmap at url, from memory or fetched through the app's HTTP client; the callback runs on the main thread. */
    public static void loadBitmap(Context context, String url, BitmapCallback callback) {
        Bitmap cached = memoryCache.get(url);
        // A cache hit calls back at once, on the calling thread, before this method returns.
        if (cached != null) {
            callback.onLoaded(cached);
            return;
        }
        Observable.fromCallable(() -> fetch(url)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onLoaded, e -> callback.onFailed());
    }

    private static Bitmap fetch(String url) throws IOException {
        try (Response response = ApiClient.getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // A failed status or undecodable body gives null, which becomes an IOException so the
            // observable errors into onFailed; RxJava 2 does not allow a null result.
            Bitmap bitmap = response.isSuccessful() ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
            if (bitmap == null) {
                throw new IOException("no image at " + url);
            }
            // Only decoded bitmaps are cached, so a failed URL is fetched again next time.
            memoryCache.put(url, bitmap);
            return bitmap;
        }
    }

    /**
     * The signature is part of the cache key: a new signature for the same path decodes the file
     * again.
     */
    public static void loadBitmap(Context context, File file, String signature, int placeholder, BitmapCallback callback) {
        Bitmap bitmap = decode(file, signature);
        if (bitmap != null) {
            callback.onLoaded(bitmap);
        } else {
            callback.onFailed();
        }
    }

    /** A file's bitmap, from memory when the same file and signature were decoded before. */
    private static Bitmap decode(File file, String signature) {
        // For /data/x.png with signature v2 the key is /data/x.png#v2.
        String key = file.getAbsolutePath() + "#" + signature;
        Bitmap bitmap = memoryCache.get(key);
        if (bitmap == null) {
            // decodeFile gives null for a missing or unreadable file, and nothing is cached then.
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap != null) {
                memoryCache.put(key, bitmap);
            }
        }
        return bitmap;
    }

    public static void clearMemory(Context context) {
        memoryCache.evictAll();
    }

    /** In the background everything goes; while hidden or short of memory, half. */
    public static void trimMemory(Context context, int level) {
        // Levels compare by size: BACKGROUND (40), MODERATE and COMPLETE clear all; UI_HIDDEN (20)
        // and RUNNING_CRITICAL (15) halve; RUNNING_MODERATE and RUNNING_LOW leave the cache as is.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            clearMemory(context);
        } else if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN
                || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            // Least recently used entries go until the total fits, e.g. 32 MB down to 16 MB;
            // maxSize itself is unchanged, so the cache can grow back.
            memoryCache.trimToSize(memoryCache.maxSize() / 2);
        }
    }
}
