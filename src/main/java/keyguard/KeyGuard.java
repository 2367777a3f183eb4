package keyguard;

import android.view.inputmethod.EditorInfo;

/** Holds keys back while a key guide waits for its first tap. */
public class KeyGuard {
    private static boolean pending;

    public static boolean isBlocked() {
        return false;
    }

    public static void setPending(boolean pending) {
        KeyGuard.pending = pending;
    }

    public static boolean shouldShowGuide(EditorInfo info) {
        return pending && info != null;
    }
}
