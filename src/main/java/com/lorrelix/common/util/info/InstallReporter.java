/*
 * Each get call builds a new reporter on the application context, so keeping one holds no
 * activity.
 */
package com.lorrelix.common.util.info;

import android.content.Context;

import com.lorrelix.baselibrary.utils.EventBuilder;
import com.lorrelix.baselibrary.utils.PrefsUtil;

/** Reports the install of this version once: an "install" event (source 1 new install, 2 update). */
public class InstallReporter {
    private final Context context;

    private InstallReporter(Context context) {
        this.context = context;
    }

    public static InstallReporter get(Context context) {
        return new InstallReporter(context.getApplicationContext());
    }

    public void report(int source) {
        // The source number is sent as a string parameter.
        new EventBuilder(context).setEventName("install").put("source", String.valueOf(source)).submit();
        // After submitting, sets a flag under a fixed key in the default preferences file; report
        // itself never reads that flag.
        PrefsUtil.putBoolean(context, "1.9.116installation_server_notified", true);
    }
}
