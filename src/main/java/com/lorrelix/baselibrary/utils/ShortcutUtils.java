/*
 * Asks the launcher through broadcasts to place a home-screen shortcut that fires the given
 * intent, under the given name and icon.
 */
package com.lorrelix.baselibrary.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;

public class ShortcutUtils {

    public static void createShortcut(final Context context, String name, final int iconId,
                                      final Bitmap bitmap, Intent action) {

        Intent shortcut = new Intent();
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, action);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        // -1 means no resource icon; a bitmap, if given, is added as well.
        if (iconId != -1) {
            Parcelable iconResource = Intent.ShortcutIconResource.fromContext(context, iconId);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
        }
        if (bitmap != null) {
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
        }
        // The same intent is broadcast twice, first with the uninstall action and then with the
        // install action, so the removal request always comes before the new one.
        shortcut.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
        context.sendBroadcast(shortcut);
        shortcut.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        context.sendBroadcast(shortcut);

    }


}
