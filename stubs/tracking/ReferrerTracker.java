// Stand-in for the referrer-tracking SDK (not served): without the Play install-referrer service there is nothing to register.
package tracking;

import android.app.Application;

public class ReferrerTracker {

    public static void register(Application application) {
    }
}
