package com.lorrelix.util;

import android.content.Context;
import android.content.Intent;

public class ShareUtils {

    public static void shareText(Context context, String text) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void openApp(Context context, String packageName) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void shareTo(Context context, String from, String packageName) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void saveShareImage(Context context) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void shareImage() {
        throw new UnsupportedOperationException("GAP");
    }
}
