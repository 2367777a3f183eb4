package android.view.emojicon;

import android.content.Context;

public class EmojiconHelper {

    /** Receives the library's analytics events. */
    public interface EventCallback {
        void onEvent(String eventId, String key, String value);
    }

    public static void init(Context context, EmojiconImageLoader imageLoader, EventCallback eventCallback,
            ComboLoader comboLoader) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void clearCache() {
        throw new UnsupportedOperationException("GAP");
    }
}
