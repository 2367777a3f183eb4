package report;

import android.content.Context;

public class SkinReporter {
    public static void reportClick(String name) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void reportCategory(Context context, String name) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void reportItemClick(Context context, String name) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void reportSelect(Context context, String name) {
        throw new UnsupportedOperationException("GAP");
    }
}
