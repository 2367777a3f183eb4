package tracking;

import android.content.Context;

public class CrashStats {

    public static void init(Context context) {
        throw new UnsupportedOperationException("GAP");
    }
}
