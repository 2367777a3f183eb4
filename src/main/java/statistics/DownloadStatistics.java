package statistics;

import android.content.Context;

public class DownloadStatistics {

    public static void start(Context context, String name, String from, String group) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void success(Context context, String name) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void failure(Context context, String name) {
        throw new UnsupportedOperationException("GAP");
    }
}
