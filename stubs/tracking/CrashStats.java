// Stand-in for the crash-stats SDK (not served): records that it was started.
package tracking;

import android.content.Context;

public class CrashStats {
    public static boolean started;

    public static void init(Context context) {
        started = true;
    }
}
