/*
 * Holds the library's static setup from init and serves the combo list, caching the loader's first
 * successful answer until clearCache empties it. init must run before loadCombos, since the loader
 * is only set there.
 */
package android.view.emojicon;

import android.content.Context;
import android.view.emojicon.bean.ComboInfo;

import java.util.List;

public class EmojiconHelper {

    /** Receives the library's analytics events. */
    public interface EventCallback {
        void onEvent(String eventId, String key, String value);
    }

    /**
     * Package-visible so other classes in this package can read them; all stay null until init.
     */
    static Context context;
    static EmojiconImageLoader imageLoader;
    static EventCallback eventCallback;
    private static ComboLoader comboLoader;
    private static List<ComboInfo> combos;

    public static void init(Context context, EmojiconImageLoader imageLoader, EventCallback eventCallback,
            ComboLoader comboLoader) {
        EmojiconHelper.context = context;
        EmojiconHelper.imageLoader = imageLoader;
        EmojiconHelper.eventCallback = eventCallback;
        EmojiconHelper.comboLoader = comboLoader;
    }

    /** The combo list, fetched through the app's loader once and then kept until clearCache. */
    public static void loadCombos(ComboLoader.Callback callback) {
        if (combos != null) {
            // With a cached list, the callback runs at once on the caller's thread and the loader
            // is not asked.
            callback.onSuccess(combos);
            return;
        }
        comboLoader.load(new ComboLoader.Callback() {
            @Override
            public void onSuccess(List<ComboInfo> comboInfos) {
                combos = comboInfos;
                callback.onSuccess(comboInfos);
            }

            @Override
            public void onFailure(String message) {
                // Failures are not cached, so the next loadCombos asks the loader again.
                callback.onFailure(message);
            }
        });
    }

    public static void clearCache() {
        combos = null;
    }
}
