package keyguard;

import android.view.inputmethod.EditorInfo;

public class KeyGuard {
    public static boolean isBlocked() {
        throw new UnsupportedOperationException("GAP");
    }

    public static void setPending(boolean pending) {
        throw new UnsupportedOperationException("GAP");
    }

    public static boolean shouldShowGuide(EditorInfo info) {
        throw new UnsupportedOperationException("GAP");
    }
}
