/*
 * App-supplied image loading: draws a local file or a URL into an ImageView.
 */
package android.view.emojicon;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

public interface EmojiconImageLoader {

    void loadFile(Context context, File file, ImageView imageView);

    void loadUrl(Context context, String url, ImageView imageView);
}
