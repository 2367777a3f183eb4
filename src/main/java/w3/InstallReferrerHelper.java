package w3;

import android.content.Context;
import android.content.Intent;

public class InstallReferrerHelper {

    public static void handle(Context context, Intent intent) {
        throw new UnsupportedOperationException("GAP");
    }
}
