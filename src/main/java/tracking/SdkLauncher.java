package tracking;

import android.content.Context;

public class SdkLauncher {

    public static SdkLauncher get(Context context) {
        throw new UnsupportedOperationException("GAP");
    }

    public void start(Context context) {
        throw new UnsupportedOperationException("GAP");
    }
}
