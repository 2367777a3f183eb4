package w3;

import android.content.Context;
import android.content.Intent;

public class ReferrerTracker {

    public static void track(Context context, Intent intent) {
        throw new UnsupportedOperationException("GAP");
    }
}
