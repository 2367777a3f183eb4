package com.lorrelix.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lorrelix.baseapp.BaseApp;

/** Opens other apps from screens and from the keyboard (a non-Activity context, hence NEW_TASK). */
public class KeyboardBridgeActivity extends Activity {

    /** Starts the installed app's launcher screen; does nothing when it has none. */
    public static void openPackage(String packageName) {
        Intent intent = BaseApp.instance.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            BaseApp.instance.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** Starts the app, or opens its store page when it is not installed. */
    public static void launchApp(String packageName) {
        if (BaseApp.instance.getPackageManager().getLaunchIntentForPackage(packageName) != null) {
            openPackage(packageName);
            return;
        }
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (market.resolveActivity(BaseApp.instance.getPackageManager()) != null) {
            BaseApp.instance.startActivity(market);
        }
    }
}
