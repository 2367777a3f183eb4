/*
 * Starts share and launch intents from any context: text goes to the system chooser or to one
 * named app, and a screenshot of an activity is saved to the cache and later shared as a PNG
 * through FileProvider. saveShareImage and shareImage share two static fields, so a save has to
 * succeed before shareImage does anything; until then it returns silently. Every start adds
 * FLAG_ACTIVITY_NEW_TASK, which lets an application or service context start the activity.
 */
package com.lorrelix.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.lorrelix.softkeyboard.turkey.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareUtils {

    /**
     * Set only together with shareImage, and only after a file was written; it holds the
     * application context, so the static field does not keep the activity alive.
     */
    private static Context shareContext;
    private static File shareImage;

    public static void shareText(Context context, String text) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Opens the app, or its store page when it is not installed. */
    public static void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            // Without a launch intent (not installed, or no launcher screen) the store's web page
            // for that package opens instead.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        }
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Sends the share text with this app's store link (tagged with where the share came from) to that app. */
    public static void shareTo(Context context, String from, String packageName) {
        // from is appended raw after an encoded "=" (%3D), so from "toolbar" ends the link with
        // "&referrer=utm_source%3Dtoolbar".
        String text = context.getString(R.string.setting_share_content) + "\n\nhttps://play.google.com/store/apps/details?id="
                + context.getPackageName() + "&referrer=utm_source%3D" + from;
        // setPackage skips the chooser; the named package must handle ACTION_SEND text, or
        // startActivity throws ActivityNotFoundException.
        context.startActivity(new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(packageName)
                .putExtra(Intent.EXTRA_TEXT, text).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Saves what the screen shows as the image that shareImage sends. */
    public static void saveShareImage(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so a view not yet laid out is drawn into a
        // 1x1 bitmap instead.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The name is fixed, so each save overwrites the previous image; mkdirs creates cache/send
        // on first use.
        File file = new File(activity.getCacheDir(), "send/share.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // On a write failure the static fields keep their earlier values, so shareImage still
            // sends the last image that was saved.
            return;
        }
        shareContext = activity.getApplicationContext();
        shareImage = file;
    }

    /** The share sheet for the image saveShareImage saved. */
    public static void shareImage() {
        if (shareImage == null) {
            return;
        }
        // The authority must match a FileProvider declared for this package whose paths cover
        // cache/send; otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(shareContext, shareContext.getPackageName() + ".fileprovider", shareImage);
        // The read grant lets the receiving app open the content URI without storage permission.
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareContext.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
