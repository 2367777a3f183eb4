/*
 * Passes screen-off, screen-on and unlock broadcasts to at most one listener. The receiver
 * registers itself with the given context during construction, so each instance receives
 * broadcasts from creation until unregister is called on that same context.
 */
package com.lorrelix.ime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ScreenStateReceiver extends BroadcastReceiver {
    private final Context context;
    private Listener listener;

    public ScreenStateReceiver(Context context) {
        this.context = context;
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(this, filter);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void unregister() {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive while no listener is set are dropped, not queued.
        if (listener == null) {
            return;
        }
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            listener.onScreenOff();
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            listener.onScreenOn();
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            listener.onUserPresent();
        }
    }

    public interface Listener {
        void onScreenOff();

        void onScreenOn();

        void onUserPresent();
    }
}
