package com.lorrelix.imagelibrary;

import android.content.Context;
import android.widget.ImageView;

/** ImageLoader under the name some callers use. */
public class ImageLoadUtils {

    public static void loadImage(Context context, String url, int placeholder, ImageView imageView) {
        ImageLoader.loadImage(context, url, placeholder, imageView);
    }
}
