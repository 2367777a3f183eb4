package com.lorrelix.util;

import android.app.Activity;
import android.content.Intent;

import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.softkeyboard.turkey.R;

public class ShareUtil {

    /** The share sheet with the share text and the store link (both may come from the server's prefs). */
    public static void share(Activity activity) {
        String link = PrefsUtil.getString(activity, "share_url_3",
                "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, PrefsUtil.getString(activity, "share_title", activity.getString(R.string.setting_share_title)))
                .putExtra(Intent.EXTRA_TEXT, PrefsUtil.getString(activity, "share_content",
                        activity.getString(R.string.setting_share_content)) + "\n\n" + link);
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.share_title)));
    }

    /** The share prompt is not offered again once the settings (where sharing lives) have been opened. */
    public static void updateShareState() {
        PrefsUtil.putBoolean("IS_SHOW_SHARE_WINDOW_V1", false);
    }
}
