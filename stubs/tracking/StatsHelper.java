// Stand-in for the stats SDK (not served): there is no service to attach to, so both calls do nothing.
package tracking;

import android.content.Context;

public class StatsHelper {

    public static void attach(Context context) {
    }

    public static void init(Context context) {
    }
}
