package tracking;

import android.content.Context;

public class AnalyticsAgent {

    public static void init(Context context, String key) {
        throw new UnsupportedOperationException("GAP");
    }
}
