/*
 * Keeps the recent emoji as a list in memory and mirrors it to private prefs as one "~"-joined
 * string on each push.
 */
package android.view.emojicon;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The recently used emoji, newest first, kept in prefs. */
public class EmojiconRecentsManager {

    private static final int MAX = 40;
    private static EmojiconRecentsManager instance;
    private final SharedPreferences prefs;
    private final List<String> recents = new ArrayList<>();

    private EmojiconRecentsManager(Context context) {
        prefs = context.getSharedPreferences("emojicon", Context.MODE_PRIVATE);
        String saved = prefs.getString("recent_emojis", "");
        // Without this check an empty pref would split into one empty entry.
        if (!saved.isEmpty()) {
            recents.addAll(Arrays.asList(saved.split("~")));
        }
    }

    public static synchronized EmojiconRecentsManager getInstance(Context context) {
        if (instance == null) {
            // Built from the application context, so any caller's context works and the first call
            // decides the prefs.
            instance = new EmojiconRecentsManager(context.getApplicationContext());
        }
        return instance;
    }

    public void push(Emojicon emojicon) {
        // Removing first moves a repeated emoji to the front instead of listing it twice; with 40
        // entries a new emoji makes 41 and index 40, the oldest, is dropped.
        recents.remove(emojicon.getEmoji());
        recents.add(0, emojicon.getEmoji());
        if (recents.size() > MAX) {
            recents.remove(MAX);
        }
        prefs.edit().putString("recent_emojis", TextUtils.join("~", recents)).apply();
    }

    public void addRecentFromCandidate(Emojicon emojicon) {
        push(emojicon);
    }

    /**
     * Returns the live list, so later pushes show through it.
     */
    public List<String> getRecents() {
        return recents;
    }
}
