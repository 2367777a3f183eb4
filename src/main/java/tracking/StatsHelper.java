package tracking;

import android.content.Context;

public class StatsHelper {

    public static void attach(Context context) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void init(Context context) {
        throw new UnsupportedOperationException("GAP");
    }
}
