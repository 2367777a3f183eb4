// Stand-in for the third-party SDK bundle (not served): starting it records only that it was started.
package tracking;

import android.content.Context;

public class SdkLauncher {
    private static final SdkLauncher INSTANCE = new SdkLauncher();
    public boolean started;

    public static SdkLauncher get(Context context) {
        return INSTANCE;
    }

    public void start(Context context) {
        started = true;
    }
}
