package tracking;

import android.app.Application;

public class ReferrerTracker {

    public static void register(Application application) {
        throw new UnsupportedOperationException("GAP");
    }
}
