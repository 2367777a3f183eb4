/*
 * Passes each received broadcast intent first to ReferrerTracker, then to InstallReferrerHelper,
 * with the same context and intent.
 */
package com.lorrelix.softkeyboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import w3.InstallReferrerHelper;
import tracking.ReferrerTracker;

public class ReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ReferrerTracker.track(context, intent);
        InstallReferrerHelper.handle(context, intent);
    }
}
