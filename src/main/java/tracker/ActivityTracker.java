package tracker;

import android.app.Activity;

public class ActivityTracker {

    public static void onResume(Activity activity) {
        throw new UnsupportedOperationException("GAP");
    }
}
