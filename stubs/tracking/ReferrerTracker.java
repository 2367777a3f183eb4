// Stand-in for the referrer-tracking SDK (not served): registration and the referrer broadcast have no SDK to reach.
package tracking;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

public class ReferrerTracker {

    public static void register(Application application) {
    }

    public static void track(Context context, Intent intent) {
    }
}
