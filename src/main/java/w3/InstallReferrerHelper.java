/*
 * Takes the referrer from an intent extra and sends it as an analytics event, then sets a flag
 * that blocks later reports through handle.
 */
package w3;

import android.content.Context;
import android.content.Intent;

import com.lorrelix.baselibrary.utils.EventBuilder;
import com.lorrelix.baselibrary.utils.PrefsUtil;

/** Reports the install referrer once; "checkedInstallReferrer" then stops the guide's check too. */
public class InstallReferrerHelper {

    public static void handle(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        // Skips intents without the extra, and any that arrive after the flag is set.
        if (referrer != null && !PrefsUtil.getBoolean(context, "checkedInstallReferrer", false)) {
            record(context, referrer);
        }
    }

    public static void record(Context context, String referrer) {
        new EventBuilder(context).setEventName("InstallReferrer").put("referrer", referrer).submit();
        // The flag is set after submitting; record itself does not check it.
        PrefsUtil.putBoolean(context, "checkedInstallReferrer", true);
    }
}
