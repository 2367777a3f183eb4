/*
 * Image loading that the express maker module hands to the implementation given to
 * ExpressMaker.init. It loads from a file or URL into an ImageView, or from a URL into an
 * ImageGestureView with an ExpressLoadCallback.
 */
package com.lorrelix.expressmaker;

import android.content.Context;
import android.widget.ImageView;

import com.lorrelix.expressmaker.widget.ImageGestureView;

import java.io.File;

public interface ExpressImageLoader {

    void loadFile(Context context, File file, ImageView imageView);

    void loadUrl(Context context, String url, ImageView imageView);

    void loadIntoGestureView(Context context, String url, ImageGestureView gestureView, ExpressLoadCallback callback);
}
