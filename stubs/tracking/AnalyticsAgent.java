// Stand-in for the analytics SDK (not served): keeps the app key it was started with.
package tracking;

import android.content.Context;

public class AnalyticsAgent {
    public static String appKey;

    public static void init(Context context, String key) {
        appKey = key;
    }
}
